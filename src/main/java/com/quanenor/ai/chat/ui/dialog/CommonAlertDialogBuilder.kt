package com.quanenor.ai.chat.ui.dialog

import android.app.Activity
import android.app.AlertDialog

/** The app's confirm dialog: a title and two buttons, each running its action. */
class CommonAlertDialogBuilder(activity: Activity) {
    private val builder = AlertDialog.Builder(activity)

    fun title(title: String) = apply { builder.setTitle(title) }

    fun positive(text: String, action: () -> Unit) = apply { builder.setPositiveButton(text) { _, _ -> action() } }

    fun negative(text: String, action: () -> Unit) = apply { builder.setNegativeButton(text) { _, _ -> action() } }

    fun show(): AlertDialog = builder.show()
}
