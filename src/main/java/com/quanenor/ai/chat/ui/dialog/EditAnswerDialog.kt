package com.quanenor.ai.chat.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.quanenor.ai.chat.R

/**
 * Edits a message's text, titled with its time. The user's own question (role "user") is asked
 * again once saved; any other message keeps the new text. The callback gets the text.
 */
class EditAnswerDialog : DialogFragment() {
    private var callback: ((String) -> Unit)? = null

    fun setCallback(callback: (String) -> Unit) {
        this.callback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val input = EditText(requireContext()).apply { setText(args.getString(ARG_CONTENT)) }
        val save = if (args.getString(ARG_ROLE) == "user") R.string.regenerate else R.string.save
        return AlertDialog.Builder(requireContext())
            .setTitle(DateFormat.format("yyyy-MM-dd HH:mm", args.getLong(ARG_TIME)))
            .setView(input)
            .setPositiveButton(save) { _, _ -> callback?.invoke(input.text.toString()) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        private const val ARG_CONTENT = "content"
        private const val ARG_TIME = "time"
        private const val ARG_ROLE = "role"

        fun newInstance(content: String, time: Long, role: String) = EditAnswerDialog().apply {
            arguments = bundleOf(ARG_CONTENT to content, ARG_TIME to time, ARG_ROLE to role)
        }
    }
}
