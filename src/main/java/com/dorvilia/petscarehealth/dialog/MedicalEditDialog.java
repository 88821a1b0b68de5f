/*
 * Dialog that adds a medical record for the set animal or, given an existing record, edits or
 * deletes it. Callers set the animal, and the item if editing, before show, because onCreate reads
 * item to pick the mode and fill the fields. save builds a MedicalRecord from the four fields,
 * keeping the item's key when editing, and passes it to MedicalsPresenter's add or update. Delete
 * first asks through confirmDelete. hasInput reports to RecordDialog whether any field holds text.
 */
package com.dorvilia.petscarehealth.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.EditText;

import com.dorvilia.petscarehealth.PetCareResources;
import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.auth.MedicalsPresenter;
import com.dorvilia.petscarehealth.model.Animal;
import com.dorvilia.petscarehealth.model.MedicalRecord;
import com.dorvilia.petscarehealth.utils.FormatUtils;

import java.util.Calendar;

import org.jetbrains.anko.ToastsKt;

/**
 * Adds a medical record, or with setItem edits and deletes that record of the set animal.
 */
public final class MedicalEditDialog extends RecordDialog {

  private final MedicalsPresenter presenter = new MedicalsPresenter();
  private Animal animal;
  /**
   * Null means add mode, and a record set here means edit mode.
   */
  private MedicalRecord item;

  public MedicalEditDialog(@NonNull Context passedContext, @StyleRes int themeResId) {
    super(passedContext, themeResId);
  }

  public final void setAnimal(@NonNull Animal animal) {
    this.animal = animal;
  }

  public final void setItem(@NonNull MedicalRecord item) {
    this.item = item;
  }

  private String text(int id) {
    EditText editText = findViewById(id);
    return editText.getText().toString();
  }

  private void setText(int id, String text) {
    EditText editText = findViewById(id);
    editText.setText(text);
  }

  @Override
  protected boolean hasInput() {
    // The joined text is non-empty exactly when at least one of the four fields is non-empty.
    return (text(PetCareResources.ResourceIds.titleEditText) + text(PetCareResources.ResourceIds.dateEditText)
        + text(PetCareResources.ResourceIds.hospitalEditText) + text(PetCareResources.ResourceIds.commentEditText))
        .length() > 0;
  }

  private void pickDate() {
    Calendar c = Calendar.getInstance();
    // The picker opens on today, and its zero-based month goes unchanged to formatDate.
    new DatePickerDialog(context, (picker, year, month, day) ->
        setText(PetCareResources.ResourceIds.dateEditText, FormatUtils.INSTANCE.formatDate(year, month, day)),
        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
  }

  private void save() {
    String title = text(PetCareResources.ResourceIds.titleEditText);
    // Only the title is required.
    if (title.isEmpty()) {
      ToastsKt.toast(context, R.string.medical_dialog_toast_title_empty);
      return;
    }
    // Adding passes a null key, which addMedical replaces with a generated one, while editing
    // keeps the item's key so update rewrites the same record.
    MedicalRecord record = new MedicalRecord(item != null ? item.getKey() : null, title,
        text(PetCareResources.ResourceIds.dateEditText), text(PetCareResources.ResourceIds.hospitalEditText),
        text(PetCareResources.ResourceIds.commentEditText));
    // animal must have been set before this point.
    if (item == null) presenter.addMedical(animal.getKey(), record);
    else presenter.updateMedical(animal.getKey(), record);
    // The dialog closes right after handing over the write and does not wait for it.
    close();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_medical_edit);
    // Decided once at creation, so setItem must come before show to open in edit mode.
    boolean editing = item != null;
    if (editing) {
      setText(PetCareResources.ResourceIds.titleEditText, item.getTitle());
      setText(PetCareResources.ResourceIds.dateEditText, item.getDate());
      setText(PetCareResources.ResourceIds.hospitalEditText, item.getHospital());
      setText(PetCareResources.ResourceIds.commentEditText, item.getComment());
    }
    View add = findViewById(PetCareResources.ResourceIds.addMedicalButton);
    View edit = findViewById(PetCareResources.ResourceIds.editMedicalButton);
    View delete = findViewById(PetCareResources.ResourceIds.deleteMedicalButton);
    // Add shows only when adding, and edit and delete only when editing.
    add.setVisibility(editing ? View.GONE : View.VISIBLE);
    edit.setVisibility(editing ? View.VISIBLE : View.GONE);
    delete.setVisibility(editing ? View.VISIBLE : View.GONE);
    add.setOnClickListener(v -> save());
    // Both buttons call save, which picks add or update from item.
    edit.setOnClickListener(v -> save());
    // The record is deleted only after the user confirms.
    delete.setOnClickListener(v -> confirmDelete(R.string.medical_dialog_delete_question,
        R.string.records_delete_yes, R.string.records_delete_no, () -> presenter.deleteMedical(animal.getKey(), item.getKey())));
    findViewById(PetCareResources.ResourceIds.dateEditText).setOnClickListener(v -> pickDate());
  }
}
