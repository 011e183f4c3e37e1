package com.quanenor.ai.chat.databinding

import Nonsentiency.Conductance_2
import Nonsentiency.Pestilentialness_2
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.quanenor.ai.chat.R

/**
 * Binding of layout fragment_home, whose root is the CoordinatorLayout coordinator. (In Kotlin: the
 * Kotlin compiler finds no Java class of a source root whose folders don't follow its package.)
 */
class FragmentHomeBinding private constructor(
    @JvmField val coordinator: CoordinatorLayout,
    @JvmField val vipBanner: TextView,
    @JvmField val categoryList: RecyclerView,
    @JvmField val viewPager: ViewPager2,
) : Pestilentialness_2 {

    val root: CoordinatorLayout get() = coordinator

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentHomeBinding =
            bind(inflater.inflate(R.layout.fragment_home, null, false))

        @JvmStatic
        fun bind(rootView: View): FragmentHomeBinding = FragmentHomeBinding(
            rootView as CoordinatorLayout,
            rootView.required(R.id.vipBanner),
            rootView.required(R.id.categoryList),
            rootView.required(R.id.viewPager),
        )
    }
}

/** The child with this id; a missing one throws, naming it. */
internal fun <T : View> View.required(id: Int): T = Conductance_2.Pestilentialness(this, id)
    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
