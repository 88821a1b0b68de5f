package com.dorvilia.petscarehealth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.dorvilia.petscarehealth.R;

import kotlin.Unit;

import org.jetbrains.anko.AndroidDialogsKt;

/**
 * Base of the medical, note and reminder editors. As in GalleryItemDialog, closing a form that
 * holds input asks first, and a delete runs only after the user confirms it.
 */
public abstract class RecordDialog extends Dialog {

  protected final Context context;

  RecordDialog(@NonNull Context passedContext, @StyleRes int themeResId) {
    super(passedContext, themeResId);
    this.context = passedContext;
  }

  /** Whether closing now would lose typed input. */
  protected abstract boolean hasInput();

  /** Closes without asking, after a save or a delete. */
  protected final void close() {
    super.dismiss();
  }

  protected final void confirmDelete(int question, int yes, int no, Runnable delete) {
    AndroidDialogsKt.alert(context, question, null, builder -> {
      builder.positiveButton(yes, dialog -> {
        delete.run();
        close();
        return Unit.INSTANCE;
      });
      // Only the alert closes; nothing is deleted.
      builder.negativeButton(no, DeleteCancelHandler.INSTANCE);
      return Unit.INSTANCE;
    }).show();
  }

  @Override
  public void dismiss() {
    if (hasInput()) {
      AndroidDialogsKt.alert(context, R.string.dialog_back_pressed_question, null, builder -> {
        builder.positiveButton(R.string.dialog_ok_button, dialog -> {
          close();
          return Unit.INSTANCE;
        });
        builder.negativeButton(R.string.dialog_cancel_button, BackPressCancelHandler.INSTANCE);
        return Unit.INSTANCE;
      }).show();
    } else {
      close();
    }
  }
}
