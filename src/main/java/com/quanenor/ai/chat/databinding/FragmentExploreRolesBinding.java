/*
 * Binds the chat page's layout. bind looks up each child view by id into locals and hands them to
 * the private constructor, which stores them in public final fields. The inflate overloads inflate
 * the layout, optionally attach it to a parent and then call bind, so every instance passes
 * through bind's checks. A missing id throws NullPointerException naming the resource, and a root
 * that is not a ChatRootLayout throws ClassCastException once all the lookups have passed.
 */
package com.quanenor.ai.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.quanenor.ai.chat.widgets.ChatRootLayout;
import com.quanenor.ai.chat.widgets.ContinueButton;
import com.quanenor.ai.chat.widgets.PaintView;
import com.quanenor.ai.chat.widgets.VideoPlayerView;

import stk.eakrsnpadnd.vbu.ityxtic.R;

/**
 * Binding of fragment_explore_roles, the chat page: a ChatRootLayout root and the views the page reads.
 */
public final class FragmentExploreRolesBinding implements ViewBinding {
    /**
     * The inflated root itself, cast rather than looked up, and also what getRoot returns.
     */
    @NonNull
    public final ChatRootLayout root;

    @NonNull
    public final LinearLayout chatList;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView roleName;

    @NonNull
    public final TextView timesText;

    @NonNull
    public final TextView moreButton;

    @NonNull
    public final FrameLayout chatContainer;

    /**
     * The same VideoPlayerView class as the setting screen's coverPreview.
     */
    @NonNull
    public final VideoPlayerView chatBackground;

    @NonNull
    public final PaintView paintView;

    /**
     * Declared as a plain View, so any view class under header_space binds; the same holds for
     * pinIcon.
     */
    @NonNull
    public final View headerSpace;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Typed as LottieAnimationView, so the layout must use that class under loading_view or bind
     * throws ClassCastException at the assignment.
     */
    @NonNull
    public final LottieAnimationView loadingView;

    @NonNull
    public final LinearLayout quickPhraseLayout;

    @NonNull
    public final RecyclerView recommendList;

    @NonNull
    public final ContinueButton continueButton;

    @NonNull
    public final TextView recommendToggle;

    @NonNull
    public final EditText messageInput;

    @NonNull
    public final ImageView sendButton;

    @NonNull
    public final TextView chevron;

    @NonNull
    public final LinearLayout actionMenuButton;

    @NonNull
    public final LinearLayout topChatButton;

    @NonNull
    public final View pinIcon;

    @NonNull
    public final TextView pinText;

    @NonNull
    public final TextView resetButton;

    @NonNull
    public final TextView clearButton;

    @NonNull
    public final TextView customRoleButton;

    /**
     * Only bind calls this. It stores each view as given, by parameter position, which must match
     * the argument order in bind.
     */
    private FragmentExploreRolesBinding(@NonNull ChatRootLayout root, @NonNull LinearLayout chatList, @NonNull ImageView avatar, @NonNull TextView roleName, @NonNull TextView timesText, @NonNull TextView moreButton, @NonNull FrameLayout chatContainer, @NonNull VideoPlayerView chatBackground, @NonNull PaintView paintView, @NonNull View headerSpace, @NonNull RecyclerView recyclerView, @NonNull LottieAnimationView loadingView, @NonNull LinearLayout quickPhraseLayout, @NonNull RecyclerView recommendList, @NonNull ContinueButton continueButton, @NonNull TextView recommendToggle, @NonNull EditText messageInput, @NonNull ImageView sendButton, @NonNull TextView chevron, @NonNull LinearLayout actionMenuButton, @NonNull LinearLayout topChatButton, @NonNull View pinIcon, @NonNull TextView pinText, @NonNull TextView resetButton, @NonNull TextView clearButton, @NonNull TextView customRoleButton) {
        this.root = root;
        this.chatList = chatList;
        this.avatar = avatar;
        this.roleName = roleName;
        this.timesText = timesText;
        this.moreButton = moreButton;
        this.chatContainer = chatContainer;
        this.chatBackground = chatBackground;
        this.paintView = paintView;
        this.headerSpace = headerSpace;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
        this.quickPhraseLayout = quickPhraseLayout;
        this.recommendList = recommendList;
        this.continueButton = continueButton;
        this.recommendToggle = recommendToggle;
        this.messageInput = messageInput;
        this.sendButton = sendButton;
        this.chevron = chevron;
        this.actionMenuButton = actionMenuButton;
        this.topChatButton = topChatButton;
        this.pinIcon = pinIcon;
        this.pinText = pinText;
        this.resetButton = resetButton;
        this.clearButton = clearButton;
        this.customRoleButton = customRoleButton;
    }

