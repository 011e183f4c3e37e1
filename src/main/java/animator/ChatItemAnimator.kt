package animator

import android.animation.TimeInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/** The chat list's animator: new messages fade in along the given curve. */
class ChatItemAnimator(private val interpolator: TimeInterpolator) : DefaultItemAnimator() {
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        val result = super.animateAdd(holder)
        // The fade starts later, on runPendingAnimations, with the curve set on the view's animator.
        holder.itemView.animate().interpolator = interpolator
        return result
    }
}
