/*
 * Holds the views of the onboarding role-pick layout. inflate builds fragment_setup4 and hands its
 * root to bind. bind casts the root to LinearLayout and looks up the hint text, the role list and
 * the next button among its children. A missing one aborts with an exception naming its id, so all
 * fields are non-null once built.
 */
package com.quanenor.ai.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanenor.ai.chat.R;

/** Binds layout fragment_setup4 (the onboarding's role pick). */
public final class FragmentSetup4Binding implements ViewBinding {
    /**
     * Unlike the home binding, the root is private here and is reached only through getRoot.
     */
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView tvHint;
    @NonNull public final RecyclerView rvRoles;
    @NonNull public final Button btnNext;

    private FragmentSetup4Binding(@NonNull LinearLayout rootView, @NonNull TextView tvHint,
            @NonNull RecyclerView rvRoles, @NonNull Button btnNext) {
        this.rootView = rootView;
        this.tvHint = tvHint;
        this.rvRoles = rvRoles;
        this.btnNext = btnNext;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSetup4Binding inflate(@NonNull LayoutInflater inflater) {
        // The root is built without a parent and is not attached, so the caller adds it to a
        // container.
        return bind(inflater.inflate(R.layout.fragment_setup4, null, false));
    }

    @NonNull
    public static FragmentSetup4Binding bind(@NonNull View rootView) {
        return new FragmentSetup4Binding((LinearLayout) rootView, find(rootView, R.id.tvHint),
                find(rootView, R.id.rvRoles), find(rootView, R.id.btnNext));
    }

    /**
     * T is inferred from each constructor parameter, so a view of another class fails with
     * ClassCastException at the call in bind, not inside this method.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }
}
