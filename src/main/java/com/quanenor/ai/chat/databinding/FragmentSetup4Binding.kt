package com.quanenor.ai.chat.databinding

import Nonsentiency.Pestilentialness_2
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanenor.ai.chat.R

/** Binding of layout fragment_setup4, whose root is a LinearLayout. */
class FragmentSetup4Binding private constructor(
    val root: LinearLayout,
    @JvmField val tvHint: TextView,
    @JvmField val rvRoles: RecyclerView,
    @JvmField val btnNext: Button,
) : Pestilentialness_2 {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentSetup4Binding =
            bind(inflater.inflate(R.layout.fragment_setup4, null, false))

        @JvmStatic
        fun bind(rootView: View) = FragmentSetup4Binding(
            rootView as LinearLayout,
            rootView.required(R.id.tvHint),
            rootView.required(R.id.rvRoles),
            rootView.required(R.id.btnNext),
        )
    }
}
