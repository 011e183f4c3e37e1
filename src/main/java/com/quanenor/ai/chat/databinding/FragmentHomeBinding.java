/*
 * Holds the views of the home page layout so callers reach them without repeated lookups. inflate
 * builds fragment_home and passes its root to bind. bind casts that root to CoordinatorLayout and
 * finds the VIP banner, the category list and the pager among its children. If any of the three is
 * missing, binding stops with an exception that names the absent id, so every field is non-null
 * once an instance exists.
 */
package com.quanenor.ai.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.quanenor.ai.chat.R;

/** Binds layout fragment_home (the home page), whose root is the CoordinatorLayout coordinator. */
public final class FragmentHomeBinding implements ViewBinding {
    @NonNull public final CoordinatorLayout coordinator;
    @NonNull public final TextView vipBanner;
    @NonNull public final RecyclerView categoryList;
    @NonNull public final ViewPager2 viewPager;

    private FragmentHomeBinding(@NonNull CoordinatorLayout coordinator, @NonNull TextView vipBanner,
            @NonNull RecyclerView categoryList, @NonNull ViewPager2 viewPager) {
        this.coordinator = coordinator;
        this.vipBanner = vipBanner;
        this.categoryList = categoryList;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return coordinator;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the root unattached, so the caller must add
        // getRoot() to its container itself.
        return bind(inflater.inflate(R.layout.fragment_home, null, false));
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
        return new FragmentHomeBinding((CoordinatorLayout) rootView, find(rootView, R.id.vipBanner),
                find(rootView, R.id.categoryList), find(rootView, R.id.viewPager));
    }

    /**
     * Searches below the root for the id. On a miss it throws NullPointerException with the
     * resource's full name in the message, so the failure points at the layout rather than at a
     * later null.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }
}
