/*
 * Lists the onboarding's roles by name as selectable rows and tracks a single selected index, 0 by
 * default. A tap moves the selection, redraws only the old and new rows and hands the tapped role
 * to the listener. getSelectedPosition lets the page read the choice even when nothing was tapped.
 */
package com.quanenor.ai.chat.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.data.response.RoleItem

/** The onboarding's roles to pick from, the selected one highlighted (the first until a tap). */
class GirlListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var roles = listOf<RoleItem>()
    private var selected = 0
    private var onRoleSelected: (RoleItem) -> Unit = {}

    fun setRoles(list: List<RoleItem>) {
        // The list is copied, so later changes to the caller's list don't alter the rows. The
        // selected index is kept, not reset.
        roles = list.toList()
        notifyDataSetChanged()
    }

    fun getSelectedPosition() = selected

    fun setOnRoleSelected(listener: (RoleItem) -> Unit) {
        onRoleSelected = listener
    }

    override fun getItemCount() = roles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_selectable, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = holder.itemView as TextView
        text.text = roles[position].roleName
        text.isSelected = position == selected
        text.setOnClickListener {
            val previous = selected
            // The position is read at click time because the holder may sit at a different
            // position than when this listener was set.
            selected = holder.bindingAdapterPosition
            notifyItemChanged(previous)
            notifyItemChanged(selected)
            onRoleSelected(roles[selected])
        }
    }
}
