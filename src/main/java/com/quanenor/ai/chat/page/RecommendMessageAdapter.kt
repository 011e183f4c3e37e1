/*
 * Shows a role's suggested messages as white text chips built in code and passes the tapped text
 * to the click handler. update replaces the list with the suggestions' one list and redraws every
 * row.
 */
package com.quanenor.ai.chat.page

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.data.ChatConfigManager

/** The messages a role suggests; a tap hands the message on. */
class RecommendMessageAdapter : RecyclerView.Adapter<RecommendMessageAdapter.Holder>() {
    private var messages: List<String> = emptyList()
    private var onItemClick: ((String) -> Unit)? = null

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setOnItemClick(block: (String) -> Unit) {
        onItemClick = block
    }

    @SuppressLint("NotifyDataSetChanged")
    fun update(suggestions: ChatConfigManager.SuggestMessages) {
        // Only the one list is shown; the rest of SuggestMessages is not read here.
        messages = suggestions.one
        notifyDataSetChanged()
    }

    override fun getItemCount() = messages.size

    /**
     * The padding values are raw pixels, not dp.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        setPadding(24, 12, 24, 12)
        setTextColor(Color.WHITE)
        setBackgroundResource(R.drawable.chat_state)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = messages[position]
        holder.text.text = message
        // The message is captured at bind, so a tap reports the text this row currently shows.
        holder.text.setOnClickListener { onItemClick?.invoke(message) }
    }
}
