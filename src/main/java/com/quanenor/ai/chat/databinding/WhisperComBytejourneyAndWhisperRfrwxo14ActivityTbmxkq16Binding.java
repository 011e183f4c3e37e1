/*
 * Binds a layout whose root is a LinearLayout containing a TextView with id tv_text. Both inflate
 * overloads build the view tree and pass it to bind, which checks that tv_text exists and wraps
 * the root that getRoot later returns.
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

public final class WhisperComBytejourneyAndWhisperRfrwxo14ActivityTbmxkq16Binding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    private WhisperComBytejourneyAndWhisperRfrwxo14ActivityTbmxkq16Binding(
         @NonNull LinearLayout rootView, @NonNull TextView tvText) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WhisperComBytejourneyAndWhisperRfrwxo14ActivityTbmxkq16Binding bind(
        @NonNull View rootView) {
        final TextView tvText = ViewBindings.findChildViewById(rootView, R.id.tv_text);
        // findChildViewById searches only below rootView. When tv_text is absent, binding fails at
        // once with an exception naming the missing id, rather than yielding a partial binding.
        if (tvText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_text)));
        }

        return new WhisperComBytejourneyAndWhisperRfrwxo14ActivityTbmxkq16Binding((LinearLayout) rootView, tvText);
    }

    @NonNull
    public static WhisperComBytejourneyAndWhisperRfrwxo14ActivityTbmxkq16Binding inflate(
        @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WhisperComBytejourneyAndWhisperRfrwxo14ActivityTbmxkq16Binding inflate(
        @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false still lets parent supply layout params, and the view is then attached by
        // hand, so attachToParent true requires a non-null parent.
        View view = inflater.inflate(R.layout.whisper_com_bytejourney_and_whisper_rfrwxo14_activity_tbmxkq16, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }
}
