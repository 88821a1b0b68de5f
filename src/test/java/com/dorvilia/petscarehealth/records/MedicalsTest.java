/*
 * Tests adding, editing, deleting and validating medical records on the medical screen of
 * MainActivity. Before each test one animal is added, the medical screen is opened through the
 * drawer and its RecyclerView is kept in list. The package-visible static helpers type, click and
 * yes are also used by NotesTest through a static import. add fills and submits the add dialog,
 * and openEditor goes from the first card through its detail dialog to the editor.
 */
package com.dorvilia.petscarehealth.records;

import static com.dorvilia.petscarehealth.PetCareResources.ResourceIds.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvilia.petscarehealth.TestSupport;
import com.dorvilia.petscarehealth.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MedicalsTest {
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void openMedicals() {
        TestSupport.signIn();
        TestSupport.addAnimal("Rex");
        activity = TestSupport.startMain();
        NavigationView nav = TestSupport.view(activity, navigationView);
        nav.getMenu().performIdentifierAction(menu_nav_medical, 0);
        TestSupport.idle();
        list = TestSupport.view(activity, medicalsRV);
    }

    /**
     * Sets the text directly, with no key events, so only listeners that react to setText see the
     * change.
     */
    static void type(Dialog d, int id, String text) { ((TextView) d.findViewById(id)).setText(text); }

    /**
     * Idles after the tap so that any dialog opened or closed by it is in place before the caller
     * checks.
     */
    static void click(Dialog d, int id) { d.findViewById(id).performClick(); TestSupport.idle(); }

    /**
     * Presses the positive button of the latest dialog, which must be an android.app.AlertDialog;
     * a dialog of another class fails here with ClassCastException.
     */
    static void yes() {
        ((AlertDialog) TestSupport.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    /**
     * Always uses the same date and hospital, and returns the dialog so callers can check whether
     * it closed.
     */
    private Dialog add(String title, String comment) {
        TestSupport.view(activity, fabMedical).performClick();
        Dialog d = TestSupport.latestDialog();
        type(d, titleEditText, title);
        type(d, dateEditText, "2020-05-01");
        type(d, hospitalEditText, "City Vets");
        type(d, commentEditText, comment);
        click(d, addMedicalButton);
        return d;
    }

    /**
     * getChildAt indexes laid-out views, so i matches the adapter position only while the short
     * list is unscrolled.
     */
    private TextView card(int i, int id) { return list.getChildAt(i).findViewById(id); }

    /**
     * Tapping the first card opens a detail dialog; its edit icon opens the editor, which is then
     * the latest dialog.
     */
    private Dialog openEditor() {
        list.getChildAt(0).performClick();
        TestSupport.idle();
        click(TestSupport.latestDialog(), editImage);
        return TestSupport.latestDialog();
    }

    @Test
    public void addedRecordsShowAsCardsWithAndWithoutComment() {
        // A valid record closes the dialog; the second record, with an empty comment, must hide
        // its comment view.
        assertFalse(add("Rabies shot", "no reaction").isShowing());
        add("Checkup", "");
        assertEquals(2, list.getChildCount());
        assertEquals("Rabies shot", card(0, titleTextView).getText().toString());
        assertEquals("City Vets", card(0, hospitalTextView).getText().toString());
        assertEquals("no reaction", card(0, commentTextView).getText().toString());
        assertEquals(View.GONE, card(1, commentTextView).getVisibility());
    }

    @Test
    public void editSavesChangesFromTheDetailDialog() {
        add("Rabies shot", "");
        Dialog d = openEditor();
        assertEquals("City Vets", ((TextView) d.findViewById(hospitalEditText)).getText().toString());
        type(d, titleEditText, "Booster");
        click(d, editMedicalButton);
        assertFalse(d.isShowing());
        assertEquals(1, list.getChildCount());
        assertEquals("Booster", card(0, titleTextView).getText().toString());
    }

    @Test
    public void deleteAfterConfirmationEmptiesTheList() {
        add("Rabies shot", "");
        click(openEditor(), deleteMedicalButton);
        yes();
        assertEquals(View.VISIBLE, TestSupport.view(activity, noMedicalsTextView).getVisibility());
    }

    @Test
    public void emptyTitleToastsAndClosingWithInputAsks() {
        // An empty title shows the toast and leaves the dialog open; dismiss() with input typed
        // must not close it but ask first, and only confirming with yes closes it, with nothing
        // saved.
        Dialog d = add("", "comment");
        assertEquals(activity.getString(com.dorvilia.petscarehealth.R.string.medical_dialog_toast_title_empty),
                ShadowToast.getTextOfLatestToast());
        d.dismiss();
        assertTrue(d.isShowing());
        yes();
        assertFalse(d.isShowing());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
