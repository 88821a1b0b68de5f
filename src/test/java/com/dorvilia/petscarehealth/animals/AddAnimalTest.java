/*
 * Drives adding an animal: open the type picker from the main screen, optionally type a custom
 * type, fill AddAnimalActivity's form, save, and read the animals back through AnimalSource. It
 * also checks that an empty name shows a toast, keeps the form open and stores nothing. Each test
 * signs in a new user first, so stored() sees only that test's animals.
 */
package com.dorvilia.petscarehealth.animals;

import static com.dorvilia.petscarehealth.TestSupport.idle;
import static com.dorvilia.petscarehealth.TestSupport.latestDialog;
import static com.dorvilia.petscarehealth.TestSupport.signIn;
import static com.dorvilia.petscarehealth.TestSupport.startMain;
import static com.dorvilia.petscarehealth.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvilia.petscarehealth.PetCareResources.ResourceIds;
import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.activities.AddAnimalActivity;
import com.dorvilia.petscarehealth.activities.MainActivity;
import com.dorvilia.petscarehealth.auth.AnimalSource;
import com.dorvilia.petscarehealth.model.Animal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddAnimalTest {
    /** Opens the picker from the add menu, taps an image and runs its flip to the end. */
    private static Intent pick(MainActivity main, int image, String otherType) {
        view(main, ResourceIds.fabAnimal).performClick();
        idle();
        Dialog picker = latestDialog();
        // Tapping an image starts the picker's flip; for the other choice it also opens a text
        // prompt, handled below.
        picker.findViewById(image).performClick();
        if (otherType != null) {
            AlertDialog prompt = (AlertDialog) latestDialog();
            editText(prompt.getWindow().getDecorView()).setText(otherType);
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Advancing the looper clock by one second lets the flip animation and its delayed tasks
        // finish, after which the picker must be closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(picker.isShowing());
        // This is the intent the picker started, or null if nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        // Null means the tree under this view holds no EditText.
        return null;
    }

    private static List<Animal> stored() {
        List<Animal> animals = new ArrayList<>();
        AnimalSource source = new AnimalSource();
        // The listener appends whatever load delivers; if nothing is delivered the list stays
        // empty.
        source.setListener(animals::addAll);
        source.load();
        idle();
        return animals;
    }

    @Test
    public void pickedDogIsSavedAndListed() {
        signIn();
        MainActivity main = startMain();
        Intent intent = pick(main, ResourceIds.dialog_image_dog, null);
        // The dog image sends the type "Dog" in the animalType extra, and the form shows it.
        assertEquals("Dog", intent.getStringExtra("animalType"));
        AddAnimalActivity add = Robolectric.buildActivity(AddAnimalActivity.class, intent).setup().get();
        assertEquals("Dog", ((TextView) view(add, ResourceIds.petTypeTextView)).getText().toString());
        ((EditText) view(add, ResourceIds.nameEditText)).setText("Rex");
        ((EditText) view(add, ResourceIds.breedEditText)).setText("Beagle");
        ((EditText) view(add, ResourceIds.colorEditText)).setText("Brown");
        ((Spinner) view(add, ResourceIds.genderSpinner)).setSelection(1);
        // Position 1 of the gender spinner, selected just above, is the one saved as "Female".
        view(add, ResourceIds.dateEditText).performClick();
        DatePickerDialog date = (DatePickerDialog) latestDialog();
        // The month here is zero-based: month 0 is saved as "01" in the stored birth date.
        date.updateDate(2019, 0, 7);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        view(add, ResourceIds.addAnimalButton).performClick();
        idle();
        // A successful save finishes the activity.
        assertTrue(add.isFinishing());
        // The user is new, so index 0 is the only stored animal.
        Animal rex = stored().get(0);
        assertEquals("Rex|Dog|Beagle|Brown|Female|2019-01-07", String.join("|", rex.getName(), rex.getType(),
                rex.getBreed(), rex.getColor(), rex.getGender(), rex.getBirthDate()));
        // The main screen that stayed open below already lists the new name as its spinner
        // selection.
        assertEquals("Rex", ((Spinner) view(main, ResourceIds.spinnerAnimals)).getSelectedItem());
    }

    @Test
    public void otherSendsTheTypedType() {
        signIn();
        Intent intent = pick(startMain(), ResourceIds.dialog_image_other, "Snake");
        // The other choice sends the text typed into its prompt as the type.
        assertEquals("Snake", intent.getStringExtra("animalType"));
    }

    @Test
    public void emptyNameToastsAndSavesNothing() {
        signIn();
        // The activity is built directly with only the type extra, skipping the picker.
        Intent intent = new Intent().putExtra("animalType", "Cat");
        AddAnimalActivity add = Robolectric.buildActivity(AddAnimalActivity.class, intent).setup().get();
        view(add, ResourceIds.addAnimalButton).performClick();
        idle();
        assertEquals(add.getString(R.string.add_animal_toast_name_empty), ShadowToast.getTextOfLatestToast());
        // The form stays open after the failed save.
        assertFalse(add.isFinishing());
        assertTrue(stored().isEmpty());
    }
}
