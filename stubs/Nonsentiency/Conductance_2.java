package Nonsentiency;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** Stand-in for the view binding library's child lookup under its obfuscated name: hands on to androidx.viewbinding. */
public final class Conductance_2 {
    private Conductance_2() {
    }

    public static <T extends View> T Pestilentialness(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
