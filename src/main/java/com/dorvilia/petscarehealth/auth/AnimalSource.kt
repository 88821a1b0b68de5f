/*
 * Reads and writes the signed-in user's animals and their weight and height entries in the
 * realtime database. load starts a LiveQuery on the animals node. Each snapshot becomes a list of
 * Animal objects, keyed by child key and carrying their measurement lists, which goes to the
 * listener from setListener. New records come from push, so each gets a generated key that is also
 * stored inside it.
 */
package com.dorvilia.petscarehealth.auth

import com.dorvilia.petscarehealth.model.Animal
import com.dorvilia.petscarehealth.model.MeasurementValue
import com.google.firebase.database.DataSnapshot

class AnimalSource {
    interface AnimalListener {
        fun onAnimalsLoaded(list: List<Animal>)
    }

    private var listener: AnimalListener? = null
    /**
     * The listener is read when each snapshot arrives, so one set after load still gets the next
     * list. Children that fail to map are dropped.
     */
    private val query = LiveQuery { snapshot -> listener?.onAnimalsLoaded(snapshot.children.mapNotNull { toAnimal(it) }) }

    fun setListener(listener: AnimalListener) {
        this.listener = listener
    }

    fun load() = query.watch("animals")

    fun addAnimal(animal: Animal) {
        val ref = userRef("animals").push()
        // The key is set before setValue, so the stored animal carries its own key.
        animal.key = ref.key
        ref.setValue(animal)
    }

    fun addWeight(date: String, value: Float, animalKey: String) = addValue(animalKey, "weight", date, value)

    fun addHeight(date: String, value: Float, animalKey: String) = addValue(animalKey, "height", date, value)

    /** [type] is "weight" or "height"; anything else deletes nothing. */
    fun deleteValue(animalKey: String, type: String, valueKey: String) {
        if ((type == "weight" || type == "height") && valueKey.isNotEmpty()) {
            recordRef("animals", animalKey, "$type/$valueKey")?.removeValue()
        }
    }

    private fun addValue(animalKey: String, type: String, date: String, value: Float) {
        // An empty animal key writes nothing.
        if (animalKey.isEmpty()) return
        val ref = userRef("animals/$animalKey/$type").push()
        ref.setValue(MeasurementValue(ref.key, date, value))
    }

    /**
     * The key and both measurement lists are filled from the snapshot after mapping, replacing
     * what getValue set for them.
     */
    private fun toAnimal(snapshot: DataSnapshot): Animal? = snapshot.getValue(Animal::class.java)?.apply {
        key = snapshot.key
        weight = values(snapshot.child("weight"))
        height = values(snapshot.child("height"))
    }

    private fun values(snapshot: DataSnapshot): List<MeasurementValue> =
        snapshot.children.mapNotNull { child -> child.getValue(MeasurementValue::class.java)?.also { it.key = child.key } }
}
