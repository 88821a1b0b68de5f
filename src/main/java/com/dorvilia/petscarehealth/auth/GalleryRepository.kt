/*
 * Keeps one animal's image gallery. fetchImages watches gallery/<animalKey> and passes each mapped
 * list to the listener. addImage uploads the file to storage and writes the record only after the
 * upload succeeds. updateItem rewrites a record, deleteItem removes one, and deleteImage removes a
 * stored file.
 */
package com.dorvilia.petscarehealth.auth

import android.net.Uri
import com.dorvilia.petscarehealth.model.GalleryItem
import com.google.firebase.storage.FirebaseStorage

class GalleryRepository {
    interface GalleryListener {
        fun onImagesLoaded(list: List<GalleryItem>)
    }

    private var listener: GalleryListener? = null
    private val query = LiveQuery { listener?.onImagesLoaded(it.childValues(GalleryItem::class.java)) }

    fun setListener(listener: GalleryListener) {
        this.listener = listener
    }

    fun fetchImages(animalKey: String) = query.watch("gallery/$animalKey")

    /** Uploads the image of [uri], then saves the item; [uriString] is not needed. */
    @Suppress("UNUSED_PARAMETER")
    fun addImage(animalKey: String, uri: Uri, title: String, date: String, uriString: String) {
        // One pushed key names both the database record and the storage file, so the two stay
        // paired.
        val ref = newRecordRef("gallery", animalKey) ?: return
        val key = ref.key ?: return
        val image = FirebaseStorage.getInstance().reference.child("users/${uid()}/$animalKey/$key")
        image.putFile(uri).addOnSuccessListener {
            ref.setValue(GalleryItem(key, title, date, image.toString(), uri.path))
        }
    }

    fun updateItem(animalKey: String, itemKey: String, title: String, date: String, path: String, cachePath: String) {
        recordRef("gallery", animalKey, itemKey)?.setValue(GalleryItem(itemKey, title, date, path, cachePath))
    }

    fun deleteItem(animalKey: String, itemKey: String) {
        recordRef("gallery", animalKey, itemKey)?.removeValue()
    }

    /** Deletes the stored image of a gs:// url; any other text is ignored. */
    fun deleteImage(path: String) {
        if (path.startsWith("gs://")) FirebaseStorage.getInstance().getReferenceFromUrl(path).delete()
    }
}