    @Override
    @NonNull
    public ChatRootLayout getRoot() {
        return root;
    }

    /**
     * T is erased inside, so the class check happens where the result is assigned in bind; a wrong
     * class under an id throws ClassCastException there.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName gives the id's full package:type/entry name for the message.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    @NonNull
    public static FragmentExploreRolesBinding bind(@NonNull View rootView) {
        // Lookups run in field order, so when several ids are missing, the first one in this list
        // is reported; the root is cast only after all of them succeed.
        LinearLayout chatList = find(rootView, R.id.chat_list);
        ImageView avatar = find(rootView, R.id.avatar);
        TextView roleName = find(rootView, R.id.role_name);
        TextView timesText = find(rootView, R.id.times_text);
        TextView moreButton = find(rootView, R.id.more_button);
        FrameLayout chatContainer = find(rootView, R.id.chat_container);
        VideoPlayerView chatBackground = find(rootView, R.id.chat_background);
        PaintView paintView = find(rootView, R.id.paint_view);
        View headerSpace = find(rootView, R.id.header_space);
        RecyclerView recyclerView = find(rootView, R.id.recycler_view);
        LottieAnimationView loadingView = find(rootView, R.id.loading_view);
        LinearLayout quickPhraseLayout = find(rootView, R.id.quick_phrase_layout);
        RecyclerView recommendList = find(rootView, R.id.recommend_list);
        ContinueButton continueButton = find(rootView, R.id.continue_button);
        TextView recommendToggle = find(rootView, R.id.recommend_toggle);
        EditText messageInput = find(rootView, R.id.message_input);
        ImageView sendButton = find(rootView, R.id.send_button);
        TextView chevron = find(rootView, R.id.chevron);
        LinearLayout actionMenuButton = find(rootView, R.id.action_menu_button);
        LinearLayout topChatButton = find(rootView, R.id.top_chat_button);
        View pinIcon = find(rootView, R.id.pin_icon);
        TextView pinText = find(rootView, R.id.pin_text);
        TextView resetButton = find(rootView, R.id.reset_button);
        TextView clearButton = find(rootView, R.id.clear_button);
        TextView customRoleButton = find(rootView, R.id.custom_role_button);
        // Argument order mirrors the constructor's parameters; two views of the same declared
        // class, such as two TextViews, would still compile if swapped and would land in each
        // other's fields.
        return new FragmentExploreRolesBinding((ChatRootLayout) rootView, chatList, avatar, roleName, timesText, moreButton, chatContainer, chatBackground, paintView, headerSpace, recyclerView, loadingView, quickPhraseLayout, recommendList, continueButton, recommendToggle, messageInput, sendButton, chevron, actionMenuButton, topChatButton, pinIcon, pinText, resetButton, clearButton, customRoleButton);
    }

    @NonNull
    public static FragmentExploreRolesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_ attributes produce no LayoutParams
        // until it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentExploreRolesBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false, so the returned view is the layout root and not the
        // parent; a given parent still supplies the root's LayoutParams.
        View root = inflater.inflate(R.layout.fragment_explore_roles, parent, false);
        if (attachToParent) {
            // Attaching is done by hand here; attachToParent true with a null parent throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }
}
