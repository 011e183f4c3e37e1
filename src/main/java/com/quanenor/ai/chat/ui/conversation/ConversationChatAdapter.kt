/*
 * Builds each row in code as a vertical stack of a text bubble, a photo slot and a strip of action
 * labels, and fills them from one message on bind. The bubble's side and colour depend on whether
 * the message is the user's, and its text depends on the message type. The actions are rebuilt for
 * each type and status. Because holders are reused, each bind resets the row's click listener and
 * clears the old actions before adding new ones. A message counts as locked whenever its status is
 * anything other than "success".
 */
package com.quanenor.ai.chat.ui.conversation

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chatmodel.ChatMessage
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.util.ImageLoader

/**
 * The messages of a chat with one role. The list is the page's own (the view model's messages),
 * so the page notifies each change. Actions under a message hand it to the page's callbacks:
 * the user's question can be edited and, while it is last, asked again; the role's answer edited
 * or copied; a failed answer retried; a waiting answer asked again. A photo or video is tapped
 * to open, and a locked one asks for its media once shown; showing the first message asks for
 * older history.
 */
class ConversationChatAdapter(private val messages: MutableList<ChatMessage>, private val roleId: String) :
    RecyclerView.Adapter<ConversationChatAdapter.Holder>() {

    /**
     * root stacks text, image and actions in that order, as added in onCreateViewHolder.
     */
    class Holder(val root: LinearLayout, val text: TextView, val image: ImageView, val actions: LinearLayout) :
        RecyclerView.ViewHolder(root)

    /**
     * Each callback stays null until its setter runs, and an action whose callback is unset does
     * nothing when tapped.
     */
    private var onEditClick: ((ChatMessage) -> Unit)? = null
    /**
     * Used by the user question's edit action; onEditClick serves the role's answer instead.
     */
    private var onEditClickRegenerate: ((ChatMessage) -> Unit)? = null
    private var onCopy: ((ChatMessage) -> Unit)? = null
    private var onRetry: ((ChatMessage) -> Unit)? = null
    private var onCopyText: ((ChatMessage) -> Unit)? = null
    private var onPhoto: ((ChatMessage) -> Unit)? = null
    /**
     * Unlike onVideoLoading, this runs on every bind of a photo whose status is "empty", so it can
     * run more than once for the same photo.
     */
    private var onShowLoading: (() -> Unit)? = null
    private var onVideo: ((ChatMessage) -> Unit)? = null
    private var onVideoLoading: (() -> Unit)? = null
    /**
     * Invoked whenever position 0 is bound, which includes redraws of the first row.
     */
    private var onMore: ((ChatMessage) -> Unit)? = null
    private var onRegenerate: ((ChatMessage) -> Unit)? = null
    /** The locked videos whose loading was asked for already: each asks once, not on every redraw. */
    private val videosShown = HashSet<ChatMessage>()

    fun setOnEditClick(block: (ChatMessage) -> Unit) {
        onEditClick = block
    }

    fun setOnEditClickRegenerate(block: (ChatMessage) -> Unit) {
        onEditClickRegenerate = block
    }

    fun setOnCopy(block: (ChatMessage) -> Unit) {
        onCopy = block
    }

    fun setOnRetry(block: (ChatMessage) -> Unit) {
        onRetry = block
    }

    fun setOnCopyText(block: (ChatMessage) -> Unit) {
        onCopyText = block
    }

    fun setOnPhoto(block: (ChatMessage) -> Unit) {
        onPhoto = block
    }

    fun setOnShowLoading(block: () -> Unit) {
        onShowLoading = block
    }

    fun setOnVideo(block: (ChatMessage) -> Unit) {
        onVideo = block
    }

    fun setOnVideoLoading(block: () -> Unit) {
        onVideoLoading = block
    }

    fun setOnMore(block: (ChatMessage) -> Unit) {
        onMore = block
    }

    fun setOnRegenerate(block: (ChatMessage) -> Unit) {
        onRegenerate = block
    }

    override fun getItemCount() = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        val text = TextView(context).apply { setPadding(24, 16, 24, 16) }
        val image = ImageView(context).apply {
            // The 120×160 dp size is converted with the screen density; at density 2, for example,
            // this gives 240×320 px.
            layoutParams = LinearLayout.LayoutParams((120 * density).toInt(), (160 * density).toInt())
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val actions = LinearLayout(context)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(16, 8, 16, 8)
            val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
            addView(text, LinearLayout.LayoutParams(wrap, wrap))
            addView(image)
            addView(actions, LinearLayout.LayoutParams(wrap, wrap))
        }
        return Holder(root, text, image, actions)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = messages[position]
        val context = holder.root.context
        // Binding the first row asks for older history, and this runs again each time that row is
        // bound.
        if (position == 0) onMore?.invoke(message)
        val locked = message.status != "success"
        // The user's messages sit at the end edge and all others at the start.
        holder.root.gravity = if (message.type == "user") Gravity.END else Gravity.START
        holder.text.setTextColor(Color.WHITE)
        // These are ARGB values: the user's bubble is opaque blue, and the others are dark grey
        // with alpha 0xCC, so partly see-through.
        holder.text.setBackgroundColor(if (message.type == "user") 0xFF1565C0.toInt() else 0xCC303030.toInt())
        // An unlocked photo gets an empty string, and a video always keeps its "▶ " prefix, so an
        // unlocked video shows "▶ " alone. Other types show the first item's content, or nothing
        // when there are no items.
        holder.text.text = when (message.type) {
            "wait" -> "…"
            "photo" -> if (locked) context.getString(R.string.locked_media) else ""
            "video" -> "▶ " + if (locked) context.getString(R.string.locked_media) else ""
            "audio" -> "♪"
            "new_conversation" -> "— " + context.getString(R.string.new_chat) + " —"
            else -> message.items.firstOrNull()?.content.orEmpty()
        }
        // Empty text hides the bubble, so an unlocked photo shows only its picture.
        holder.text.visibility = if (holder.text.text.isEmpty()) View.GONE else View.VISIBLE
        holder.image.visibility = if (message.type == "photo") View.VISIBLE else View.GONE
        // Cleared because a recycled holder may still carry the tap of a photo or video it showed
        // before.
        holder.root.setOnClickListener(null)
        // Old labels are removed for the same reason, or a reused row would pile up actions from
        // earlier messages.
        holder.actions.removeAllViews()
        // A wait row's retry hands the message to onCopy. Server rows still generating get no
        // actions, and photos and videos get only a tap on the whole row.
        when (message.type) {
            "user" -> {
                action(holder, R.string.edit) { onEditClickRegenerate?.invoke(message) }
                // Regenerate is offered only when the question is the last message, so a question
                // with anything after it gets edit alone.
                if (position == messages.lastIndex) action(holder, R.string.regenerate) { onRegenerate?.invoke(message) }
            }
            "server" -> when (message.status) {
                "fail" -> action(holder, R.string.retry) { onRetry?.invoke(message) }
                "generating" -> {}
                else -> {
                    action(holder, R.string.edit) { onEditClick?.invoke(message) }
                    action(holder, R.string.copy) { onCopyText?.invoke(message) }
                }
            }
            "wait" -> action(holder, R.string.retry) { onCopy?.invoke(message) }
            "photo" -> {
                // Loads the first item's content into the photo slot, or null when the message has
                // no items.
                ImageLoader.with(holder.image).load(message.items.firstOrNull()?.content).into(holder.image)
                holder.root.setOnClickListener { onPhoto?.invoke(message) }
                if (message.status == "empty") onShowLoading?.invoke()
            }
            "video" -> {
                holder.root.setOnClickListener { onVideo?.invoke(message) }
                // HashSet.add returns false for a message already in the set, so onVideoLoading
                // fires at most once per message; membership follows ChatMessage's equals and
                // hashCode.
                if (message.status == "empty" && videosShown.add(message)) onVideoLoading?.invoke()
            }
        }
    }

    /**
     * Adds a tappable grey label to the row's action strip. label is a string resource id, not
     * text.
     */
    private fun action(holder: Holder, label: Int, block: () -> Unit) {
        holder.actions.addView(TextView(holder.root.context).apply {
            setText(label)
            setTextColor(Color.LTGRAY)
            setPadding(16, 4, 16, 4)
            setOnClickListener { block() }
        })
    }
}
