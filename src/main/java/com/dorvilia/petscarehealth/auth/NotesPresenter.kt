/*
 * Keeps one animal's notes under notes/<animalKey>. loadNotes watches that node for the attached
 * view. Adds push a new keyed note, while updates and deletes need both keys non-empty.
 */
package com.dorvilia.petscarehealth.auth

import com.dorvilia.petscarehealth.model.Note

class NotesPresenter {
    interface NotesView {
        fun showNotes(list: List<Note>)
    }

    private var view: NotesView? = null
    private val query = LiveQuery { view?.showNotes(it.childValues(Note::class.java)) }

    fun attachView(view: NotesView) {
        this.view = view
    }

    fun loadNotes(animalKey: String) = query.watch("notes/$animalKey")

    fun addNote(animalKey: String, note: Note) {
        val ref = newRecordRef("notes", animalKey) ?: return
        // The note takes the generated key before it is written.
        note.key = ref.key
        ref.setValue(note)
    }

    fun updateNote(animalKey: String, note: Note) {
        recordRef("notes", animalKey, note.key)?.setValue(note)
    }

    fun deleteNote(animalKey: String, key: String) {
        recordRef("notes", animalKey, key)?.removeValue()
    }
}
