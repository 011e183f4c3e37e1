/*
 * Binds a layout whose root is a LinearLayout holding a TextView with id tv_text. Each inflate
 * overload builds the view tree and hands it to bind, which checks for tv_text and wraps the root
 * that getRoot returns.
 */
package com.quanenor.ai.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import stk.eakrsnpadnd.vbu.ityxtic.R;

public final class WhisperComBytejourneyAndWhisperRfrwxo14ActivityZweesh7Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private WhisperComBytejourneyAndWhisperRfrwxo14ActivityZweesh7Binding(@NonNull LinearLayout rootView, @NonNull TextView tvText) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WhisperComBytejourneyAndWhisperRfrwxo14ActivityZweesh7Binding bind(@NonNull View rootView) {
        TextView tvText = ViewBindings.findChildViewById(rootView, R.id.tv_text);
        // The lookup covers only descendants of rootView. If tv_text is missing, the layout does
        // not match, and binding stops with an exception that names the absent id.
        if (tvText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_text)));
        } else {
            return new WhisperComBytejourneyAndWhisperRfrwxo14ActivityZweesh7Binding((LinearLayout)rootView, tvText);
        }
    }

    @NonNull
    public static WhisperComBytejourneyAndWhisperRfrwxo14ActivityZweesh7Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WhisperComBytejourneyAndWhisperRfrwxo14ActivityZweesh7Binding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps parent's layout params while deferring attachment to the
        // explicit addView, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.whisper_com_bytejourney_and_whisper_rfrwxo14_activity_zweesh7, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
