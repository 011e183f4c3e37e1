/*
 * Shows a role's background choices as 64dp square thumbnails in a row, each loaded with Glide
 * from the item's preview address. The selected position draws a white background that shows
 * through a 3dp padding as a frame. A tap makes the tapped position selected, redraws every row,
 * then passes the new position to the listener. setSelectedPosition does the same redraw without
 * calling the listener.
 */
package com.quanenor.ai.chat.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import background.AvatarItem
import background.previewUrl
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide

/** A role's background choices in a row: the selected one is framed, and a tap selects it. */
@SuppressLint("NotifyDataSetChanged")
class RoleAvatarListAdapter : RecyclerView.Adapter<RoleAvatarListAdapter.Holder>() {
    private val items = mutableListOf<AvatarItem>()
    private var selectedPosition = 0
    private var onItemClick: ((Int) -> Unit)? = null

    fun setData(list: List<AvatarItem>) {
        // The adapter keeps its own copy, so later changes to the caller's list show only after
        // another setData.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    /**
     * Returns null for an index outside the list, such as -1 or the list's size.
     */
    fun getItemOrNull(position: Int): AvatarItem? = items.getOrNull(position)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val size = SizeUtils.dp2px(64f)
        val frame = SizeUtils.dp2px(3f)
        return Holder(ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size)
            setPadding(frame, frame, frame, frame)
            scaleType = ImageView.ScaleType.CENTER_CROP
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val image = holder.itemView as ImageView
        // The background doubles as the frame: the 3dp padding keeps the image inside it, so only
        // the rim shows white.
        image.setBackgroundColor(if (position == selectedPosition) Color.WHITE else Color.TRANSPARENT)
        Glide.with(image).load(previewUrl(items[position])).into(image)
        image.setOnClickListener {
            // The selection is updated before the listener runs, so selectedPosition already holds
            // the tapped position when the listener gets it.
            setSelectedPosition(holder.bindingAdapterPosition)
            onItemClick?.invoke(selectedPosition)
        }
    }

    class Holder(view: ImageView) : RecyclerView.ViewHolder(view)
}
