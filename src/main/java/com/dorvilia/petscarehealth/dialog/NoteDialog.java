/*
 * Dialog that adds a note for the set animal or, with setNote called before show, edits or deletes
 * that note. onCreate loads the colour list from resources, starts at the note's colour or the
 * first one, and wires the swatch to nextColor. save needs a title or content. A new note gets
 * today's date, while an edited note keeps its key and original date, and both take the current
 * colour.
 */
package com.dorvilia.petscarehealth.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvilia.petscarehealth.PetCareResources;
import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.auth.NotesPresenter;
import com.dorvilia.petscarehealth.model.Animal;
import com.dorvilia.petscarehealth.model.Note;
import com.dorvilia.petscarehealth.utils.FormatUtils;

import java.util.Calendar;

import org.jetbrains.anko.ToastsKt;

/**
 * Adds a note, or with setNote edits and deletes that note of the set animal. A tap on the colour
 * swatch moves to the next colour of R.array.note_colors.
 */
public final class NoteDialog extends RecordDialog {

  private final NotesPresenter presenter = new NotesPresenter();
  private Animal animal;
  private Note note;
  /**
   * Filled from R.array.note_colors in onCreate, so nextColor is valid only after creation.
   */
  private int[] colors;
  /**
   * The current colour as an int, shown on the swatch and saved with the note.
   */
  private int color;

  public NoteDialog(@NonNull Context passedContext, @StyleRes int themeResId) {
    super(passedContext, themeResId);
  }

  public final void setAnimal(@NonNull Animal animal) {
    this.animal = animal;
  }

  public final void setNote(@NonNull Note note) {
    this.note = note;
  }

  private EditText field(int id) {
    return findViewById(id);
  }

  private String text(int id) {
    return field(id).getText().toString();
  }

  @Override
  protected boolean hasInput() {
    return (text(PetCareResources.ResourceIds.titleEditText) + text(PetCareResources.ResourceIds.contentEditText))
        .length() > 0;
  }

  private void showColor() {
    findViewById(PetCareResources.ResourceIds.colorImageView).setBackgroundColor(color);
  }

  private void nextColor() {
    // A linear search for the current colour, then a step to the next. With colors [A, B, C], B is
    // found at 1 and gives C, and C is found at 2 and wraps to A.
    int i = 0;
    while (i < colors.length && colors[i] != color) i++;
    // After the last colour, or from a colour not in the list, it starts again at the first.
    color = colors[i < colors.length ? (i + 1) % colors.length : 0];
    showColor();
  }

  private void save() {
    String title = text(PetCareResources.ResourceIds.titleEditText);
    String content = text(PetCareResources.ResourceIds.contentEditText);
    // Either a title or content is enough.
    if ((title + content).isEmpty()) {
      ToastsKt.toast(context, R.string.note_dialog_toast_empty);
      return;
    }
    if (note == null) {
      Calendar c = Calendar.getInstance();
      // The date is stamped once when the note is created.
      String today = FormatUtils.INSTANCE.formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
      presenter.addNote(animal.getKey(), new Note(null, title, today, content, color));
    } else {
      // Editing keeps the key and the original date, and replaces the title, content and colour.
      presenter.updateNote(animal.getKey(), new Note(note.getKey(), title, note.getDate(), content, color));
    }
    close();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_note);
    TypedArray array = context.getResources().obtainTypedArray(R.array.note_colors);
    colors = new int[array.length()];
    // getColor gives 0 for an entry it cannot read as a colour.
    for (int i = 0; i < colors.length; i++) colors[i] = array.getColor(i, 0);
    // The TypedArray is recycled once the ints are copied out, and it must not be read afterwards.
    array.recycle();
    // An edited note keeps its stored colour even when that colour is not in the list, and
    // nextColor then restarts at the first.
    color = note != null ? note.getColor() : colors[0];
    showColor();
    findViewById(PetCareResources.ResourceIds.colorImageView).setOnClickListener(v -> nextColor());

    Button add = findViewById(PetCareResources.ResourceIds.addNoteButton);
    View delete = findViewById(PetCareResources.ResourceIds.deleteNoteButton);
    if (note != null) {
      field(PetCareResources.ResourceIds.titleEditText).setText(note.getTitle());
      field(PetCareResources.ResourceIds.contentEditText).setText(note.getContent());
      // In edit mode the add button is relabelled, but it still calls save, which updates.
      add.setText(R.string.note_dialog_save);
    }
    delete.setVisibility(note != null ? View.VISIBLE : View.GONE);
    add.setOnClickListener(v -> save());
    // The note is deleted only after the user confirms, using the keys of the set animal and note.
    delete.setOnClickListener(v -> confirmDelete(R.string.note_dialog_delete_question,
        R.string.records_delete_yes, R.string.records_delete_no, () -> presenter.deleteNote(animal.getKey(), note.getKey())));
  }
}
