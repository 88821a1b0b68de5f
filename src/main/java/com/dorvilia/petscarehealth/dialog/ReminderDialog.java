/*
 * Form for one animal's reminder: its text, a start date and time picked with the platform
 * pickers, and an optional repeat given as a count and a unit. onCreate builds the spinners, wires
 * the pickers, and loads either the current moment or the given reminder's values into the fields.
 * It then shows the add button, or the edit and delete buttons. Saving builds a new Reminder from
 * the form, hands it to ReminderStore and sets its alarm through CalendarHelper. Deleting removes
 * the reminder from the store and cancels its alarm, after the confirm alert from RecordDialog.
 */
package com.dorvilia.petscarehealth.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dorvilia.petscarehealth.PetCareResources;
import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.auth.ReminderStore;
import com.dorvilia.petscarehealth.model.Animal;
import com.dorvilia.petscarehealth.model.Reminder;
import com.dorvilia.petscarehealth.utils.CalendarHelper;
import com.dorvilia.petscarehealth.utils.FormatUtils;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Dialog that adds a reminder or, once setReminder was called, edits or deletes that reminder.
 * setAnimal must be called before show.
 */
public final class ReminderDialog extends RecordDialog {

  // Stored values of the units shown by R.array.reminder_dialog_intervals, in the same order.
  private static final String[] INTERVAL_TYPES = {"days", "weeks", "months"};
  /**
   * Smallest length of the repeat-count spinner, which offers 1 up to this value; onCreate
   * lengthens the list when a stored count is larger.
   */
  private static final int MAX_INTERVALS = 30;

  /**
   * Each dialog creates its own store for its add, update and delete calls.
   */
  private final ReminderStore reminderStore = new ReminderStore();
  private Animal animal;
  private Reminder reminder;
  /**
   * Date and time picked so far, kept here between picker callbacks and the save. Month is
   * zero-based, as Calendar and DatePickerDialog use it, so March is 2.
   */
  private int year, month, day, hour, minute;

  public ReminderDialog(@NonNull Context passedContext, @StyleRes int themeResId) {
    super(passedContext, themeResId);
  }

  public final void setAnimal(@NonNull Animal animal) {
    this.animal = animal;
  }

  public final void setReminder(@NonNull Reminder reminder) {
    this.reminder = reminder;
  }

  private EditText contentEditText() {
    return findViewById(PetCareResources.ResourceIds.contentEditText);
  }

  private CheckBox onceCheckBox() {
    return findViewById(PetCareResources.ResourceIds.onceCheckBox);
  }

  private Spinner daysSpinner() {
    return findViewById(PetCareResources.ResourceIds.daysSpinner);
  }

  private Spinner intervalsSpinner() {
    return findViewById(PetCareResources.ResourceIds.intervalsSpinner);
  }

  @Override
  protected boolean hasInput() {
    // Any non-empty content text counts as input, so RecordDialog asks before closing, and save
    // refuses to run without it.
    return contentEditText().getText().toString().length() > 0;
  }

  private String animalKey() {
    String key = animal != null ? animal.getKey() : null;
    // Store calls get the animal's key, or an empty string when setAnimal was not called or the
    // animal has no key.
    return key != null ? key : "";
  }

  private void showDateTime() {
    EditText dateEditText = findViewById(PetCareResources.ResourceIds.dateEditText);
    // Called after each picker choice and once from populateFields, so both text fields always
    // match the stored values.
    dateEditText.setText(FormatUtils.INSTANCE.formatDate(year, month, day));
    EditText timeEditText = findViewById(PetCareResources.ResourceIds.time);
    timeEditText.setText(FormatUtils.INSTANCE.formatTime(hour, minute));
  }

