/*
 * Backs the home pager with one vertical page per category. Binding a page fills it with one row
 * per role whose category matches, read from UserRoleListManager.roles at bind time. A tap on a
 * row opens that role's chat activity with its id.
 */
package com.quanenor.ai.chat.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.data.UserRoleListManager
import com.quanenor.ai.chat.ui.conversation.RoleConversationActivity

/** The home page's pager: one page per catalogue category, listing its roles; a tap on a role opens its chat. */
class HomeRolePagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val categories = UserRoleListManager.categories

    override fun getItemCount() = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            // ViewPager2 requires its pages to fill it, hence MATCH_PARENT in both directions.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val page = holder.itemView as LinearLayout
        // Pages are recycled, so the previous category's rows are cleared before the new rows are
        // added.
        page.removeAllViews()
        for (role in UserRoleListManager.roles.filter { it.category == categories[position] }) {
            val row = LayoutInflater.from(page.context).inflate(R.layout.item_selectable, page, false) as TextView
            row.text = role.roleName
            row.setOnClickListener { RoleConversationActivity.start(it.context, role.roleId) }
            // Converts 8dp to pixels; at density 3, for example, this gives 24 px.
            val space = (8 * page.resources.displayMetrics.density).toInt()
            // Keeps the row's width and height from item_selectable and adds margins on the left,
            // top and right, with none below.
            page.addView(row, LinearLayout.LayoutParams(row.layoutParams).apply { setMargins(space, space, space, 0) })
        }
    }
}
