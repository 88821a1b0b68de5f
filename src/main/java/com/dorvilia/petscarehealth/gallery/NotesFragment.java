/*
 * Shows the notes of the animal selected in an activity-scoped AnimalViewModel in a two-column
 * grid, or a text when there are none. On every onStart the fragment gets the view model, observes
 * the selected animal, attaches itself to a NotesPresenter, then sets the RecyclerView's layout
 * and NoteAdapter and adds a scroll listener. A non-null selection makes the presenter load notes
 * by the animal's key and passes the animal to the adapter. showNotes receives a note list and
 * picks between grid and empty text.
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
import com.dorvilia.petscarehealth.adapter.NoteAdapter;
import com.dorvilia.petscarehealth.auth.NotesPresenter;
import com.dorvilia.petscarehealth.model.Animal;
import com.dorvilia.petscarehealth.model.Note;
import com.dorvilia.petscarehealth.viewmodels.AnimalViewModel;
import com.github.clans.fab.FloatingActionMenu;

import java.util.HashMap;
import java.util.List;

public final class NotesFragment extends Fragment implements NotesPresenter.NotesView {

    /**
     * One presenter for the fragment's whole life; it is not recreated with the view, only
     * reattached in onStart.
     */
    private final NotesPresenter presenter = new NotesPresenter();
    /**
     * Survives view recreation and is set on each new RecyclerView, so notes given earlier are
     * still in it.
     */
    private final NoteAdapter adapter = new NoteAdapter();
    /**
     * Null when setupViewModel ran without an activity, which makes observeViewModel return at
     * once.
     */
    private AnimalViewModel viewModel;

    private void onItemSelected(Animal animal) { presenter.loadNotes(animal.getKey()); }

    private void observeViewModel() {
        if (this.viewModel == null)
            return;

        LiveData<Animal> liveData = this.viewModel.selectedAnimal();
        if (liveData == null) return;

        FragmentActivity activity = getActivity();
        // A missing activity throws here, whereas showFabMenu simply returns.
        if (activity == null) throw new NullPointerException();
        // Bound to this fragment, so it goes when the fragment does; the one from an earlier start
        // is removed first. The selection itself is shared by every fragment of the activity.
        liveData.removeObservers(this);
        liveData.observe(this, new Observer<Animal>() {
            @Override
            public void onChanged(Animal animal) {
                // Null selections are skipped, leaving the previous notes and animal in place; the
                // note load starts before the adapter gets the animal.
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

        // Searched through the activity because the menu is not under this fragment's root view.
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
        final RecyclerView notesRV = (RecyclerView) getCachedView(PetCareResources.ResourceIds.notesRV);
        notesRV.setHasFixedSize(true);
        // Two columns scrolling vertically; each column stacks its items on its own, so notes of
        // different heights need not line up in rows.
        notesRV.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        notesRV.setAdapter(this.adapter);
    }

    private void showEmptyState() {
        RecyclerView notesRV = (RecyclerView) getCachedView(PetCareResources.ResourceIds.notesRV);
        if (notesRV != null)
            notesRV.setVisibility(View.GONE);
        TextView noNotesTV = (TextView) getCachedView(PetCareResources.ResourceIds.noNotesTextView);
        if (noNotesTV != null)
            noNotesTV.setVisibility(View.VISIBLE);
    }
    private void showList() {
        TextView noNotesTV = (TextView) getCachedView(PetCareResources.ResourceIds.noNotesTextView);
        if (noNotesTV != null)
            noNotesTV.setVisibility(View.GONE);
        RecyclerView notesRV = (RecyclerView) getCachedView(PetCareResources.ResourceIds.notesRV);
        if (notesRV != null)
            notesRV.setVisibility(View.VISIBLE);
    }

    private void addScrollListener() {
        RecyclerView notesRV = (RecyclerView) getCachedView(PetCareResources.ResourceIds.notesRV);
        if (notesRV != null) {
            // The listener from an earlier start is dropped first.
            notesRV.clearOnScrollListeners();
            notesRV.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // A positive dy (scrolling toward later notes) hides the menu and a negative
                    // one shows it; with dy 0, as in a purely sideways move, nothing changes.
                    if (dy > 0) {
                        FragmentActivity activity = NotesFragment.this.getActivity();
                        if (activity != null) {
                            FloatingActionMenu fab = (FloatingActionMenu) activity
                                    .findViewById(PetCareResources.ResourceIds.fabMenu);
                            if (fab != null)
                                fab.hideMenuButton(true);
                        }
                    } else if (dy < 0) {
                        FragmentActivity activity = NotesFragment.this.getActivity();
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
        // Keyed on the activity, so repeated starts get back the instance already held for it.
        this.viewModel = getActivity() != null ? ViewModelProviders.of(getActivity()).get(AnimalViewModel.class) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notes, container, false);
    }

    @Override
    public void showNotes(List<Note> list) {
        // Throws on a null list. For an empty list only visibility changes; old notes stay in the
        // adapter, hidden.
        if (list.isEmpty())
            showEmptyState();
        else {
            // Example: a list of five notes shows the grid, hides the text and replaces the
            // adapter's notes with those five.
            showList();
            this.adapter.setNotes(list);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Must precede observeViewModel, which does nothing while the view model is null.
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
        // The cached views belong to the destroyed view hierarchy; clearing makes lookups after
        // the next onCreateView reach the new root.
        this.clearCache();
    }

    /**
     * Raw map from Integer view id to View, built lazily by getCachedView.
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
