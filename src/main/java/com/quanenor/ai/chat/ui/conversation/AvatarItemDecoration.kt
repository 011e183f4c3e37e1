package com.quanenor.ai.chat.ui.conversation

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Millimho_2

/** Spaces apart the avatars of the background setting's row. */
class AvatarItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = Millimho_2.Pestilentialness(8f)
    }
}
