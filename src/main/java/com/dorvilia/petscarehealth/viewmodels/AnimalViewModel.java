/*
 * Holds the animal list and the current selection as LiveData for the UI. The list LiveData is
 * created, and loading started, on the first animals() call. Results reach it only if
 * observeAnimals has registered this model as the source's listener, so observeAnimals is expected
 * to run first.
 */
package com.dorvilia.petscarehealth.viewmodels;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dorvilia.petscarehealth.auth.AnimalSource;
import com.dorvilia.petscarehealth.model.Animal;

import java.util.List;

public final class AnimalViewModel extends ViewModel implements AnimalSource.AnimalListener {
    /**
     * Null until animals() is called, and onAnimalsLoaded skips updates while it is null.
     */
    private MutableLiveData<List<Animal>> animalsLiveData;
    private MutableLiveData<Animal> selectedAnimalLiveData;
    private final AnimalSource animalSource;


    public final void selectAnimal(Animal animal) {
        Intrinsics.checkParameterIsNotNull(animal, "animal");
        // LiveData.setValue must run on the main thread.
        this.selectedAnimalLiveData.setValue(animal);
    }

    public final void observeAnimals() {
        this.animalSource.setListener(this);
    }

    @Override
    public void onAnimalsLoaded(List<Animal> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        MutableLiveData<List<Animal>> liveData = this.animalsLiveData;
        if (liveData != null) {
            // Each load replaces the whole list held by observers.
            liveData.setValue(list);
        }
    }

    // Created lazily; the first call starts loading
    public final LiveData<List<Animal>> animals() {
        if (this.animalsLiveData == null) {
            this.animalsLiveData = new MutableLiveData<>();
            // Runs only once per view model; later calls return the existing LiveData without
            // reloading.
            this.animalSource.load();
        }
        return this.animalsLiveData;
    }

    public final LiveData<Animal> selectedAnimal() {
        return this.selectedAnimalLiveData;
    }

    public AnimalViewModel() {
        this.selectedAnimalLiveData = new MutableLiveData<>();
        this.animalSource = new AnimalSource();
    }
}
