// Stands in for Anko's alert (not served here) on the platform AlertDialog.Builder.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class AlertBuilder(context: Context) : AlertDialog.Builder(context) {
    var title: CharSequence? = null
        set(value) { field = value; setTitle(value) }

    fun positiveButton(text: Int, onClicked: (DialogInterface) -> Unit) = setPositiveButton(text) { dialog, _ -> onClicked(dialog) }
    fun positiveButton(text: String, onClicked: (DialogInterface) -> Unit) = setPositiveButton(text) { dialog, _ -> onClicked(dialog) }
    fun negativeButton(text: String, onClicked: (DialogInterface) -> Unit) = setNegativeButton(text) { dialog, _ -> onClicked(dialog) }
}

/**
 * Anko's alert also takes a title and optional init; this stub does neither.
 */
fun Context.alert(message: CharSequence, init: AlertBuilder.() -> Unit) = AlertBuilder(this).apply { setMessage(message); init() }
