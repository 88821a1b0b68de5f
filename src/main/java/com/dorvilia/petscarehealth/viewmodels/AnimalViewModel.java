package com.dorvilia.petscarehealth.viewmodels;

import a.c.b.h;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.m;
import android.arch.lifecycle.r;

import com.dorvilia.petscarehealth.auth.AnimalSource;
import com.dorvilia.petscarehealth.model.Animal;

import java.util.List;

public final class AnimalViewModel extends r implements AnimalSource.AnimalListener {
    private m<List<Animal>> animalsLiveData;
    private m<Animal> selectedAnimalLiveData;
    private final AnimalSource animalSource;


    public final void selectAnimal(Animal animal) {
        h.b(animal, "animal");
        this.selectedAnimalLiveData.a(animal);
    }

    /**
     * Results reach onAnimalsLoaded only after this registration.
     */
    public final void observeAnimals() {
        this.animalSource.setListener(this);
    }

    @Override
    public void onAnimalsLoaded(List<Animal> list) {
        h.b(list, "list");
        // This is null until animals() is first called, so a list that arrives earlier is dropped.
        m<List<Animal>> liveData = this.animalsLiveData;
        if (liveData != null) {
            liveData.a(list);
        }
    }

    // Created lazily; the first call starts loading
    public final LiveData<List<Animal>> animals() {
        // Later calls return the same LiveData without loading again.
        if (this.animalsLiveData == null) {
            this.animalsLiveData = new m<>();
            this.animalSource.load();
        }
        return this.animalsLiveData;
    }

    public final LiveData<Animal> selectedAnimal() {
        return this.selectedAnimalLiveData;
    }

    public AnimalViewModel() {
        this.selectedAnimalLiveData = new m<>();
        this.animalSource = new AnimalSource();
    }
}
