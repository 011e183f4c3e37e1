/*
 * Holds the views of the chat background setting layout, found once by id in bind and kept in
 * final fields. bind fails fast: a root that is not a LinearLayout throws ClassCastException, and
 * find throws NullPointerException naming the resource of a missing id.
 */
package com.quanenor.ai.chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanenor.ai.chat.R;
import com.quanenor.ai.chat.widgets.VideoPlayerView;

/** Binds layout activity_conversation_chat_setting (the chat background setting). */
public final class ActivityConversationChatSettingBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView ivBack;
    @NonNull public final VideoPlayerView coverPreview;
    @NonNull public final ImageView ivVipTag;
    @NonNull public final LinearLayout layoutVideoSwitch;
    @NonNull public final Switch switchVideo;
    @NonNull public final RecyclerView rvAvatar;
    @NonNull public final TextView tvConfirm;

    private ActivityConversationChatSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView ivBack,
            @NonNull VideoPlayerView coverPreview, @NonNull ImageView ivVipTag, @NonNull LinearLayout layoutVideoSwitch,
            @NonNull Switch switchVideo, @NonNull RecyclerView rvAvatar, @NonNull TextView tvConfirm) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.coverPreview = coverPreview;
        this.ivVipTag = ivVipTag;
        this.layoutVideoSwitch = layoutVideoSwitch;
        this.switchVideo = switchVideo;
        this.rvAvatar = rvAvatar;
        this.tvConfirm = tvConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityConversationChatSettingBinding bind(@NonNull View rootView) {
        // Java evaluates arguments left to right, so the root cast runs first and the lookups
        // follow in field order; the first lookup that fails is the one reported.
        return new ActivityConversationChatSettingBinding((LinearLayout) rootView, find(rootView, R.id.ivBack),
                find(rootView, R.id.coverPreview), find(rootView, R.id.ivVipTag), find(rootView, R.id.layoutVideoSwitch),
                find(rootView, R.id.switchVideo), find(rootView, R.id.rvAvatar), find(rootView, R.id.tvConfirm));
    }

    /**
     * T is erased inside, so the class check happens where the result fills the constructor
     * parameter; a view of a different class under the id throws ClassCastException there, not
     * here.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        // A null means the id is absent below rootView, and the thrown message names that
        // resource.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }
}
