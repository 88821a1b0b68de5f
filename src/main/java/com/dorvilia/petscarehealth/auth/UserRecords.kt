package com.dorvilia.petscarehealth.auth

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

internal fun uid(): String = FirebaseAuth.getInstance().currentUser!!.uid

internal fun userRef(path: String): DatabaseReference =
    FirebaseDatabase.getInstance().getReference("users/${uid()}/$path")

/** The reference of record [key] under [folder]/[animalKey], or null when a key is empty. */
internal fun recordRef(folder: String, animalKey: String, key: String?): DatabaseReference? =
    if (animalKey.isEmpty() || key.isNullOrEmpty()) null else userRef("$folder/$animalKey/$key")

/** A new push() child of [folder]/[animalKey], or null when the animal key is empty. */
internal fun newRecordRef(folder: String, animalKey: String): DatabaseReference? =
    if (animalKey.isEmpty()) null else userRef("$folder/$animalKey").push()

internal fun <T> DataSnapshot.childValues(type: Class<T>): List<T> = children.mapNotNull { it.getValue(type) }

/**
 * One live value listener at a time. The previous listener stops once the new one has had its
 * first value, so loads made one after another (BootReceiver's, one per animal) each report.
 */
internal class LiveQuery(private val onData: (DataSnapshot) -> Unit) {
    private var ref: DatabaseReference? = null
    private var listener: ValueEventListener? = null

    /** Signed out, it only stops the previous listener. */
    fun watch(path: String) {
        val oldRef = ref
        val oldListener = listener
        val stopOld = { oldListener?.let { oldRef?.removeEventListener(it) } }
        ref = null
        listener = null
        if (FirebaseAuth.getInstance().currentUser == null) {
            stopOld()
            return
        }
        val newRef = userRef(path)
        ref = newRef
        listener = newRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                stopOld()
                onData(snapshot)
            }

            override fun onCancelled(error: DatabaseError) {}
        })
    }
}
