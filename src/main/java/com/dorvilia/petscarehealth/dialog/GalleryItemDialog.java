/*
 * Edit form for one gallery item of one animal. The caller sets the animal and item, and onCreate
 * inflates the layout, copies the item's title and date into the fields, and wires the date
 * picker, save and delete buttons. Save sends the typed title and date plus the item's stored path
 * and cache path to GalleryRepository. Delete asks first, then removes the record and the image.
 * dismiss is overridden to ask before closing while any field holds text. Save and delete close
 * through the superclass dismiss so they skip that question.
 */
package com.dorvilia.petscarehealth.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.dorvilia.petscarehealth.PetCareResources;
import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.auth.GalleryRepository;
import com.dorvilia.petscarehealth.model.Animal;
import com.dorvilia.petscarehealth.model.GalleryItem;
import com.dorvilia.petscarehealth.utils.FormatUtils;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AndroidDialogsKt;

public final class GalleryItemDialog extends Dialog {

  /**
   * Kept so the nested listeners can open alerts and date pickers on the context passed in.
   */
  private final Context context;
  private final GalleryRepository galleryStore = new GalleryRepository();
  /**
   * Both stay null until the setters run; each read of animal or item below is guarded.
   */
  private Animal animal;
  private GalleryItem item;

  public GalleryItemDialog(@NonNull Context passedContext, @StyleRes int themeResId) {
    super(passedContext, themeResId);
    this.context = passedContext;
  }

  /**
   * Returns true if either the title or the date holds text. dismiss uses this to decide whether
   * to ask before closing.
   */
  private boolean hasInput() {
    EditText titleEditText = findViewById(PetCareResources.ResourceIds.titleEditText);
    if (titleEditText.getText().toString().length() > 0) return true;
    EditText dateEditText = findViewById(PetCareResources.ResourceIds.dateEditText);
    return dateEditText.getText().toString().length() > 0;
  }

  /**
   * Opens a date picker starting at today, and writes the picked date into the date field,
   * replacing any earlier text. The month is passed on as the picker reports it, in the same
   * zero-based form as Calendar.MONTH.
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
          EditText dateEditText = findViewById(PetCareResources.ResourceIds.dateEditText);
          dateEditText.setText(result);
        }
      }, year, month, dayOfMonth);
      dpd.show();
    }
  };

  /**
   * The delete button shows a yes/no alert, and only Yes changes stored data.
   */
  private void bindDeleteButton() {
    Button deleteGalleryItemButton = findViewById(PetCareResources.ResourceIds.deleteGalleryItemButton);
    deleteGalleryItemButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AndroidDialogsKt.alert(context, R.string.edit_image_dialog_delete_question, null, new Function1() {
          public Object invoke(Object builder) {
            this.invoke((AlertBuilder) builder);
            return Unit.INSTANCE;
          }

          public final void invoke(@NonNull AlertBuilder builder) {
            Function1 yesListener = new Function1() {
              public Object invoke(Object dialog) {
                this.invoke((DialogInterface) dialog);
                return Unit.INSTANCE;
              }

              public final void invoke(@NonNull DialogInterface dialogInterface) {
                // Null keys become "" so deleteItem always receives non-null strings.
                String animalKey = animal != null ? animal.getKey() : null;
                if (animalKey == null) {
                  animalKey = "";
                }
                String itemKey = item != null ? item.getKey() : null;
                if (itemKey == null) {
                  itemKey = "";
                }
                galleryStore.deleteItem(animalKey, itemKey);

                // When the item has no path, the literal "image" is passed to deleteImage instead.
                String path = item != null ? item.getPath() : null;
                if (path == null) {
                  path = "image";
                }
                galleryStore.deleteImage(path);
                // Closes through the superclass because the fields still hold text here, and the
                // override would otherwise ask the close question after the delete.
                GalleryItemDialog.super.dismiss();
              }
            };
            builder.positiveButton(R.string.edit_image_dialog_delete_YES, yesListener);
            builder.negativeButton(R.string.edit_image_dialog_delete_NO, DeleteCancelHandler.INSTANCE);
          }
        }).show();
      }
    });
  }

  // Asks for confirmation before closing while the form holds any input.
  @Override
  public void dismiss() {
    // hasInput reads the current text, so a form filled from an existing item counts as input, and
    // closing it unchanged still asks first.
    if (hasInput()) {
      AndroidDialogsKt.alert(context, R.string.dialog_back_pressed_question, null, new Function1() {
        public Object invoke(Object builder) {
          this.invoke((AlertBuilder) builder);
          return Unit.INSTANCE;
        }

        public final void invoke(@NonNull AlertBuilder builder) {
          builder.positiveButton(R.string.dialog_ok_button, new Function1() {
            public Object invoke(Object dialog) {
              this.invoke((DialogInterface) dialog);
              return Unit.INSTANCE;
            }

            public final void invoke(@NonNull DialogInterface it) {
              // Must bypass the override: calling dismiss() here would run hasInput again and show
              // the same question again.
              GalleryItemDialog.super.dismiss();
            }
          });
          builder.negativeButton(R.string.dialog_cancel_button, BackPressCancelHandler.INSTANCE);
        }
      }).show();
    } else {
      super.dismiss();
    }
  }

  /**
   * Fields are filled only here, once per creation, so an item set after the dialog was created is
   * not shown until a new dialog is built. Without an item, both fields are set from null.
   */
  private void populateFields() {
    EditText titleEditText = findViewById(PetCareResources.ResourceIds.titleEditText);
    titleEditText.setText(item != null ? item.getTitle() : null);
    EditText dateEditText = findViewById(PetCareResources.ResourceIds.dateEditText);
    dateEditText.setText(item != null ? item.getDate() : null);
  }

  private void bindDateField() {
    final EditText dateEditText = findViewById(PetCareResources.ResourceIds.dateEditText);
    dateEditText.setOnClickListener(dateClickListener);
  }

  private void bindButtons() {
    // The save button writes whatever the fields hold.
    Button editImageButton = findViewById(PetCareResources.ResourceIds.editImageButton);
    editImageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String animalKey = animal != null ? animal.getKey() : null;
        if (animalKey == null) {
          animalKey = "";
        }
        String itemKey = item != null ? item.getKey() : null;
        if (itemKey == null) {
          itemKey = "";
        }
        EditText titleEditText = findViewById(PetCareResources.ResourceIds.titleEditText);
        String title = titleEditText.getText().toString();
        EditText dateEditText = findViewById(PetCareResources.ResourceIds.dateEditText);
        String date = dateEditText.getText().toString();
        // p first holds the item's path, which is copied into path, and is then reused for the
        // cache path. Each defaults to "" when it is missing.
        String p = item != null ? item.getPath() : null;
        if (p == null) {
          p = "";
        }
        String path = p;
        p = item != null ? item.getCachePath() : null;
        if (p == null) {
          p = "";
        }
        // Title and date are saved as typed, even when empty. No hasInput check happens on this
        // path.
        galleryStore.updateItem(animalKey, itemKey, title, date, path, p);
        // Closes without the unsaved-input question, since the text was just saved.
        GalleryItemDialog.super.dismiss();
      }
    });
  }

  public final void setAnimal(@NonNull Animal animal) {
    this.animal = animal;
  }

  public final void setItem(@NonNull GalleryItem item) {
    this.item = item;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.dialog_edit_gallery_item);

    // Runs after setContentView because each bind step looks up views in the inflated layout.
    // populateFields reads item, so setItem has to be called before the dialog is first shown.
    this.bindButtons();
    this.populateFields();
    this.bindDateField();
    this.bindDeleteButton();
  }

}
