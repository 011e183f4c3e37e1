/*
 * Shows the catalogue's category names as tabs with one highlighted. A tap only reports the tapped
 * position. The highlight moves when the page calls selectCategory or highlightCategory, which
 * redraw just the previous and the new tab.
 */
package com.quanenor.ai.chat.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.data.UserRoleListManager

/** The home page's category tabs: the catalogue's categories, the current one highlighted. */
class HomeCategoryListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read once, when the adapter is created.
     */
    private val categories = UserRoleListManager.categories
    private var selected = 0
    private var onCategoryClick: (Int) -> Unit = {}

    fun setOnCategoryClickListener(listener: (Int) -> Unit) {
        onCategoryClick = listener
    }

    /** Marks the tapped category; the same mark as highlightCategory. */
    fun selectCategory(position: Int) = highlightCategory(position)

    fun highlightCategory(position: Int) {
        val previous = selected
        selected = position
        notifyItemChanged(previous)
        // When position equals previous, the same row is notified twice, which only redraws it.
        notifyItemChanged(position)
    }

    override fun getItemCount() = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_selectable, parent, false)
            .apply { layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT }
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = holder.itemView as TextView
        text.text = categories[position]
        text.isSelected = position == selected
        // The highlight is not changed here; the listener decides whether to move it.
        text.setOnClickListener { onCategoryClick(holder.bindingAdapterPosition) }
    }
}
