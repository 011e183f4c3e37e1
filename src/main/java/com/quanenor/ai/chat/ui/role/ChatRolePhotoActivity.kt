/*
 * Reads three intent extras set by start: the tapped photo, the photo list and the role id, whose
 * role name becomes the title. A ViewPager2 built in code is the whole content, and its inline
 * adapter makes one full-size ImageView per page and loads the photo at that position through
 * ImageLoader.
 */
package com.quanenor.ai.chat.ui.role

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.quanenor.ai.chat.data.UserRoleListManager
import com.quanenor.ai.chat.util.ImageLoader

/** A role's photos from its chat, full screen, one page each, opened at the tapped one. */
class ChatRolePhotoActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing list gives an empty pager rather than a crash.
        val photos = intent.getStringArrayListExtra(EXTRA_PHOTOS).orEmpty()
        title = UserRoleListManager.getRoleItem(intent.getStringExtra(EXTRA_ROLE_ID).orEmpty())?.roleName
        val pager = ViewPager2(this)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = photos.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                ImageView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            ) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The cast holds because onCreateViewHolder only makes ImageViews.
                val image = holder.itemView as ImageView
                ImageLoader.with(image).load(photos[position]).into(image)
            }
        }
        // Jumps to the tapped photo without animation. If the photo is not in the list, indexOf
        // gives -1 and the pager opens at page 0; for example, photo c in [a, b, c] opens page 2.
        pager.setCurrentItem(photos.indexOf(intent.getStringExtra(EXTRA_PHOTO)).coerceAtLeast(0), false)
        setContentView(pager)
    }

    companion object {
        const val EXTRA_PHOTO = "photo"
        const val EXTRA_PHOTOS = "photos"
        const val EXTRA_ROLE_ID = "role_id"

        fun start(activity: Activity, photo: String, photos: ArrayList<String>, roleId: String) {
            activity.startActivity(
                Intent(activity, ChatRolePhotoActivity::class.java).putExtra(EXTRA_PHOTO, photo)
                    .putStringArrayListExtra(EXTRA_PHOTOS, photos).putExtra(EXTRA_ROLE_ID, roleId)
            )
        }
    }
}
