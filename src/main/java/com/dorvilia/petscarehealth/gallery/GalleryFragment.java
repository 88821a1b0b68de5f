/*
 * Shows the image gallery of the animal selected in a view model scoped to the host activity. On
 * each start it observes that selection; each non-null animal makes the presenter fetch images by
 * the animal's key and is handed to the adapter. The presenter reports back through
 * onImagesLoaded, which switches between the recycler and a "no images" text. Views are looked up
 * through a per-fragment cache that is emptied when the view is destroyed, and scrolling the grid
 * hides or shows the activity's floating menu button.
 */
package com.dorvilia.petscarehealth.gallery;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvilia.petscarehealth.PetCareResources;
import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.adapter.GalleryAdapter;
import com.dorvilia.petscarehealth.auth.GalleryRepository;
import com.dorvilia.petscarehealth.model.Animal;
import com.dorvilia.petscarehealth.model.GalleryItem;
import com.dorvilia.petscarehealth.viewmodels.AnimalViewModel;
import com.github.clans.fab.FloatingActionMenu;

import java.util.HashMap;
import java.util.List;

public final class GalleryFragment extends Fragment implements GalleryRepository.GalleryListener {

	private final GalleryRepository presenter;
	private final GalleryAdapter adapter;
	private AnimalViewModel viewModel;

	/**
	 * Presenter and adapter are made once per fragment instance, so they outlive view recreation
	 * between onDestroyView and the next onCreateView.
	 */
	public GalleryFragment() {
		presenter = new GalleryRepository();
		adapter = new GalleryAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gallery, container, false);
	}

	private void initViewModel() {
		FragmentActivity activity = getActivity();
		// Scoping to the activity gives every fragment of that activity the same AnimalViewModel,
		// so a selection made elsewhere reaches this one; with no activity the field is null and
		// observeViewModel does nothing.
		viewModel = activity != null ? ViewModelProviders.of(activity).get(AnimalViewModel.class) : null;
	}

	private void observeViewModel() {
		if (viewModel != null) {
			LiveData<Animal> liveData = viewModel.selectedAnimal();
			if (liveData != null) {
				FragmentActivity activity = getActivity();
				if (activity == null) {
					// Observing is only done with an attached activity; without one this throws
					// instead of registering.
					throw new NullPointerException();
				}
				// Bound to this fragment, so it goes when the fragment does; the one from an
				// earlier start is removed first.
				liveData.removeObservers(this);
				liveData.observe(this, new Observer<Animal>() {
					@Override
					public void onChanged(Animal animal) {
						if (animal != null) {
							// Images are requested before the adapter learns the new animal, so
							// the adapter already holds it when onImagesLoaded arrives.
							selectAnimal(animal);
							addAnimal(animal);
						}
					}
				});
			}
		}
	}

	private void addAnimal(Animal animal) {
		adapter.setAnimal(animal);
	}

	private void selectAnimal(Animal animal) {
		presenter.fetchImages(animal.getKey());
	}

	private void showFabMenu() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			// The menu belongs to the activity's layout, not this fragment's, so it is found
			// through the activity.
			FloatingActionMenu menu = (FloatingActionMenu) activity.findViewById(PetCareResources.ResourceIds.fabMenu);
			if (menu != null) {
				menu.showMenuButton(true);
			}
		}
	}

	private void attachPresenter() {
		presenter.setListener(this);
	}

	private void setupRecycler() {
		RecyclerView recyclerView = (RecyclerView) findCachedView(PetCareResources.ResourceIds.galleryRV);
		recyclerView.setHasFixedSize(true);
		RecyclerView galleryRV = (RecyclerView) findCachedView(PetCareResources.ResourceIds.galleryRV);
		// Two columns with orientation 1, which is vertical, so items of different heights pack
		// into staggered rows.
		galleryRV.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
		RecyclerView galleryRV1 = (RecyclerView) findCachedView(PetCareResources.ResourceIds.galleryRV);
		galleryRV1.setAdapter(adapter);
	}

	@Override
	public void onImagesLoaded(List<GalleryItem> list) {
		// On an empty list the adapter is not updated, so it keeps the items it held before; only
		// visibility changes.
		if (list.isEmpty()) {
			showEmptyState();
		} else {
			showGallery();
			adapter.setItems(list);
			adapter.notifyDataSetChanged();
		}
	}

	private void showEmptyState() {
		// Both views are null-checked because findCachedView returns null once the fragment has no
		// view.
		RecyclerView recyclerView = (RecyclerView) findCachedView(PetCareResources.ResourceIds.galleryRV);
		if (recyclerView != null) {
			recyclerView.setVisibility(View.GONE);
		}
		TextView noImages = (TextView) findCachedView(PetCareResources.ResourceIds.noImagesTextView);
		if (noImages != null) {
			noImages.setVisibility(View.VISIBLE);
		}
	}

	private void showGallery() {
		TextView noImages = (TextView) findCachedView(PetCareResources.ResourceIds.noImagesTextView);
		if (noImages != null) {
			noImages.setVisibility(View.GONE);
		}
		RecyclerView galleryRV = (RecyclerView) findCachedView(PetCareResources.ResourceIds.galleryRV);
		if (galleryRV != null) {
			galleryRV.setVisibility(View.VISIBLE);
		}
	}

	private void setupScrollListener() {
		RecyclerView recyclerView = (RecyclerView) findCachedView(PetCareResources.ResourceIds.galleryRV);
		if (recyclerView != null) {
			// The listener from an earlier start is dropped first.
			recyclerView.clearOnScrollListeners();
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					// Downward scrolling hides the menu button, upward scrolling shows it; dy of
					// 0 changes nothing.
					if (dy > 0) {
						FragmentActivity activity = getActivity();
						if (activity != null) {
							FloatingActionMenu menu = (FloatingActionMenu) activity.findViewById(PetCareResources.ResourceIds.fabMenu);
							if (menu != null) {
								menu.hideMenuButton(true);
							}
						}
					} else if (dy < 0) {
						FragmentActivity activity = getActivity();
						if (activity != null) {
							FloatingActionMenu menu = (FloatingActionMenu) activity.findViewById(PetCareResources.ResourceIds.fabMenu);
							if (menu != null) {
								menu.showMenuButton(true);
							}
						}
					}
				}
			});
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs on every start, so the view model, observer, presenter listener, recycler setup and
		// scroll listener are applied again, each replacing its earlier one.
		initViewModel();
		observeViewModel();
		showFabMenu();
		attachPresenter();
		setupRecycler();
		setupScrollListener();
	}

	private HashMap viewCache;

	/**
	 * Called from onDestroyView so that cached views from a destroyed layout are never returned
	 * for the next one.
	 */
	public void clearViewCache() {
		if (viewCache != null) viewCache.clear();
	}

	// Looks up a view of the fragment's layout by id, caching the result
	public View findCachedView(int id) {
		if (viewCache == null) {
			viewCache = new HashMap();
		}

		// Keys are boxed ids; a lookup that found nothing stores null, and the next call searches
		// the layout again.
		View view = (View) viewCache.get(id);
		if (view == null) {
			View root = this.getView();
			if (root == null) {
				// Nothing is cached when there is no root view, so a later call after the view
				// exists can still find the view.
				return null;
			}
			view = root.findViewById(id);
			viewCache.put(id, view);
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}
}
