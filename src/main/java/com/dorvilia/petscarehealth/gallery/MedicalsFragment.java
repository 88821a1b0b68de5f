/*
 * Shows the medical records of the animal selected in an activity-scoped AnimalViewModel, as a
 * vertical list or as a text saying there are none. Each onStart gets the view model, observes its
 * selected animal, registers the fragment with a MedicalsPresenter and wires the RecyclerView to a
 * MedicalAdapter and a scroll listener. A non-null selection asks the presenter to load records by
 * the animal's key and hands the animal to the adapter. showMedicals takes a record list and
 * switches between the list and the empty text.
 */
package com.dorvilia.petscarehealth.gallery;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvilia.petscarehealth.PetCareResources;
import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.adapter.MedicalAdapter;
import com.dorvilia.petscarehealth.auth.MedicalsPresenter;
import com.dorvilia.petscarehealth.model.Animal;
import com.dorvilia.petscarehealth.model.MedicalRecord;
import com.dorvilia.petscarehealth.viewmodels.AnimalViewModel;
import com.github.clans.fab.FloatingActionMenu;

import java.util.HashMap;
import java.util.List;

public final class MedicalsFragment extends Fragment implements MedicalsPresenter.MedicalsView {

    /**
     * Created once per fragment instance, so it outlives view recreation; onStart attaches this
     * fragment to it again on every start.
     */
    private final MedicalsPresenter presenter = new MedicalsPresenter();
    /**
     * Also kept across view recreation: setupRecyclerView sets this same adapter on each new
     * RecyclerView, so data given to it earlier stays in it.
     */
    private final MedicalAdapter adapter = new MedicalAdapter();
    /**
     * Set on every start by setupViewModel; null when the fragment has no activity, and then
     * observeViewModel does nothing.
     */
    private AnimalViewModel viewModel;

    private void onItemSelected(Animal animal) { presenter.loadMedicals(animal.getKey()); }

    private void observeViewModel() {
        if (this.viewModel == null)
            return;

        LiveData<Animal> liveData = this.viewModel.selectedAnimal();
        if (liveData == null) return;

        FragmentActivity activity = getActivity();
        // Unlike showFabMenu, which returns quietly, a missing activity here throws.
        if (activity == null) throw new NullPointerException();
        // Bound to this fragment, so it goes when the fragment does; the one from an earlier start
        // is removed first. The selection itself is shared by every fragment of the activity.
        liveData.removeObservers(this);
        liveData.observe(this, new Observer<Animal>() {
            @Override
            public void onChanged(Animal animal) {
                // A null selection is ignored, so the records and animal from the last selection
                // stay. The load is started before the adapter gets the animal.
                if (animal != null) {
                    onItemSelected(animal);
                    addToAdapter(animal);
                }
            }
        });
    }

