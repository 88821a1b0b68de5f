/*
 * Tests the weight list on the info screen: adding a weight through its dialog, deleting one with
 * the trash icon, and refusing empty or non-numeric input. openWeights signs in a new user, adds
 * one animal and optionally one stored weight, sets the weight unit to kg, opens the info section
 * from the drawer and then its weight dialog; openAdd opens the entry dialog from that list.
 * openWeights also sets main, which later lookups use.
 */
package com.dorvilia.petscarehealth.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.TestSupport;
import com.dorvilia.petscarehealth.activities.MainActivity;
import com.dorvilia.petscarehealth.auth.AnimalSource;
import com.dorvilia.petscarehealth.model.Animal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /**
     * Set by openWeights.
     */
    private MainActivity main;

    /** A new user with one animal (and the given weight, if any) opens the info screen and its weight list. */
    private Dialog openWeights(Float weight) {
        TestSupport.signIn();
        Animal animal = TestSupport.addAnimal("Rex");
        if (weight != null) {
            // Stores a weight for the new animal under a dotted date string before the screen
            // opens, so the list starts with one row.
            new AnimalSource().addWeight("01.02.2020", weight, animal.getKey());
            TestSupport.idle();
        }
        // commit writes the unit synchronously, so it is in place before the activity starts and
        // reads it; units then show as "kg".
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_weightUnitType", "kg").commit();
        main = TestSupport.startMain();
        NavigationView nav = TestSupport.view(main, R.id.navigationView);
        nav.getMenu().performIdentifierAction(R.id.menu_nav_info, 0);
        TestSupport.idle();
        // Confirms the info screen shows the new animal before the weight list is opened.
        assertEquals("Rex", ((TextView) TestSupport.view(main, R.id.petNameTextView)).getText().toString());
        TestSupport.view(main, R.id.moreButtonWeight).performClick();
        TestSupport.idle();
        return TestSupport.latestDialog();
    }

    private Dialog openAdd(Dialog values) {
        values.findViewById(R.id.addValueButton).performClick();
        TestSupport.idle();
        // The entry dialog is the latest one shown after the add click.
        return TestSupport.latestDialog();
    }

    private static String text(View row, int id) {
        // Assumes the row has a TextView with this id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void addedWeightIsListedWithItsUnit() {
        Dialog values = openWeights(null);
        Dialog add = openAdd(values);
        ((TextView) add.findViewById(R.id.dateEditText)).setText("03.04.2021");
        ((TextView) add.findViewById(R.id.valueEditText)).setText("12.5");
        add.findViewById(R.id.positiveButton).performClick();
        TestSupport.idle();
        RecyclerView list = values.findViewById(R.id.valuesRecyclerView);
        // After the save the dialog's list holds exactly the one new row.
        assertEquals(1, list.getChildCount());
        // The value is shown with the unit appended after a space: 12.5 becomes "12.5 kg".
        assertEquals("12.5 kg", text(list.getChildAt(0), R.id.valueTextView));
        // The card on the main screen shows the date and the unit in separate views.
        View card = ((RecyclerView) TestSupport.view(main, R.id.weightRV)).getChildAt(0);
        assertEquals("03.04.2021", text(card, R.id.dateTextView));
        assertEquals("kg", text(card, R.id.unitTextView));
    }

    @Test
    public void trashIconDeletesTheValue() {
        // Starting with one stored weight of 7 gives a first row to tap.
        Dialog values = openWeights(7f);
        RecyclerView list = values.findViewById(R.id.valuesRecyclerView);
        list.getChildAt(0).findViewById(R.id.trashIcon).performClick();
        TestSupport.idle();
        // The adapter count is checked, since the removed row's view may still be attached until
        // the next layout.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, values.findViewById(R.id.noDataTextView).getVisibility());
        // Both the dialog and the main screen switch to their empty-state text.
        assertEquals(View.VISIBLE, TestSupport.view(main, R.id.noWeightTV).getVisibility());
    }

    @Test
    public void emptyFieldOrNoNumberShowsToast() {
        Dialog add = openAdd(openWeights(null));
        ((TextView) add.findViewById(R.id.valueEditText)).setText("3");
        // A value without a date is refused with a toast, and the dialog stays open.
        add.findViewById(R.id.positiveButton).performClick();
        assertEquals(main.getString(R.string.dialog_values_toast_form_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        // Clearing the toasts makes sure the next assertion sees a toast raised by the second
        // attempt.
        ShadowToast.reset();
        ((TextView) add.findViewById(R.id.dateEditText)).setText("03.04.2021");
        ((TextView) add.findViewById(R.id.valueEditText)).setText(".");
        // With a date filled in, a lone "." is still refused because it is not a number.
        add.findViewById(R.id.positiveButton).performClick();
        assertEquals(main.getString(R.string.dialog_values_toast_form_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
    }
}
