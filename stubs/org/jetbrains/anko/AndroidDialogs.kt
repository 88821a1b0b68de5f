// Stand-in for anko's dialog helpers: alert() builds a platform AlertDialog through the AlertBuilder below.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * alert() builds a platform AlertDialog with only resource-id buttons and show(), while anko's
 * AlertBuilder also has string buttons, icons, items and more.
 */
interface AlertBuilder<out D : DialogInterface> {
    fun positiveButton(buttonText: Int, onClicked: (dialog: DialogInterface) -> Unit)

    fun negativeButton(buttonText: Int, onClicked: (dialog: DialogInterface) -> Unit)

    fun show(): D
}

fun Context.alert(
        messageResource: Int,
        titleResource: Int? = null,
        init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> {
    val builder = PlatformAlertBuilder(this)
    builder.builder.setMessage(messageResource)
    if (titleResource != null) builder.builder.setTitle(titleResource)
    if (init != null) builder.init()
    return builder
}

private class PlatformAlertBuilder(context: Context) : AlertBuilder<AlertDialog> {
    val builder = AlertDialog.Builder(context)

    override fun positiveButton(buttonText: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonText: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun show(): AlertDialog = builder.show()
}