    private void showFabMenu() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        // The menu is in the activity's layout, not under this fragment's root, so it is found
        // through the activity rather than getCachedView.
        FloatingActionMenu fabMenu = (FloatingActionMenu) activity.findViewById(PetCareResources.ResourceIds.fabMenu);
        if (fabMenu != null)
            fabMenu.showMenuButton(true);
    }

    private void attachPresenter() { this.presenter.attachView(this); }
    /**
     * The RecyclerView must be found here. getCachedView returns null when getView() gives null, and the
     * next line would then throw.
     */
    private void setupRecyclerView() {
        final RecyclerView medicalsRV = (RecyclerView) getCachedView(PetCareResources.ResourceIds.medicalsRV);
        medicalsRV.setHasFixedSize(true);
        medicalsRV.setLayoutManager(new LinearLayoutManager(this.getContext()));
        medicalsRV.setAdapter(this.adapter);
    }

    private void showEmptyState() {
        RecyclerView medicalsRV = (RecyclerView) getCachedView(PetCareResources.ResourceIds.medicalsRV);
        if (medicalsRV != null)
            medicalsRV.setVisibility(View.GONE);
        TextView noMedicalsTV = (TextView) getCachedView(PetCareResources.ResourceIds.noMedicalsTextView);
        if (noMedicalsTV != null)
            noMedicalsTV.setVisibility(View.VISIBLE);
    }
    private void showList() {
        TextView noMedicalsTV = (TextView) getCachedView(PetCareResources.ResourceIds.noMedicalsTextView);
        if (noMedicalsTV != null)
            noMedicalsTV.setVisibility(View.GONE);
        RecyclerView medicalsRV = (RecyclerView) getCachedView(PetCareResources.ResourceIds.medicalsRV);
        if (medicalsRV != null)
            medicalsRV.setVisibility(View.VISIBLE);
    }

    private void addScrollListener() {
        RecyclerView medicalsRV = (RecyclerView) getCachedView(PetCareResources.ResourceIds.medicalsRV);
        if (medicalsRV != null) {
            // The listener from an earlier start is dropped first.
            medicalsRV.clearOnScrollListeners();
            medicalsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Scrolling toward later items gives a positive dy and hides the menu, and
                    // scrolling back shows it. A move of dx 20 and dy 0 leaves the menu as it is.
                    if (dy > 0) {
                        FragmentActivity activity = MedicalsFragment.this.getActivity();
                        if (activity != null) {
                            FloatingActionMenu fab = (FloatingActionMenu) activity
                                    .findViewById(PetCareResources.ResourceIds.fabMenu);
                            if (fab != null)
                                fab.hideMenuButton(true);
                        }
                    } else if (dy < 0) {
                        FragmentActivity activity = MedicalsFragment.this.getActivity();
                        if (activity != null) {
                            FloatingActionMenu fab = (FloatingActionMenu) activity
                                    .findViewById(PetCareResources.ResourceIds.fabMenu);
                            if (fab != null)
                                fab.showMenuButton(true);
                        }
                    }
                }
            });
        }
    }

    private void addToAdapter(Animal animal) { this.adapter.setAnimal(animal); }
    private void setupViewModel() {
        // The provider is keyed on the activity, so after the first start each start gets the
        // instance already held there.
        this.viewModel = getActivity() != null ? ViewModelProviders.of(getActivity()).get(AnimalViewModel.class) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_medicals, container, false);
    }

    @Override
    public void showMedicals(List<MedicalRecord> list) {
        // A null list throws here. An empty list only swaps visibility; the adapter keeps whatever
        // items it had, hidden behind the text.
        if (list.isEmpty())
            showEmptyState();
        else {
            // Example: three records make the list visible, hide the text and give the adapter
            // those three.
            showList();
            this.adapter.setItems(list);
            // Every visible row rebinds to the new items.
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // setupViewModel has to run before observeViewModel, which returns early while the view
        // model is null.
        this.setupViewModel();
        this.observeViewModel();
        this.showFabMenu();

        this.attachPresenter();
        this.setupRecyclerView();
        this.addScrollListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed root; without clearing, lookups after the next
        // onCreateView would return the old views instead of the new ones.
        this.clearCache();
    }

    /**
     * Maps view ids, boxed as Integer, to the View found for them; created on first use and
     * emptied, not dropped, by clearCache.
     */
    private HashMap cachedViews;

    // Looks up a view in the fragment's root view once and keeps it for later calls.
    public View getCachedView(int i) {
        if (this.cachedViews == null)
            this.cachedViews = new HashMap();
        // A lookup that found nothing is stored as null and retried on the next call. When getView()
        // gives null, null is returned and nothing is cached.
        View view = (View) this.cachedViews.get(i);
        if (view == null) {
            View v = this.getView();
            if (v == null) {
                view = null;
            } else {
                view = v.findViewById(i);
                this.cachedViews.put(i, view);
            }
        }
        return view;
    }

    public void clearCache() { if (this.cachedViews != null) this.cachedViews.clear(); }
}
