/*
 * Shows a dialog of animal images. Tapping an image flips it, then closes the dialog and opens
 * AddAnimalActivity with the chosen type in the "animalType" extra. The "other" image first opens
 * a nested AlertDialog that asks for a free-text type. The confirmed text is saved in otherType,
 * and the same image is passed back to selectAnimal, so both paths end in the same flip-and-launch
 * step.
 */
package com.dorvilia.petscarehealth.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.dorvilia.petscarehealth.PetCareResources
import com.dorvilia.petscarehealth.R
import com.dorvilia.petscarehealth.activities.AddAnimalActivity

/**
 * Shows images to select the type of animal.
 */
class AnimalPickerDialog(context: Context, theme: Int) : Dialog(context, theme) {
    /**
     * Kept from the constructor so that string lookups, the Intent and startActivity all use the
     * caller's context.
     */
    private val context: Context
    /**
     * Written only by the alert's positive button, and read only when the "other" image reaches
     * selectAnimal.
     */
    private var otherType = ""

    init {
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_animal_picker)

        // Each listener casts the clicked view to ImageView; this holds because every listener is
        // set on an ImageView found by that type.
        findViewById<ImageView>(PetCareResources.ResourceIds.dialog_image_dog).setOnClickListener({ imageView: View -> selectAnimal(imageView as ImageView) })
        findViewById<ImageView>(PetCareResources.ResourceIds.dialog_image_hamster).setOnClickListener({ imageView: View -> selectAnimal(imageView as ImageView) })
        findViewById<ImageView>(PetCareResources.ResourceIds.dialog_image_rabbit).setOnClickListener({ imageView: View -> selectAnimal(imageView as ImageView) })
        findViewById<ImageView>(PetCareResources.ResourceIds.dialog_image_fish).setOnClickListener({ imageView: View -> selectAnimal(imageView as ImageView) })
        findViewById<ImageView>(PetCareResources.ResourceIds.dialog_image_cat).setOnClickListener({ imageView: View -> selectAnimal(imageView as ImageView) })
        findViewById<ImageView>(PetCareResources.ResourceIds.dialog_image_parrot).setOnClickListener({ imageView: View -> selectAnimal(imageView as ImageView) })
        findViewById<ImageView>(PetCareResources.ResourceIds.dialog_image_turtle).setOnClickListener({ imageView: View -> selectAnimal(imageView as ImageView) })
        // The "other" image goes to promptOtherType instead of selectAnimal, so no type is sent
        // until the user confirms one.
        findViewById<ImageView>(PetCareResources.ResourceIds.dialog_image_other).setOnClickListener({ imageView: View -> promptOtherType(imageView as ImageView) })
    }

    /**
     * Triggered when an image is selected.
     */
    private fun selectAnimal(animal: ImageView) {
        // Assigned exactly once in each branch; an id that matches none of the listed images gets
        // "unknown".
        val type: String;
        if (animal.id == R.id.dialog_image_dog) {
            type = context.getString(R.string.dialog_picker_dog)
        } else if (animal.id == R.id.dialog_image_other) {
            type = otherType
        } else if (animal.id == R.id.dialog_image_hamster) {
            type = context.getString(R.string.dialog_picker_hamster)
        } else if (animal.id == R.id.dialog_image_fish) {
            type = context.getString(R.string.dialog_picker_fish)
        } else if (animal.id == R.id.dialog_image_cat) {
            type = context.getString(R.string.dialog_picker_cat)
        } else if (animal.id == R.id.dialog_image_parrot) {
            type = context.getString(R.string.dialog_picker_parrot)
        } else if (animal.id == R.id.dialog_image_turtle) {
            type = context.getString(R.string.dialog_picker_turtle)
        } else if (animal.id == R.id.dialog_image_rabbit) {
            type = context.getString(R.string.dialog_picker_rabbit)
        } else {
            type = "unknown"
        }

        // Turning to 360 degrees over 500 ms with a linear interpolator gives one full turn at
        // constant speed.
        val image: ImageView = animal
        // Flip the image
        image.animate().rotationY(360f).setDuration(500).setInterpolator(LinearInterpolator())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Resets the rotation so a later call, which again animates to 360, turns
                        // the image instead of starting at its target.
                        image.rotationY = 0f
                        val intent: Intent = Intent(context, AddAnimalActivity::class.java)
                        intent.putExtra("animalType", type)
                        // The picker is dismissed before the activity starts, so it is closed when
                        // the new screen opens.
                        this@AnimalPickerDialog.dismiss()
                        context.startActivity(intent)
                    }
                })
    }

    /**
     * Triggered when user selects the "Other" animal type.
     */
    private fun promptOtherType(animalImage: ImageView) {
        val alert: AlertDialog.Builder =
                AlertDialog.Builder(context, R.style.AnimalOtherDialog)

        // The input field is built in code; MATCH_PARENT width makes it span the alert.
        val input: EditText = EditText(context)
        input.hint = context.getString(R.string.dialog_picker_other_type)
        var layoutParams: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
        input.layoutParams = layoutParams
        alert.setView(input)
        // Only the positive button has a handler, so closing the alert any other way keeps the
        // previous otherType and opens nothing.
        alert.setPositiveButton("ok") { dialog: DialogInterface, which: Int ->
            otherType = input.text.toString()
            // Passes the same "other" image back, so it flips and its id selects the otherType
            // branch.
            selectAnimal(animalImage)
        }
        alert.show()
    }
}
