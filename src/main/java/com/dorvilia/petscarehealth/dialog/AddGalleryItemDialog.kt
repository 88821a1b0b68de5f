/*
 * Collects a title, a date and a picked image for one animal's gallery and hands them to
 * GalleryRepository. The storage-permission request and the image picker both report to the
 * hosting Activity, which has to pass the results back through openGallery and setImageUri.
 * setAnimalKey needs a non-empty key, or the dialog closes itself. dismiss is overridden to ask
 * for confirmation before typed text or a picked image is thrown away, while the dialog's own
 * closes call super.dismiss to skip that prompt.
 */
package com.dorvilia.petscarehealth.dialog

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorvilia.petscarehealth.PetCareResources
import com.dorvilia.petscarehealth.R
import com.dorvilia.petscarehealth.auth.GalleryRepository
import com.dorvilia.petscarehealth.utils.FormatUtils
import org.jetbrains.anko.alert
import org.jetbrains.anko.toast
import java.util.Calendar

class AddGalleryItemDialog(passedContext: Context, theme: Int):
        Dialog(passedContext, theme){

    /**
     * Several methods cast this to Activity, so building the dialog with a non-Activity context
     * makes those casts throw ClassCastException.
     */
    private val context = passedContext
    /**
     * Null until setImageUri is called. It goes back to null if a null Uri is passed, which
     * hasImageSelected treats as no image.
     */
    private var selectedImageUri: Uri? = null
    /**
     * Stays empty until setAnimalKey; an empty key closes the dialog.
     */
    private var animalKey = ""
    private val repository = GalleryRepository()


    /**
     * Opens a picker that starts on today's date. Calendar months are zero-based, as
     * DatePickerDialog expects, so they are passed on unchanged.
     */
    private val dateClickListener = View.OnClickListener {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val datePicker = DatePickerDialog(context, DatePickerDialog.OnDateSetListener{
            // These parameters shadow the outer year, month and day, so the chosen date, not
            // today's, goes to formatDate.
            _, year, month, day ->
            val date = FormatUtils.INSTANCE.formatDate(year, month, day)
            findViewById<EditText>(PetCareResources.ResourceIds.dateEditText).setText(date)
        },year, month, day)
        datePicker.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_gallery_item)
        setupAddButton()
        setupDateField()
        setupImageButton()
    }

    /**
     * Back presses and outside touches also end up here, so they get the confirmation too. The OK
     * button calls super.dismiss so the dialog closes without asking again.
     */
    override fun dismiss() {
        if(hasUnsavedChanges())
            context.alert(R.string.dialog_back_pressed_question) {
                positiveButton(R.string.dialog_ok_button) { super.dismiss() }
                negativeButton(R.string.dialog_cancel_button) { it.dismiss() }
            }.show()
        else super.dismiss()
    }

    private fun hasUnsavedChanges(): Boolean {
        val title = findViewById<EditText>(PetCareResources.ResourceIds.titleEditText).text.toString()
        val date = findViewById<EditText>(PetCareResources.ResourceIds.dateEditText).text.toString()
        val imagePath = selectedImageUri?.path

        // Any single non-empty value counts. For example, a title with no date and no image still
        // triggers the prompt.
        if(title.isNotEmpty()
                || date.isNotEmpty()
                || (imagePath != null && imagePath.isNotEmpty())) {
            return true
        }
        return false
    }

    fun setAnimalKey(key: String) {
        animalKey = key
        validateAnimal()
    }

    /**
     * Uses super.dismiss, so an empty key closes the dialog at once without the unsaved-changes
     * prompt.
     */
    private fun validateAnimal() {
        if(animalKey.isEmpty()){
            context.toast(R.string.add_image_dialog_toast_animal_not_set)
            super.dismiss()
        }
    }

    private fun setupAddButton() {
        val addButton = findViewById<Button>(PetCareResources.ResourceIds.addGalleryItemButton)
        addButton.setOnClickListener {
            if(hasImageSelected()) {
                // selectedImageUri is a mutable property and cannot be smart-cast, so the elvis
                // operator keeps the type non-null. hasImageSelected has already ruled out null.
                val uri = selectedImageUri ?: Uri.parse("")
                val galleryDescription =
                        findViewById<EditText>(PetCareResources.ResourceIds.titleEditText).text.toString()
                val galleryDate =
                        findViewById<EditText>(PetCareResources.ResourceIds.dateEditText).text.toString()
                // The title and date may be empty; only the image is required. The Uri's string
                // form is passed as the last argument.
                repository.addImage(animalKey, uri, galleryDescription, galleryDate, "$selectedImageUri")
                super.dismiss()
            } else {
                context.toast(R.string.add_image_dialog_toast_form_invalid)
            }
        }
    }

    private fun hasImageSelected(): Boolean {
        // Gives false both for a null Uri and for a Uri whose string form is empty.
        return selectedImageUri?.toString()?.isNotEmpty() ?: false
    }

    private fun setupDateField() {
        val dateField = findViewById<EditText>(PetCareResources.ResourceIds.dateEditText)
        dateField.setOnClickListener(dateClickListener)
    }

    private fun setupImageButton() {
        val imageButton = findViewById<ImageButton>(PetCareResources.ResourceIds.imageButton)
        imageButton.setOnClickListener {
            checkStoragePermission()
        }
    }

    private fun checkStoragePermission() {
        if(ActivityCompat.checkSelfPermission(context as Activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            // Request code 123 goes to the hosting Activity's permission callback. When permission
            // is missing, the picker is not opened from here.
            ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 123)
        }
        else launchGalleryIntent()
    }

    private fun launchGalleryIntent() {
        // The chooser result arrives in the hosting Activity's onActivityResult under request code
        // 12345, not in this dialog.
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        (context as Activity).startActivityForResult(
                Intent.createChooser(intent, "Select Picture"), 12345)
    }

    /**
     * Public way to start the picker without the permission check, for example once the permission
     * has been granted.
     */
    fun openGallery() {
        launchGalleryIntent()
    }

    fun setImageUri(uri: Uri?) {
        selectedImageUri = uri
        loadImagePreview()
    }

    /**
     * Runs on every setImageUri, so the preview follows the current Uri.
     */
    private fun loadImagePreview() {
        Glide.with(context).load(selectedImageUri).into(findViewById<ImageView>(PetCareResources.ResourceIds.itemImage))
    }
}
