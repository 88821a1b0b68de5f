/*
 * Robolectric tests for reminders: adding one through the dialog with date and time pickers, the
 * card text, editing, deleting, and the alarms seen through the shadow AlarmManager. addWalk saves
 * one repeating reminder; openEditor goes from its card through the detail dialog to the editor.
 * Alarm times are checked against at, which builds the expected epoch millis. Firing an alarm's
 * PendingIntent and sending a boot broadcast exercise the notification and the rescheduling of
 * stored reminders.
 */
package com.dorvilia.petscarehealth.reminders;

import static com.dorvilia.petscarehealth.TestSupport.idle;
import static com.dorvilia.petscarehealth.TestSupport.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvilia.petscarehealth.PetCareResources.ResourceIds;
import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.TestSupport;
import com.dorvilia.petscarehealth.activities.MainActivity;
import com.dorvilia.petscarehealth.auth.ReminderStore;
import com.dorvilia.petscarehealth.model.Animal;
import com.dorvilia.petscarehealth.model.Reminder;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * Next calendar year, computed once when the class loads, so the picked 5 March always lies in
     * the future whatever day the tests run.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    private void openReminders() {
        TestSupport.signIn();
        TestSupport.addAnimal("Rex");
        activity = TestSupport.startMain();
        NavigationView nav = TestSupport.view(activity, ResourceIds.navigationView);
        nav.getMenu().performIdentifierAction(R.id.menu_nav_reminders, 0);
        idle();
    }

    /**
     * Only types the text; the caller decides whether to press the add button.
     */
    private Dialog openAddDialog(String text) {
        TestSupport.view(activity, ResourceIds.fabReminder).performClick();
        idle();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(ResourceIds.contentEditText)).setText(text);
        return dialog;
    }

    /** Saves "Walk" on 5 March next year at 14:30, every 2 weeks. */
    private void addWalk() {
        Dialog dialog = openAddDialog("Walk");
        dialog.findViewById(ResourceIds.dateEditText).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) latestDialog();
        // DatePicker months are zero-based, so 2 is March, matching "-03-05" on the card.
        datePicker.updateDate(YEAR, 2, 5);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        dialog.findViewById(ResourceIds.time).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) latestDialog();
        timePicker.updateTime(14, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((CheckBox) dialog.findViewById(ResourceIds.onceCheckBox)).setChecked(false);
        ((Spinner) dialog.findViewById(ResourceIds.daysSpinner)).setSelection(1);
        ((Spinner) dialog.findViewById(ResourceIds.intervalsSpinner)).setSelection(1);
        dialog.findViewById(ResourceIds.addReminderButton).performClick();
        idle();
    }

    private View card() {
        RecyclerView list = TestSupport.view(activity, ResourceIds.remindersRV);
        return list.getChildAt(0);
    }

    private String cardText(int id) {
        return ((TextView) card().findViewById(id)).getText().toString();
    }

    private Dialog openEditor() {
        // The tap goes to the card's mainCardView, not to the row view itself.
        card().findViewById(ResourceIds.mainCardView).performClick();
        idle();
        latestDialog().findViewById(ResourceIds.editImage).performClick();
        idle();
        return latestDialog();
    }

    /**
     * Reads the pending alarms afresh on each call, so the results of earlier calls are not
     * updated.
     */
    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * clear() zeroes seconds and milliseconds so the result matches a whole-minute alarm; the
     * month is zero-based and days are added through DAY_OF_MONTH, so at(YEAR, 2, 5, 14, 30, 14)
     * gives 19 March at 14:30 in the default time zone.
     */
    private static long at(int year, int month, int day, int hour, int minute, int plusDays) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute);
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c.getTimeInMillis();
    }

    @Test
    public void addedReminderShowsItsDateAndRepetition() {
        openReminders();
        addWalk();
        // The card puts the date, a space, a line break and then the time.
        assertEquals(YEAR + "-03-05 \n14:30", cardText(ResourceIds.dateTextView));
        assertEquals("Every 2 weeks", cardText(ResourceIds.repetitionTextView));
        assertEquals("Walk", cardText(ResourceIds.textTextView));
    }

    @Test
    public void editSavesTheChangedReminder() {
        openReminders();
        addWalk();
        Dialog editor = openEditor();
        ((EditText) editor.findViewById(ResourceIds.contentEditText)).setText("Long walk");
        ((CheckBox) editor.findViewById(ResourceIds.onceCheckBox)).setChecked(true);
        editor.findViewById(ResourceIds.editReminderButton).performClick();
        idle();
        assertEquals("Long walk", cardText(ResourceIds.textTextView));
        assertEquals("Once", cardText(ResourceIds.repetitionTextView));
    }

    @Test
    public void deleteAfterConfirmationRemovesReminderAndAlarm() {
        openReminders();
        addWalk();
        openEditor().findViewById(ResourceIds.deleteReminderButton).performClick();
        idle();
        // The confirmation's positive button is found by android.R.id.button1 instead of casting
        // the dialog.
        latestDialog().findViewById(android.R.id.button1).performClick();
        idle();
        assertEquals(View.VISIBLE, TestSupport.view(activity, ResourceIds.noRemindersTextView).getVisibility());
        // Deleting must also remove the scheduled alarm, not just the card.
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void alarmIsSetAtTheReminderTime() {
        openReminders();
        addWalk();
        assertEquals(1, alarms().size());
        // One RTC_WAKEUP alarm exactly at the picked minute.
        assertEquals(AlarmManager.RTC_WAKEUP, alarms().get(0).type);
        assertEquals(at(YEAR, 2, 5, 14, 30, 0), alarms().get(0).triggerAtTime);
    }

    @Test
    public void firedAlarmPostsNotificationAndSetsTheNextOne() throws Exception {
        openReminders();
        addWalk();
        // Sending the PendingIntent acts as the alarm firing: one notification on "channel_1" with
        // the animal name as title and the reminder text as body.
        alarms().get(0).operation.send();
        idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("channel_1", posted.get(0).getChannelId());
        assertEquals("Rex", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Walk", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Still a single alarm, now 14 days later, the two-week interval added to the first time.
        assertEquals(1, alarms().size());
        assertEquals(at(YEAR, 2, 5, 14, 30, 14), alarms().get(0).triggerAtTime);
    }

    @Test
    public void bootSchedulesTheStoredReminders() {
        TestSupport.signIn();
        for (String name : new String[] {"Rex", "Mia"}) {
            // Each stored reminder is in a past year, on day 1 at 9 h, repeating every 1 month;
            // two animals give two reminders.
            Reminder past = new Reminder();
            past.setText("Pills");
            past.setYear(2020);
            past.setDay(1);
            past.setHour(9);
            past.setNumberIntervals(1);
            past.setTypeInterval("months");
            new ReminderStore().addReminder(TestSupport.addAnimal(name).getKey(), past);
        }
        idle();
        // Writing through ReminderStore alone must not schedule anything; alarms appear only after
        // the boot broadcast.
        assertTrue(alarms().isEmpty());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(2, alarms().size());
        long now = System.currentTimeMillis();
        long time = alarms().get(0).triggerAtTime;
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(time);
        // The first alarm must be in the future and under 32 days away, one month with margin; the
        // 32L keeps the product in long, as 2,764,800,000 ms would overflow int.
        assertTrue(time > now && time - now < 32L * 24 * 3600 * 1000);
        assertEquals(1, next.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, next.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void emptyTextShowsToastAndSavesNothing() {
        openReminders();
        Dialog dialog = openAddDialog("");
        dialog.findViewById(ResourceIds.addReminderButton).performClick();
        idle();
        // Empty text must show the toast, keep the dialog open and leave the empty-list text
        // visible.
        assertEquals(app.getString(R.string.reminder_dialog_toast_empty_text), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, TestSupport.view(activity, ResourceIds.noRemindersTextView).getVisibility());
    }
}