  private void bindDateTimeFields() {
    findViewById(PetCareResources.ResourceIds.dateEditText).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The picker opens at the current values and writes its choice back before the text is
        // redrawn.
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker datePicker, int pickedYear, int pickedMonth, int pickedDay) {
            year = pickedYear;
            month = pickedMonth;
            day = pickedDay;
            showDateTime();
          }
        }, year, month, day).show();
      }
    });
    findViewById(PetCareResources.ResourceIds.time).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
          @Override
          public void onTimeSet(TimePicker timePicker, int pickedHour, int pickedMinute) {
            hour = pickedHour;
            minute = pickedMinute;
            showDateTime();
          }
        }, hour, minute, true).show();
      }
    });
  }

  private void bindRepetitionFields(int count) {
    Integer[] numbers = new Integer[count];
    // Counts start at 1, so position p holds count p + 1; with count 30 the spinner offers 1 to
    // 30.
    for (int i = 0; i < count; i++) numbers[i] = i + 1;
    ArrayAdapter<Integer> numbersAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, numbers);
    numbersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    daysSpinner().setAdapter(numbersAdapter);
    ArrayAdapter<CharSequence> unitsAdapter = ArrayAdapter.createFromResource(context,
        R.array.reminder_dialog_intervals, android.R.layout.simple_spinner_item);
    unitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    intervalsSpinner().setAdapter(unitsAdapter);
    // A one-time reminder greys out both spinners. Their selections stay, but readForm ignores
    // them.
    onceCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean once) {
        daysSpinner().setEnabled(!once);
        intervalsSpinner().setEnabled(!once);
      }
    });
  }

  // Add mode starts at the current date and time, once; edit mode shows the reminder's values.
  private void populateFields() {
    // Starts as one-time and becomes repeating only for a stored reminder with a positive count
    // and a known unit.
    boolean once = true;
    if (reminder == null) {
      Calendar c = Calendar.getInstance();
      year = c.get(Calendar.YEAR);
      month = c.get(Calendar.MONTH);
      day = c.get(Calendar.DAY_OF_MONTH);
      hour = c.get(Calendar.HOUR_OF_DAY);
      minute = c.get(Calendar.MINUTE);
    } else {
      contentEditText().setText(reminder.getText());
      year = reminder.getYear();
      month = reminder.getMonth();
      day = reminder.getDay();
      hour = reminder.getHour();
      minute = reminder.getMinute();
      // Maps the stored unit back to its spinner position; an unknown unit gives -1, and the
      // reminder is then shown as one-time. Example: 2 "weeks" selects count position 1 and unit
      // position 1.
      int unit = Arrays.asList(INTERVAL_TYPES).indexOf(reminder.getTypeInterval());
      if (reminder.getNumberIntervals() > 0 && unit >= 0) {
        once = false;
        daysSpinner().setSelection(reminder.getNumberIntervals() - 1);
        intervalsSpinner().setSelection(unit);
      }
    }
    // Set after the spinners are filled, so the listener from bindRepetitionFields can enable or
    // disable them when the box changes.
    onceCheckBox().setChecked(once);
    showDateTime();
  }

  private Reminder readForm(String key) {
    // Builds a fresh Reminder rather than changing the one being edited. For a one-time reminder,
    // numberIntervals and typeInterval keep the model defaults 0 and null.
    Reminder result = new Reminder();
    result.setKey(key);
    result.setAnimalName(animal != null ? animal.getName() : null);
    result.setText(contentEditText().getText().toString());
    result.setYear(year);
    result.setMonth(month);
    result.setDay(day);
    result.setHour(hour);
    result.setMinute(minute);
    if (!onceCheckBox().isChecked()) {
      // The adapter holds Integer items, so the selected item is the count itself, not its
      // position.
      result.setNumberIntervals((Integer) daysSpinner().getSelectedItem());
      result.setTypeInterval(INTERVAL_TYPES[intervalsSpinner().getSelectedItemPosition()]);
    }
    return result;
  }

  // Saves the form through the store and sets its alarm; an empty text only shows a toast.
  private void save() {
    if (!hasInput()) {
      Toast.makeText(context, R.string.reminder_dialog_toast_empty_text, Toast.LENGTH_SHORT).show();
      return;
    }
    // An edit keeps the old key so the store updates the same entry; an add passes null.
    Reminder result = readForm(reminder != null ? reminder.getKey() : null);
    if (reminder == null)
      reminderStore.addReminder(animalKey(), result);
    else
      reminderStore.updateReminder(animalKey(), result);
    // The alarm is set only when result has a key after the store call. That key also fixes which
    // earlier alarm a new schedule replaces.
    if (result.getKey() != null)
      CalendarHelper.INSTANCE.addEvent(context, result);
    close();
  }

  private void bindButtons() {
    View.OnClickListener saveListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        save();
      }
    };
    Button addButton = findViewById(PetCareResources.ResourceIds.addReminderButton);
    Button editButton = findViewById(PetCareResources.ResourceIds.editReminderButton);
    Button deleteButton = findViewById(PetCareResources.ResourceIds.deleteReminderButton);
    addButton.setOnClickListener(saveListener);
    editButton.setOnClickListener(saveListener);
    // Add mode shows only the add button. Edit mode shows edit and delete, and both rely on the
    // reminder being set.
    addButton.setVisibility(reminder == null ? View.VISIBLE : View.GONE);
    editButton.setVisibility(reminder == null ? View.GONE : View.VISIBLE);
    deleteButton.setVisibility(reminder == null ? View.GONE : View.VISIBLE);
    deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        confirmDelete(R.string.reminder_dialog_delete_question, R.string.reminder_dialog_delete_yes,
            R.string.reminder_dialog_delete_no, new Runnable() {
              @Override
              public void run() {
                // Both the stored entry and its alarm are removed; confirmDelete then closes the
                // form.
                String key = reminder.getKey();
                reminderStore.deleteReminder(animalKey(), key != null ? key : "");
                CalendarHelper.INSTANCE.cancel(context, reminder);
              }
            });
      }
    });
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.dialog_reminder);

    // A stored count above 30 widens the spinner so that setSelection in populateFields stays in
    // range. A count of 45 gives 45 entries and selects position 44.
    int stored = reminder != null ? reminder.getNumberIntervals() : 0;
    this.bindRepetitionFields(Math.max(MAX_INTERVALS, stored));
    this.bindDateTimeFields();
    // Runs after the adapters exist, because it selects spinner positions.
    this.populateFields();
    this.bindButtons();
  }
}
