/*
 * Lists a pet's medical records in a RecyclerView and opens a detail dialog on tap. The caller
 * sets the record list and the animal. Each holder fills title, date and hospital, and shows the
 * comment only when it has text. The dialog repeats all four fields, and its edit icon dismisses
 * it and passes the animal and record to MedicalEditDialog.
 */
package com.dorvilia.petscarehealth.adapter

import android.app.AlertDialog
import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorvilia.petscarehealth.PetCareResources
import com.dorvilia.petscarehealth.R
import com.dorvilia.petscarehealth.dialog.MedicalEditDialog
import com.dorvilia.petscarehealth.model.Animal
import com.dorvilia.petscarehealth.model.MedicalRecord

class MedicalAdapter : RecyclerView.Adapter<MedicalAdapter.MedicalViewHolder>() {

    /**
     * Null until setItems is called, and getItemCount then returns zero.
     */
    private var items: List<MedicalRecord>? = null
    /**
     * Used only by the edit icon, where animal!! throws if setAnimal was never called.
     */
    private var animal: Animal? = null

    fun setItems(list: List<MedicalRecord>) {
        items = list
    }

    fun setAnimal(animal: Animal) {
        this.animal = animal
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MedicalViewHolder =
            MedicalViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.medical_item, parent, false))

    override fun onBindViewHolder(holder: MedicalViewHolder?, position: Int) {
        holder?.bindItem(items?.get(position))
    }

    inner class MedicalViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bindItem(item: MedicalRecord?) {
            // A null field leaves these three views with empty text. Unlike the comment, they are
            // never hidden.
            view.findViewById<TextView>(PetCareResources.ResourceIds.titleTextView).text = item?.title
            view.findViewById<TextView>(PetCareResources.ResourceIds.dateTextView).text = item?.date
            view.findViewById<TextView>(PetCareResources.ResourceIds.hospitalTextView).text = item?.hospital
            // An empty or null comment sets the view GONE. Both branches set visibility because
            // reused holders may carry an earlier state.
            if (item?.comment?.isNotEmpty() == true) {
                view.findViewById<TextView>(PetCareResources.ResourceIds.commentTextView).visibility = View.VISIBLE
                view.findViewById<TextView>(PetCareResources.ResourceIds.commentTextView).text = item?.comment
            } else {
                view.findViewById<TextView>(PetCareResources.ResourceIds.commentTextView).visibility = View.GONE
            }

            val context = view.context
            // Setting the listener on each bind replaces the old one, so the dialog shows the
            // record bound last.
            view.findViewById<CardView>(PetCareResources.ResourceIds.mainCardView).setOnClickListener {
                val builder = AlertDialog.Builder(context)
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                // No parent is passed because setView hands the layout to the dialog.
                val dialogLayout = (inflater as LayoutInflater).inflate(R.layout.dialog_medical_detail, null)
                with(builder) {
                    setView(dialogLayout)
                    dialogLayout.findViewById<TextView>(PetCareResources.ResourceIds.titleTV).text = item?.title
                    dialogLayout.findViewById<TextView>(PetCareResources.ResourceIds.dateTV).text = item?.date
                    dialogLayout.findViewById<TextView>(PetCareResources.ResourceIds.hospitalTV).text = item?.hospital
                    // The dialog shows the comment field even when it is empty, unlike the list
                    // row.
                    dialogLayout.findViewById<TextView>(PetCareResources.ResourceIds.commentTV).text = item?.comment
                }
                val dialog = builder.create()
                dialog.show()

                (dialogLayout.findViewById(PetCareResources.ResourceIds.editImage) as ImageView).setOnClickListener {
                    dialog.dismiss()
                    val editDialog = MedicalEditDialog(context, R.style.NoteDialog)
                    editDialog.setCanceledOnTouchOutside(false)
                    editDialog.setAnimal(animal!!)
                    editDialog.setItem(item!!)
                    editDialog.show()
                }
            }
        }
    }
}
