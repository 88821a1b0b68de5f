/*
 * Shows one pet's details and its weight and height histories, taken from the activity's
 * AnimalViewModel. onStart wires the two card lists and their buttons, then observes the selected
 * animal. Each new animal refills the detail texts, both cards and, while it is open, the values
 * dialog. Every values dialog shares one ValueAdapter and stores its type in valuesType, which the
 * trash listener uses to delete a value through AnimalSource. The fragment's views are looked up
 * through getCachedView and forgotten in onDestroyView, which also closes the dialog.
 */
package com.dorvilia.petscarehealth.gallery;

import android.app.Dialog;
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
import com.dorvilia.petscarehealth.adapter.MeasurementAdapter;
import com.dorvilia.petscarehealth.adapter.ValueAdapter;
import com.dorvilia.petscarehealth.auth.AnimalSource;
import com.dorvilia.petscarehealth.dialog.MeasurementDialog;
import com.dorvilia.petscarehealth.model.Animal;
import com.dorvilia.petscarehealth.model.MeasurementValue;
import com.dorvilia.petscarehealth.viewmodels.AnimalViewModel;
import com.github.clans.fab.FloatingActionMenu;

import java.util.HashMap;
import java.util.List;

/**
 * Shows the animal selected in the activity-scoped AnimalViewModel: its fields, and a weight and
 * a height card. Each card opens a dialog listing all values of its type, where values are added
 * and deleted.
 */
public final class InfoFragment extends Fragment {

    /**
     * Card adapters for the two histories, kept when the view is rebuilt and attached again in
     * each onStart.
     */
    private final MeasurementAdapter weightAdapter = new MeasurementAdapter();
    private final MeasurementAdapter heightAdapter = new MeasurementAdapter();
    /**
     * Shared by every values dialog; its items and type are switched to match the dialog being
     * opened.
     */
    private final ValueAdapter valueAdapter = new ValueAdapter();
    private AnimalViewModel viewModel;
    private Animal animal;
    /**
     * Most recent values dialog. showValues refreshes it only while it is showing.
     */
    private Dialog valuesDialog;
    /**
     * Type of the current values dialog, "weight" or "height", read by the trash listener and by
     * showValues.
     */
    private String valuesType = "";

    /**
     * One observer for the fragment's lifetime, so registering it again on each start adds nothing.
     * The activity selects a fresh copy of the animal whenever the stored animals change.
     */
    private final Observer<Animal> animalObserver = new Observer<Animal>() {
        @Override
        public void onChanged(Animal selected) {
            if (selected != null) {
                animal = selected;
                showAnimal();
                showValues();
            }
        }
    };

