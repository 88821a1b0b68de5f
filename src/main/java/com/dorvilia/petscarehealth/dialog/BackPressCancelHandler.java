/*
 * Singleton one-argument function that closes the dialog handed to it; GalleryItemDialog passes it
 * as the Cancel action of its close-confirmation alert, so only that alert goes away.
 */
package com.dorvilia.petscarehealth.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class BackPressCancelHandler extends Lambda implements Function1 {

  public static final BackPressCancelHandler INSTANCE;

  /**
   * Untyped entry the alert builder calls: casts, closes, and returns Unit.
   */
  public Object invoke(Object dialog) {
    invoke((DialogInterface) dialog);
    return Unit.INSTANCE;
  }

  public final void invoke(@NonNull DialogInterface it) {
    it.dismiss();
  }

  BackPressCancelHandler() {
    super(1);
  }

  static {
    INSTANCE = new BackPressCancelHandler();
  }
}
