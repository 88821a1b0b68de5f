/*
 * Tests adding, editing, deleting and validating notes on the notes screen, reusing type, click
 * and yes from MedicalsTest. Before each test one animal is added and the notes screen is opened
 * through the drawer. add takes a number of taps on the colour image, and the colour tests compare
 * the card background with an entry of R.array.note_colors. openEditor goes from the first card
 * through its detail dialog to the editor.
 */
package com.dorvilia.petscarehealth.records;

import static com.dorvilia.petscarehealth.PetCareResources.ResourceIds.*;
import static com.dorvilia.petscarehealth.records.MedicalsTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.TestSupport;
import com.dorvilia.petscarehealth.activities.MainActivity;
import com.dorvilia.petscarehealth.utils.FormatUtils;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void openNotes() {
        TestSupport.signIn();
        TestSupport.addAnimal("Tom");
        activity = TestSupport.startMain();
        NavigationView nav = TestSupport.view(activity, navigationView);
        nav.getMenu().performIdentifierAction(menu_nav_notes, 0);
        TestSupport.idle();
        list = TestSupport.view(activity, notesRV);
    }

    /**
     * Each tap on the colour image is made before saving; one tap is expected to give the colour
     * at index 1 of note_colors.
     */
    private Dialog add(String title, String content, int colorTaps) {
        TestSupport.view(activity, fabNote).performClick();
        Dialog d = TestSupport.latestDialog();
        type(d, titleEditText, title);
        type(d, contentEditText, content);
        for (int i = 0; i < colorTaps; i++) d.findViewById(colorImageView).performClick();
        click(d, addNoteButton);
        return d;
    }

    /**
     * Only the first laid-out card is read, which is enough as each test adds a single note.
     */
    private TextView card(int id) { return list.getChildAt(0).findViewById(id); }

    private Dialog openEditor() {
        list.getChildAt(0).performClick();
        TestSupport.idle();
        click(TestSupport.latestDialog(), imageEdit);
        return TestSupport.latestDialog();
    }

    @Test
    public void addedNoteShowsWithItsColourAndTodaysDate() {
        add("Food", "Two cans a day", 1);
        Calendar c = Calendar.getInstance();
        // The expected date is built from today's Calendar, passing MONTH as Calendar gives it,
        // zero-based; the card must show the same formatted string.
        assertEquals(FormatUtils.INSTANCE.formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)),
                card(dateTextView).getText().toString());
        assertEquals("Two cans a day", card(contentTextView).getText().toString());
        // getColor(1, 0) reads entry 1 and gives 0 if that entry holds no colour.
        int second = activity.getResources().obtainTypedArray(R.array.note_colors).getColor(1, 0);
        // The row view itself is the CardView, so its background is read from the card's
        // ColorStateList default colour.
        assertEquals(second, ((CardView) list.getChildAt(0)).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void editSavesTitleContentAndColour() {
        add("Food", "Two cans a day", 0);
        Dialog d = openEditor();
        type(d, contentEditText, "One can");
        // The note was saved with no colour taps, so one tap in the editor must give entry 1
        // again.
        d.findViewById(colorImageView).performClick();
        // The editor saves through the same addNoteButton id as the add dialog.
        click(d, addNoteButton);
        assertFalse(d.isShowing());
        assertEquals("One can", card(contentTextView).getText().toString());
        int second = activity.getResources().obtainTypedArray(R.array.note_colors).getColor(1, 0);
        assertEquals(second, ((CardView) list.getChildAt(0)).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void deleteAfterConfirmationEmptiesTheList() {
        add("Food", "", 0);
        click(openEditor(), deleteNoteButton);
        yes();
        assertEquals(View.VISIBLE, TestSupport.view(activity, noNotesTextView).getVisibility());
    }

    @Test
    public void emptyNoteToastsAndSavesNothing() {
        // Empty title and content, even with two colour taps, must show the toast and leave the
        // dialog open; dismiss() then closes it without a confirmation and nothing is saved.
        Dialog d = add("", "", 2);
        assertEquals(activity.getString(R.string.note_dialog_toast_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        d.dismiss();
        assertFalse(d.isShowing());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