    public InfoFragment() {
        weightAdapter.setType("weight");
        heightAdapter.setType("height");
        valueAdapter.setTrashListener(new ValueAdapter.OnTrashListener() {
            @Override
            public void onTrashClick(MeasurementValue value) {
                // Deletes only when an animal is selected and the value has a key. The lists are
                // not changed here; they change when the observer next receives the animal.
                if (animal != null && value.getKey() != null)
                    new AnimalSource().deleteValue(animal.getKey(), valuesType, value.getKey());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info, container, false);
    }

    private void setupViewModel() {
        FragmentActivity activity = getActivity();
        // The model is scoped to the activity, so it is the activity's instance and outlives this
        // fragment. Without an activity it stays null and nothing is observed.
        this.viewModel = activity != null ? ViewModelProviders.of(activity).get(AnimalViewModel.class) : null;
    }

    private void observeViewModel() {
        if (this.viewModel == null) return;
        LiveData<Animal> liveData = this.viewModel.selectedAnimal();
        // The fragment is the lifecycle owner, so updates pause while it is stopped and the
        // observation ends when it is destroyed.
        if (liveData != null) liveData.observe(this, animalObserver);
    }

    private void showFabMenu() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // The menu lives in the activity's layout, so it is looked up there and shown with
        // animation when it is present.
        FloatingActionMenu fabMenu = (FloatingActionMenu) activity.findViewById(PetCareResources.ResourceIds.fabMenu);
        if (fabMenu != null)
            fabMenu.showMenuButton(true);
    }

    private void setupRecyclerView(int id, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = (RecyclerView) getCachedView(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    private void setupButtons() {
        getCachedView(PetCareResources.ResourceIds.moreButtonWeight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { showValuesDialog("weight"); }
        });
        getCachedView(PetCareResources.ResourceIds.moreButtonHeight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { showValuesDialog("height"); }
        });
    }

    private void setText(int id, String text) {
        TextView textView = (TextView) getCachedView(id);
        // Skips ids the view lacks, and calls made while the fragment has no view.
        if (textView != null) textView.setText(text);
    }

    private void showAnimal() {
        setText(PetCareResources.ResourceIds.petNameTextView, animal.getName());
        setText(PetCareResources.ResourceIds.petTypeTextView, animal.getType());
        setText(PetCareResources.ResourceIds.petBreedTextView, animal.getBreed());
        setText(PetCareResources.ResourceIds.petColorTextView, animal.getColor());
        setText(PetCareResources.ResourceIds.petGenderTextView, animal.getGender());
        setText(PetCareResources.ResourceIds.petDateTextView, animal.getBirthDate());
    }

    /**
     * Shows the list view, or the empty text when there are no values. Views missing because the
     * fragment has no view are skipped.
     */
    private static void toggle(List<MeasurementValue> list, View listView, View emptyView) {
        if (listView != null) listView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        if (emptyView != null) emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showValues() {
        // Both cards are refilled from the animal on each update, and each card then shows either
        // its list or its empty text.
        weightAdapter.setItems(animal.getWeight());
        weightAdapter.notifyDataSetChanged();
        toggle(animal.getWeight(), getCachedView(PetCareResources.ResourceIds.weightRV),
                getCachedView(PetCareResources.ResourceIds.noWeightTV));
        heightAdapter.setItems(animal.getHeight());
        heightAdapter.notifyDataSetChanged();
        toggle(animal.getHeight(), getCachedView(PetCareResources.ResourceIds.heightRV),
                getCachedView(PetCareResources.ResourceIds.noHeightTV));
        if (valuesDialog != null && valuesDialog.isShowing()) {
            // The open dialog gets the list of its own type; any type other than "weight" lists
            // heights.
            List<MeasurementValue> values = valuesType.equals("weight") ? animal.getWeight() : animal.getHeight();
            valueAdapter.setItems(values);
            valueAdapter.notifyDataSetChanged();
            toggle(values, valuesDialog.findViewById(PetCareResources.ResourceIds.valuesRecyclerView),
                    valuesDialog.findViewById(PetCareResources.ResourceIds.noDataTextView));
        }
    }

    /**
     * Without a selected animal there is nothing to list, so the button does nothing.
     */
    private void showValuesDialog(final String type) {
        if (animal == null || getContext() == null) return;
        valuesType = type;
        valueAdapter.setType(type);
        // A new dialog is built on each click and replaces the stored one.
        valuesDialog = new Dialog(getContext(), R.style.NoteDialog);
        valuesDialog.setContentView(R.layout.dialog_values);
        RecyclerView recyclerView = valuesDialog.findViewById(PetCareResources.ResourceIds.valuesRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(valueAdapter);
        valuesDialog.findViewById(PetCareResources.ResourceIds.addValueButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add form receives the animal and this dialog's type.
                MeasurementDialog dialog = new MeasurementDialog(view.getContext(), R.style.NoteDialog);
                dialog.setAnimal(animal);
                dialog.setType(type);
                dialog.show();
            }
        });
        valuesDialog.show();
        // Called after show, because showValues fills the dialog only while it is showing.
        showValues();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views come first: the observer fills them as soon as the fragment is started.
        setupRecyclerView(PetCareResources.ResourceIds.weightRV, weightAdapter);
        setupRecyclerView(PetCareResources.ResourceIds.heightRV, heightAdapter);
        setupButtons();
        // The model is fetched before observeViewModel, which does nothing while the model is
        // null.
        setupViewModel();
        observeViewModel();
        showFabMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the values dialog together with the view. The cache is emptied because its views
        // belonged to the destroyed view tree.
        if (valuesDialog != null) valuesDialog.dismiss();
        clearCache();
    }

    /**
     * Raw map from boxed view id to the view found for it.
     */
    private HashMap cachedViews;

    // Looks up a view in the fragment's root view once and keeps it for later calls.
    public View getCachedView(int id) {
        if (this.cachedViews == null)
            this.cachedViews = new HashMap();
        View view = (View) this.cachedViews.get(id);
        if (view == null) {
            View root = getView();
            // Before onCreateView or after onDestroyView there is no root view, so null is
            // returned and nothing is cached.
            if (root == null) return null;
            view = root.findViewById(id);
            // A missing id is stored as null, so the next call looks it up again.
            this.cachedViews.put(id, view);
        }
        return view;
    }

    public void clearCache() { if (this.cachedViews != null) this.cachedViews.clear(); }
}
