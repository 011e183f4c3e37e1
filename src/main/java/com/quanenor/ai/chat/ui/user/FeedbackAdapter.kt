/*
 * Keeps an in-memory list of items, user messages and replies alike, with ids from one counter so
 * both kinds stay unique. The activity adds a message and later sets its state by id. Each row is
 * a padded TextView: a reply aligns to the start and shows as is, and a user message aligns to the
 * end with its state text.
 */
package com.quanenor.ai.chat.ui.user

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanenor.ai.chat.R

/** The feedback list: the user's messages with their send state (0 sending, 1 sent, 2 failed) and the replies. */
class FeedbackAdapter : RecyclerView.Adapter<FeedbackAdapter.Holder>() {

    class Item(val id: Long, val text: String, val reply: Boolean, var state: Int = 0)

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private val items = mutableListOf<Item>()
    private var nextId = 0L

    /** Adds the user's message as sending and returns its id. */
    fun addFeedback(text: String): Long {
        // Pre-increment makes the first id 1, and the new value is both the item's id and the
        // return value.
        items += Item(++nextId, text, false)
        notifyItemInserted(items.size - 1)
        return nextId
    }

    fun updateSendState(id: Long, state: Int) {
        val index = items.indexOfFirst { it.id == id }
        items[index].state = state
        notifyItemChanged(index)
    }

    fun addAutoReply(text: String) {
        items += Item(++nextId, text, true)
        notifyItemInserted(items.size - 1)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(24, 12, 24, 12)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val context = holder.text.context
        holder.text.gravity = if (item.reply) Gravity.START else Gravity.END
        // item.state indexes the three state strings, so it must stay 0, 1 or 2.
        holder.text.text = if (item.reply) item.text else context.getString(
            R.string.feedback_message,
            item.text,
            context.getString(arrayOf(R.string.feedback_sending, R.string.feedback_sent, R.string.feedback_failed)[item.state])
        )
    }
}
