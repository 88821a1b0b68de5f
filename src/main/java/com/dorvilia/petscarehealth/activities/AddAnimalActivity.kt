/*
 * Shows a form for one new animal of the type given by the launching intent, and saves it.
 * onCreate shows that type and wires the date field to a date picker and the add button to
 * saveAnimal. saveAnimal requires a name, builds an Animal from the trimmed text fields and the
 * gender spinner, writes it through AnimalSource and closes the screen.
 */
package com.dorvilia.petscarehealth.activities

import android.app.DatePickerDialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.dorvilia.petscarehealth.PetCareResources
import com.dorvilia.petscarehealth.R
import com.dorvilia.petscarehealth.auth.AnimalSource
import com.dorvilia.petscarehealth.model.Animal
import com.dorvilia.petscarehealth.utils.FormatUtils
import java.util.Calendar

/**
 * Form for a new animal of the type passed in the "animalType" extra.
 */
class AddAnimalActivity : AppCompatActivity() {

    private var animalType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_animal)
        // A missing extra becomes an empty type instead of null.
        animalType = intent.getStringExtra("animalType") ?: ""
        findViewById<TextView>(PetCareResources.ResourceIds.petTypeTextView).text = animalType
        findViewById<EditText>(PetCareResources.ResourceIds.dateEditText).setOnClickListener { showDatePicker() }
        findViewById<Button>(PetCareResources.ResourceIds.addAnimalButton).setOnClickListener { saveAnimal() }
    }

    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        // The picker opens on today's date, and the zero-based Calendar month it reports goes
        // unchanged to formatDate.
        DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, month, day ->
            findViewById<EditText>(PetCareResources.ResourceIds.dateEditText)
                    .setText(FormatUtils.INSTANCE.formatDate(year, month, day))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun textOf(id: Int): String = findViewById<EditText>(id).text.toString().trim()

    private fun saveAnimal() {
        val name = textOf(PetCareResources.ResourceIds.nameEditText)
        // Name is the only required field, and a name of only spaces trims to empty and is refused
        // too.
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.add_animal_toast_name_empty, Toast.LENGTH_SHORT).show()
            return
        }
        // selectedItem is null when the spinner has no items, so gender may be null.
        val gender = findViewById<Spinner>(PetCareResources.ResourceIds.genderSpinner).selectedItem?.toString()
        val animal = Animal(name = name, type = animalType,
                breed = textOf(PetCareResources.ResourceIds.breedEditText),
                color = textOf(PetCareResources.ResourceIds.colorEditText),
                gender = gender, birthDate = textOf(PetCareResources.ResourceIds.dateEditText))
        // finish runs right after addAnimal returns and does not wait for the database write to
        // complete.
        AnimalSource().addAnimal(animal)
        finish()
    }
}
