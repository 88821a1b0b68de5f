/*
 * Shows a pet's gallery items in a RecyclerView and opens a detail dialog on tap. The caller sets
 * the item list and the animal, and onBindViewHolder hands each item to its holder. The holder
 * loads the picture with Glide from a local cache file when one exists, otherwise from Firebase
 * Storage, and shows title and date only when they have text. Tapping the card opens an
 * AlertDialog with the same fields and image. Its edit button dismisses the dialog and passes the
 * animal and item to GalleryItemDialog.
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
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorvilia.petscarehealth.PetCareResources
import com.dorvilia.petscarehealth.R
import com.dorvilia.petscarehealth.dialog.GalleryItemDialog
import com.dorvilia.petscarehealth.model.Animal
import com.dorvilia.petscarehealth.model.GalleryItem
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import java.io.File

class GalleryAdapter : RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>() {

    /**
     * Null until setItems is called, and getItemCount then reports zero, so nothing binds.
     */
    private var items: List<GalleryItem>? = null
    /**
     * Read only by the edit button in the detail dialog, where animal!! throws if setAnimal was
     * never called.
     */
    private var animal: Animal? = null

    fun setItems(list: List<GalleryItem>) {
        items = list
    }

    fun setAnimal(animal: Animal) {
        this.animal = animal
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): GalleryViewHolder =
            GalleryViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.gallery_item, parent, false))

    override fun onBindViewHolder(holder: GalleryViewHolder?, position: Int) {
        // With no list set, get is skipped and bindItem receives null.
        holder?.bindItem(items?.get(position))
    }

    inner class GalleryViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bindItem(item: GalleryItem?) {
            val context = view.context

            // The cached local file wins, and the remote path is used only when no file exists at
            // cachePath.
            if (File(item?.cachePath).exists()) {
                // Load local file from cache
                Glide.with(context).load(File(item?.cachePath)).into(view.findViewById<ImageView>(PetCareResources.ResourceIds.itemImage))
            } else {
                // Load remote file from storage
                item?.let {
                    // A null or empty path starts no load and leaves the ImageView as it is.
                    if (it.path?.isNotEmpty() == true) {
                        val storage: FirebaseStorage = FirebaseStorage.getInstance()
                        val storageRef: StorageReference = storage.getReferenceFromUrl(it.path)
                        val glide = Glide.with(context)
                        val glideRequest = glide.load(storageRef)
                        glideRequest.into(view.findViewById<ImageView>(PetCareResources.ResourceIds.itemImage))
                    }
                }
            }


            // A blank or missing title is set GONE so the row closes up. Both branches set
            // visibility because holders are reused for other items.
            if (item?.title?.isNotEmpty() == true) {
                view.findViewById<TextView>(PetCareResources.ResourceIds.titleTextView).visibility = View.VISIBLE
                view.findViewById<TextView>(PetCareResources.ResourceIds.titleTextView).text = item?.title
            } else {
                view.findViewById<TextView>(PetCareResources.ResourceIds.titleTextView).visibility = View.GONE
            }

            if (item?.date?.isNotEmpty() == true) {
                view.findViewById<TextView>(PetCareResources.ResourceIds.dateTextView).visibility = View.VISIBLE
                view.findViewById<TextView>(PetCareResources.ResourceIds.dateTextView).text = item?.date
            } else {
                view.findViewById<TextView>(PetCareResources.ResourceIds.dateTextView).visibility = View.GONE
            }

            // Each bind replaces the card's click listener, so the dialog always uses the item
            // from the latest bind.
            view.findViewById<CardView>(PetCareResources.ResourceIds.mainCardView).setOnClickListener {
                val builder = AlertDialog.Builder(context)
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                // Inflated without a parent because the AlertDialog supplies the container through
                // setView.
                val dialogLayout = (inflater as LayoutInflater).inflate(R.layout.dialog_gallery_detail, null)
                with(builder) {
                    setView(dialogLayout)
                    dialogLayout.findViewById<TextView>(PetCareResources.ResourceIds.titleTV).text = item?.title
                    dialogLayout.findViewById<TextView>(PetCareResources.ResourceIds.dateTV).text = item?.date
                    if (File(item?.cachePath).exists()) { // load local file
                        Glide.with(context).load(File(item?.cachePath)).into(dialogLayout.findViewById<ImageView>(PetCareResources.ResourceIds.itemImg))
                    } else { // load remote file from storage
                        item?.let {
                            if (it.path?.isNotEmpty() == true) {
                                val storage: FirebaseStorage = FirebaseStorage.getInstance()
                                val storageRef: StorageReference = storage.getReferenceFromUrl(it.path)
                                val glide = Glide.with(context)
                                val glideRequest = glide.load(storageRef)
                                glideRequest.into(dialogLayout.findViewById<ImageView>(PetCareResources.ResourceIds.itemImg))
                            }
                        }
                    }
                }
                // The dialog must exist before the edit listener below, which dismisses it.
                val dialog = builder.create()
                dialog.show()

                (dialogLayout.findViewById(PetCareResources.ResourceIds.imageEdit) as ImageButton).setOnClickListener {
                    dialog.dismiss()
                    val editDialog = GalleryItemDialog(context, R.style.NoteDialog)
                    editDialog.setCanceledOnTouchOutside(false)
                    editDialog.setAnimal(animal!!)
                    editDialog.setItem(item!!)
                    editDialog.show()
                }
            }
        }
    }
}
