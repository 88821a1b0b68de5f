/*
 * Records one dated weight or height value for an animal. The caller sets type and animal, and
 * onCreate inflates the layout and wires the date field and both buttons. The positive button
 * validates the form, saves through AnimalSource according to type, and closes. The negative
 * button closes without saving. A type other than "weight" or "height" saves nothing but still
 * closes on a valid form.
 */
package com.dorvilia.petscarehealth.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import com.dorvilia.petscarehealth.PetCareResources;
import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.auth.AnimalSource;
import com.dorvilia.petscarehealth.model.Animal;
import com.dorvilia.petscarehealth.utils.FormatUtils;

import java.util.Calendar;

public final class MeasurementDialog extends Dialog {

  private final Context context;
  private final AnimalSource measurementStore = new AnimalSource();
  /**
   * Starts as "" so the switch never receives null; that value matches no case.
   */
  private String type = "";
  /**
   * Must be set before a valid positive click, since both save methods read animal.getKey()
   * without a null check.
   */
  private Animal animal;

  public MeasurementDialog(@NonNull Context context, @StyleRes int themeResId) {
    super(context, themeResId);
    this.context = context;
  }

  private void bindDateField() {
    final TextInputEditText dateEditText = findViewById(PetCareResources.ResourceIds.dateEditText);
    dateEditText.setOnClickListener(dateClickListener);
  }

  private void bindButtons() {
    Button positiveButton = findViewById(PetCareResources.ResourceIds.positiveButton);
    Button negativeButton = findViewById(PetCareResources.ResourceIds.negativeButton);

    positiveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // On an invalid form a toast is shown and the dialog stays open with the input kept.
        if (hasRequiredFields()) {
          switch (type) {
            case "weight":
              saveWeight();
              break;
            case "height":
              saveHeight();
              break;
          }
          // Reached after any valid form, including a type that matched no case.
          dismiss();
        } else {
          Toast.makeText(getContext(), R.string.dialog_values_toast_form_invalid, Toast.LENGTH_SHORT).show();
        }
      }
    });
    negativeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        dismiss();
      }
    });
  }

  /**
   * Both fields must be non-empty and the value a number, such as Float.parseFloat in the save
   * methods reads; a lone "." is not.
   */
  private boolean hasRequiredFields() {
    TextInputEditText dateEditText = findViewById(PetCareResources.ResourceIds.dateEditText);
    TextInputEditText valueEditText = findViewById(PetCareResources.ResourceIds.valueEditText);
    try {
      // The parsed value is thrown away; this is only a check. For example "12.5" passes, while ""
      // or "abc" throw and make the method return false.
      Float.parseFloat(valueEditText.getText().toString());
    } catch (NumberFormatException e) {
      return false;
    }

    // An empty date fails here even when the value parsed.
    return dateEditText.getText().toString().length() > 0 && valueEditText.getText().toString().length() > 0;
  }

  /**
   * Same behaviour as the gallery dialog's picker: it starts at today and overwrites the date
   * field with the formatted choice.
   */
  private final View.OnClickListener dateClickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View view) {

      final Calendar c = Calendar.getInstance();
      int year = c.get(Calendar.YEAR);
      int month = c.get(Calendar.MONTH);
      int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
      DatePickerDialog dpd = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

        @Override
        public final void onDateSet(DatePicker datePicker,
                                    int year, int month, int day) {
          String result = FormatUtils.INSTANCE.formatDate(year, month, day);
          TextInputEditText dateEditText = findViewById(PetCareResources.ResourceIds.dateEditText);
          dateEditText.setText(result);
        }
      }, year, month, dayOfMonth);
      dpd.show();
    }
  };

  public final void setAnimal(Animal animal) {
    this.animal = animal;
  }

  public final void setType(@NonNull String type) {
    this.type = type;
  }

  private void saveHeight() {
    TextInputEditText dateEditText    = findViewById(PetCareResources.ResourceIds.dateEditText);
    TextInputEditText valueEditText   = findViewById(PetCareResources.ResourceIds.valueEditText);
    String            date            = dateEditText.getText().toString();
    // This cannot fail on the save path, because hasRequiredFields parsed the same text just
    // before the switch called this method.
    float             valueFieldValue = Float.parseFloat(valueEditText.getText().toString());
    measurementStore.addHeight(date, valueFieldValue, animal.getKey());
  }

  private void saveWeight() {
    TextInputEditText dateEditText    = findViewById(PetCareResources.ResourceIds.dateEditText);
    TextInputEditText valueEditText   = findViewById(PetCareResources.ResourceIds.valueEditText);
    String            date            = dateEditText.getText().toString();
    // Parsed again from the field rather than reused from validation; for example "70.5" becomes
    // 70.5f.
    float             valueFieldValue = Float.parseFloat(valueEditText.getText().toString());
    measurementStore.addWeight(date, valueFieldValue, animal.getKey());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_add_measurement_value);

    // Both bind steps need setContentView to have run first, or findViewById finds no views.
    bindDateField();
    bindButtons();
  }
}
