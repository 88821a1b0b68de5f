/*
 * Keeps one animal's medical records under medicals/<animalKey>. loadMedicals watches that node
 * and shows each mapped list on the attached view. Adds push a new keyed record, while updates and
 * deletes address an existing key and do nothing when a key is empty.
 */
package com.dorvilia.petscarehealth.auth

import com.dorvilia.petscarehealth.model.MedicalRecord

class MedicalsPresenter {
    interface MedicalsView {
        fun showMedicals(list: List<MedicalRecord>)
    }

    private var view: MedicalsView? = null
    private val query = LiveQuery { view?.showMedicals(it.childValues(MedicalRecord::class.java)) }

    fun attachView(view: MedicalsView) {
        this.view = view
    }

    fun loadMedicals(animalKey: String) = query.watch("medicals/$animalKey")

    fun addMedical(animalKey: String, record: MedicalRecord) {
        val ref = newRecordRef("medicals", animalKey) ?: return
        // The record takes the generated key before it is written.
        record.key = ref.key
        ref.setValue(record)
    }

    fun updateMedical(animalKey: String, record: MedicalRecord) {
        recordRef("medicals", animalKey, record.key)?.setValue(record)
    }

    fun deleteMedical(animalKey: String, key: String) {
        recordRef("medicals", animalKey, key)?.removeValue()
    }
}
