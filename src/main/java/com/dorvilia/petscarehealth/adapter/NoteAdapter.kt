/*
 * Shows notes as colored cards in a RecyclerView. Tapping a card opens a read-only detail dialog,
 * and its edit button hands the note to NoteDialog. setNotes and setAnimal only store references,
 * so the rows change only when the RecyclerView is told to rebind. The inner view holder reads the
 * adapter's animal at tap time, so setAnimal must run before the edit button is used.
 */
package com.dorvilia.petscarehealth.adapter

import android.app.AlertDialog
import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.dorvilia.petscarehealth.PetCareResources
import com.dorvilia.petscarehealth.R
import com.dorvilia.petscarehealth.dialog.NoteDialog
import com.dorvilia.petscarehealth.model.Animal
import com.dorvilia.petscarehealth.model.Note

class NoteAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setNotes runs, so getItemCount reports 0 and no rows are bound.
     */
    private var notes: List<Note>? = null
    private var animal: Animal? = null

    override fun getItemCount(): Int {
        return notes?.size?:0
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int) = createNoteViewHolder(parent, viewType)

    /**
     * The cast holds because createNoteViewHolder is the only place this adapter builds holders.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) = bindItem(holder as NoteViewHolder?, position)

    fun createNoteViewHolder(parent: ViewGroup?, viewType: Int): NoteViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.note_item, parent, false)

        return NoteViewHolder(view)
    }

    fun bindItem(holder: NoteViewHolder?, position: Int) {
        holder?.bind(notes?.get(position))
    }

    fun setAnimal(newAnimal: Animal) {
        animal = newAnimal
    }

    fun setNotes(newNotes: List<Note>) {
        notes = newNotes
    }

    /**
     * Declared inner so the edit path can reach the adapter's animal field.
     */
    inner class NoteViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bind(note: Note?) {
            // A missing color falls back to 0, which as an ARGB int is fully transparent; the
            // detail dialog background uses the same fallback.
            itemView.findViewById<CardView>(PetCareResources.ResourceIds.mainCardView).setCardBackgroundColor(note?.color?:0)

            itemView.findViewById<TextView>(PetCareResources.ResourceIds.titleTextView).text = note?.title
            itemView.findViewById<TextView>(PetCareResources.ResourceIds.dateTextView).text = note?.date
            itemView.findViewById<TextView>(PetCareResources.ResourceIds.contentTextView).text = note?.content

            val context = itemView.context

            // The listener is set again on every bind so a recycled holder opens the note it now
            // shows.
            itemView.findViewById<CardView>(PetCareResources.ResourceIds.mainCardView).setOnClickListener {
                val builder = AlertDialog.Builder(context)
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(R.layout.dialog_note_detail, null)

                builder.setView(view)

                view.findViewById<TextView>(PetCareResources.ResourceIds.titleTV).text = note?.title
                view.findViewById<TextView>(PetCareResources.ResourceIds.dateTV).text = note?.date
                view.findViewById<TextView>(PetCareResources.ResourceIds.contentTV).text = note?.content
                view.setBackgroundColor(note?.color?:0)

                val dialog = builder.create()
                dialog.show()

                // This is wired after show, and the detail dialog is dismissed first so only the
                // editor remains on screen.
                view.findViewById<ImageButton>(PetCareResources.ResourceIds.imageEdit).setOnClickListener {
                    dialog.dismiss()

                    val noteDialog = NoteDialog(context, R.style.NoteDialog)
                    noteDialog.setCanceledOnTouchOutside(false)
                    // These non-null assertions throw if setAnimal was never called or the row had
                    // no note.
                    noteDialog.setAnimal(animal!!)
                    noteDialog.setNote(note!!)
                    noteDialog.show()
                }
            }
        }
    }
}
