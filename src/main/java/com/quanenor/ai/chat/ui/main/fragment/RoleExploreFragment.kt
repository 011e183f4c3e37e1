/*
 * Runs a chat screen with one role: the message list, the input bar with its send/menu button, a
 * collapsible action menu, a strip of suggested messages and a video or image background.
 * onViewCreated resolves the role into the view model, then wires views, initial data, observers
 * and a keyboard listener in that order. Typed or tapped text goes through sendMessage to
 * ConversationViewModel.sendQuestion, and the view model's signals and history flow then tell
 * chatAdapter, which shares viewModel.messages, what to redraw. A global-layout listener infers
 * whether the keyboard is open from the window's visible frame and switches list padding, send
 * button and quick phrases to match. Companion state is shared by every instance in the process,
 * so a role is only initialised with the `true` flag the first time any fragment for it resumes.
 */
package com.quanenor.ai.chat.ui.main.fragment

import ads.AdPreloader
import analytics.EventReporter
import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Xfermode
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import animator.ChatItemAnimator
import audit.AuditMode
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.quanenor.ai.base.common.BaseFragment
import com.quanenor.ai.base.util.ClipboardUtil
import com.quanenor.ai.chat.data.ChatBackgroundManager
import com.quanenor.ai.chat.data.ChatConfigManager
import com.quanenor.ai.chat.data.UserRoleListManager
import com.quanenor.ai.chat.databinding.FragmentExploreRolesBinding
import com.quanenor.ai.chat.help.ProfileGuideHelper
import com.quanenor.ai.chat.help.RoleColorHelper
import com.quanenor.ai.chat.page.RecommendMessageAdapter
import com.quanenor.ai.chat.ui.chat.manager.ChatTimesManager
import com.quanenor.ai.chat.ui.conversation.ConversationChatAdapter
import com.quanenor.ai.chat.ui.conversation.RoleConversationActivity
import com.quanenor.ai.chat.ui.dialog.CommonAlertDialogBuilder
import com.quanenor.ai.chat.ui.dialog.EditAnswerDialog
import com.quanenor.ai.chat.ui.dialog.RoleInfoDialogFragment
import com.quanenor.ai.chat.ui.role.ChatRolePhotoActivity
import com.quanenor.ai.chat.ui.role.ChatRoleVideoActivity
import com.quanenor.ai.chat.ui.role.EditCustomRoleActivity
import com.quanenor.ai.chat.ui.subscription.PurchaseActivity
import com.quanenor.ai.chat.ui.subscription.VipInfoManager
import com.quanenor.ai.chat.util.FastClickUtil
import com.quanenor.ai.chat.util.ImageLoader
import com.quanenor.ai.chat.util.RewardUtil
import com.quanenor.ai.chat.viewmodel.ConversationViewModel
import com.quanenor.ai.chat.widgets.ChatToast
import com.quanenor.ai.chat.widgets.VideoPlayerView
import com.yolo.base.app.BaseApplication
import com.yolo.live.event.EventIntentLiveData
import config.RemoteConfig
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import stk.eakrsnpadnd.vbu.ityxtic.R

class RoleExploreFragment : BaseFragment() {

    /**
     * Process-wide state: these fields outlive any single fragment and are seen by every instance.
     */
    companion object {
        private const val ARG_ROLE_ID = "role_id"
        private const val ARG_ENTRANCE = "entrance"
        /**
         * Role ids already initialised from onResume. Example: first fragment for role "a" with
         * empty messages: onViewCreated skips init, onResume calls initConversation("a", true) and
         * adds "a"; a later fragment for "a" calls initConversation("a", false) in onViewCreated
         * and onResume then does nothing.
         */
        private val loadedRoleIds = hashSetOf<String>()
        /**
         * Incremented once for each message that sendMessage hands to sendQuestion.
         */
        private var sendCount = 0

        /**
         * Overwritten with the entrance of whichever fragment last created its view; other code
         * can read it but only this class can set it.
         */
        var currentEntrance = "home"
            private set

        /**
         * Both values go into the arguments bundle; roleId and entrance read them lazily, so a
         * missing argument becomes an empty string rather than null.
         */
        fun newInstance(roleId: String, entrance: String): RoleExploreFragment {
            return RoleExploreFragment().apply {
                arguments = bundleOf(ARG_ROLE_ID to roleId, ARG_ENTRANCE to entrance)
            }
        }
    }

    private val roleId by lazy { arguments?.getString(ARG_ROLE_ID).orEmpty() }
    private val entrance by lazy { arguments?.getString(ARG_ENTRANCE).orEmpty() }
    /**
     * Scoped to this fragment, so the conversation state and message list survive view recreation
     * while the fragment lives.
     */
    private val viewModel by viewModels<ConversationViewModel>()
    /**
     * The adapter holds `viewModel.messages` directly, so any change to that list needs a
     * matching notify call.
     */
    private val chatAdapter by lazy { ConversationChatAdapter(viewModel.messages, roleId) }
    private val recommendAdapter by lazy { RecommendMessageAdapter() }

    /**
     * Written only by layoutListener; afterTextChanged checks it so that, while the keyboard is
     * up, the keyboard branch alone decides the send button state.
     */
    private var isKeyboardShown = false
    /**
     * Makes the input-content event fire once per typing round; sendMessage clears it when it
     * takes text from the input box.
     */
    private var hasTyped = false
    /**
     * Set by expandMenu and cleared by collapseMenu, which uses it to ignore repeated collapse
     * calls.
     */
    private var menuExpanded = false

    /**
     * Built only after chatContainer's first layout, since both need its height; null until then.
     */
    private var fadeDecorationShort: ScrollFadeDecoration? = null
    private var fadeDecorationTall: ScrollFadeDecoration? = null
    /**
     * The decoration currently attached to recyclerView, so that at most one fade decoration is on
     * the list at a time.
     */
    private var appliedDecoration: ScrollFadeDecoration? = null

    private lateinit var binding: FragmentExploreRolesBinding

    /**
     * Reused by every layout pass of layoutListener instead of allocating a new Rect each time.
     */
    private val visibleFrame = Rect()

    /**
     * Toggles clipping and the fade decoration depending on whether the list sits at its bottom;
     * canScrollVertically(1) returning false means nothing more below.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!recyclerView.canScrollVertically(1)) {
                showChatTimesHint()
            } else {
                hideChatTimesHint()
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Starting a drag from the bottom hides the hint at once, and the early return keeps
            // the idle-state logic below from running mid-drag.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (!recyclerView.canScrollVertically(1)) {
                    hideChatTimesHint()
                }
                return
            }
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            // Neither direction can scroll when all content fits on screen; in that case older
            // history is requested, and this repeats each time scrolling settles in that state.
            if (!recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1)) {
                hideChatTimesHint()
                lifecycleScope.launch {
                    viewModel.loadMoreHistory()
                }
            } else if (!recyclerView.canScrollVertically(1)) {
                showChatTimesHint()
            } else {
                hideChatTimesHint()
            }
        }
    }

    /**
     * Lazy so the same listener object is added in initKeyboardListener and later removed in
     * onDestroyView; removal needs that identical instance. screenHeight is captured by the lambda
     * and kept across passes.
     */
    private val layoutListener by lazy {
        val margin = SizeUtils.dp2px(16f)
        val threshold = SizeUtils.dp2px(7f)
        var screenHeight = 0
        val statusBarHeight = BarUtils.getStatusBarHeight()

        ViewTreeObserver.OnGlobalLayoutListener {
            binding.root.getWindowVisibleDisplayFrame(visibleFrame)
            // Latched from the first pass that reports a positive bottom, on the expectation that
            // the keyboard is closed then.
            if (screenHeight <= 0) {
                screenHeight = visibleFrame.bottom
            }
            // Bottom padding needed to lift the list over the keyboard. Example: screenHeight
            // 2000, visible frame 100..1200 (height 1100), status bar 100, threshold 21 px at 3x
            // density: 2000 - 1100 - 100 + 21 = 821.
            val diff = screenHeight - visibleFrame.height() - statusBarHeight + threshold

            // The keyboard counts as shown once the visible frame is below 80% of the root height.
            if ((visibleFrame.bottom - visibleFrame.top) / binding.root.height.toDouble() < 0.8) {
                // Padding the list rather than resizing it keeps the newest messages above the
                // keyboard.
                binding.chatList.setPadding(0, 0, 0, diff)
                isKeyboardShown = true
                if (menuExpanded) {
                    collapseMenu(true)
                }
                updateSendButton(true)
                setQuickPhraseVisible(true)
            } else {
                isKeyboardShown = false
                // Back to the resting 16dp bottom padding once the keyboard is judged closed.
                binding.chatList.setPadding(0, 0, 0, margin)
                if (binding.messageInput.length() > 0) {
                    updateSendButton(true)
                } else {
                    updateSendButton(false)
                }
                setQuickPhraseVisible(false)
            }
        }
    }

    override fun onHidden(state: Bundle?) {
        // Intentionally empty
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        state: Bundle?
    ): View? {
        // Inflated without a parent; the fragment container attaches the returned root.
        binding = FragmentExploreRolesBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view has left the window by now; the listener sits on the window's observer.
        activity?.window?.peekDecorView()?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Tied to the fragment, not its view, so a reply in progress is stopped only when the fragment
     * itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.stopReceiving()
    }

    override fun onResume() {
        super.onResume()
        // First-time setup for this role across all instances; see loadedRoleIds for the pairing
        // with onViewCreated.
        if (viewModel.messages.isEmpty() && !loadedRoleIds.contains(roleId)) {
            viewModel.initConversation(roleId, true)
            loadedRoleIds.add(roleId)
        }
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        // Must run before the init calls: updateToolbar, initData and updateChatBackground all
        // read viewModel.roleInfo.
        currentEntrance = entrance
        // When the role is not found the method returns here, leaving the view without listeners,
        // observers or the keyboard listener.
        viewModel.roleInfo = UserRoleListManager.getRoleItem(roleId) ?: return
        if (viewModel.messages.isEmpty() && loadedRoleIds.contains(roleId)) {
            viewModel.initConversation(roleId, false)
        }
        UserRoleListManager.markViewed(roleId)
        initView()
        initData()
        initEvent()
        initKeyboardListener()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        binding.apply {
            // One-shot listener that removes itself on the first pass. It sizes the header to 60%
            // of the container and gives the list the full container height with a negative top
            // margin of the same 60%, so list and header overlap. Example: container 1000 px gives
            // header 600, list height 1000, top margin -600.
            chatContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.chatContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val headerParams = binding.headerSpace.layoutParams as FrameLayout.LayoutParams
                    headerParams.height = (binding.chatContainer.height * 0.6f).toInt()
                    binding.headerSpace.layoutParams = headerParams
                    val listParams = binding.recyclerView.layoutParams as FrameLayout.LayoutParams
                    listParams.height = binding.chatContainer.height
                    listParams.topMargin = -(binding.chatContainer.height * 0.6f).toInt()
                    binding.recyclerView.layoutParams = listParams
                    fadeDecorationTall = ScrollFadeDecoration(true, binding.chatContainer.height)
                    fadeDecorationShort = ScrollFadeDecoration(false, binding.chatContainer.height)
                    // Picks the tall fade decoration if the list is already measured; otherwise
                    // any attached one is removed.
                    updateFadeDecoration(true)
                }
            })
            // Returning false leaves the editor action unconsumed, so the system's default
            // handling still follows the send.
            messageInput.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    EventReporter.report("ud_chat_page_send_content", "21_click_send_msg", entrance)
                    sendMessage()
                }
                false
            }
            // The loading animation runs only between the background view's start and end
            // callbacks.
            chatBackground.setResourceLoadListener(object : VideoPlayerView.ResourceLoadListener {
                override fun onStart() {
                    binding.loadingView.visibility = View.VISIBLE
                    binding.loadingView.playAnimation()
                }

                override fun onEnd() {
                    binding.loadingView.visibility = View.GONE
                    binding.loadingView.cancelAnimation()
                }

            })
            // What a tap does depends on the button's tag, which updateSendButton sets to "send"
            // or "menu".
            sendButton.setOnClickListener {
                onActionMenuClick(it)
            }
            messageInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Reports the first input, lets text decide the send button only while the
                // keyboard is hidden, and dims the send icon to 0.7 alpha when the box is empty.
                override fun afterTextChanged(s: Editable?) {
                    onInputContent()
                    if (!isKeyboardShown) updateSendButton(s.toString().isNotEmpty())
                    if (binding.sendButton.tag == "send") {
                        binding.sendButton.alpha = if (binding.messageInput.length() > 0) 1f else 0.7f
                    }
                }
            })
            recommendToggle.setOnClickListener {
                onPinClick(it)
            }
            moreButton.setOnClickListener {
                onMoreClick(it)
            }
            topChatButton.setOnClickListener {
                onTopChatClick(it)
            }
            resetButton.setOnClickListener {
                onResetClick(it)
            }
            clearButton.setOnClickListener {
                onClearClick(it)
            }
            customRoleButton.setOnClickListener {
                onCustomRoleClick(it)
            }
            continueButton.setOnClickListener {
                onContinueClick(it)
            }
            recommendToggle.setOnClickListener {
                onChevronClick(it)
            }
            timesText.setOnClickListener {
                onSendClick(it)
            }
            chevron.setOnClickListener {
                onRecommendToggleClick(it)
            }
            // Ignored while a reply is being produced. indexOf returning -1 makes getOrNull yield
            // null and the handler return; runCatching swallows any exception from the lookup or
            // from opening the dialog.
            chatAdapter.setOnEditClick {
                if (viewModel.isSending) return@setOnEditClick
                EventReporter.report("ud_chat_page_edit_chat", "61_edit_chat", entrance)
                runCatching {
                    val index = viewModel.messages.indexOf(it)
                    val chatItem = viewModel.messages.getOrNull(index) ?: return@setOnEditClick
                    showEditAnswerDialog(
                        chatItem.items.firstOrNull()?.content.orEmpty(),
                        chatItem.id,
                        chatItem.timestamp,
                        chatItem.type,
                        false
                    )
                }
            }
            // Same lookup as the edit handler, but passes regenerate = true, so the dialog's
            // result goes to editUserAnswer instead of editRoleAnswer.
            chatAdapter.setOnEditClickRegenerate {
                if (viewModel.isSending) return@setOnEditClickRegenerate
                EventReporter.report("ud_chat_page_edit_chat", "61_edit_chat", entrance)
                runCatching {
                    val index = viewModel.messages.indexOf(it)
                    val chatItem = viewModel.messages.getOrNull(index) ?: return@setOnEditClickRegenerate
                    showEditAnswerDialog(
                        chatItem.items.firstOrNull()?.content.orEmpty(),
                        chatItem.id,
                        chatItem.timestamp,
                        chatItem.type,
                        true
                    )
                }
            }
            // Stops the reply in progress before resending the item's features as a new message.
            chatAdapter.setOnCopy {
                viewModel.stopReceiving()
                sendMessage(it.features)
            }
            // Same as the copy handler, but marks the send as a repeated reply through replyAgain
            // = true.
            chatAdapter.setOnRetry {
                viewModel.stopReceiving()
                sendMessage(it.features, true)
            }
            // Copies the first item's text; the toast is shown even when no context is available
            // and nothing was copied.
            chatAdapter.setOnCopyText {
                context?.let { ctx ->
                    ClipboardUtil.copy(ctx, it.items.firstOrNull()?.content)
                }
                ChatToast.show(getString(R.string.toast_copied))
            }
            chatAdapter.setOnPhoto { item ->
                if (item.type != "photo") return@setOnPhoto

                EventReporter.report("ud_chat_page_click_img", "51_click_img", entrance)
                // Anything other than a "success" status is gated for non-VIP users, who are sent
                // to the purchase screen instead.
                if (item.status != "success" && !VipInfoManager.instance.isVip()) {
                    activity?.let { PurchaseActivity.start(it, "view_img", roleId) }
                    return@setOnPhoto
                }
                // The viewer receives the first item's content with "_preview" removed, plus a
                // copy of the current photo preview list.
                if (item.items.size > 0) {
                    activity?.let {
                        ChatRolePhotoActivity.start(
                            it,
                            item.items.first().content.replace("_preview", ""),
                            ArrayList(viewModel.photoPreviews),
                            roleId
                        )
                    }
                }
            }
            // Image requests run on the IO dispatcher within the fragment's lifecycle scope.
            chatAdapter.setOnShowLoading {
                lifecycleScope.launch(Dispatchers.IO) {
                    viewModel.requestImage()
                }
            }
            chatAdapter.setOnVideo { item ->
                if (item.type != "video") return@setOnVideo
                EventReporter.report("ud_chat_page_click_video", "53_click_video", entrance)
                if (item.status != "success" && !VipInfoManager.instance.isVip()) {
                    activity?.let { PurchaseActivity.start(it, "view_video", roleId) }
                    return@setOnVideo
                }
                if (item.items.isNotEmpty()) {
                    activity?.let { ChatRoleVideoActivity.start(it, roleId, item.items.first().content) }
                }
            }
            chatAdapter.setOnVideoLoading {
                lifecycleScope.launch(Dispatchers.IO) {
                    viewModel.loadVideoAfterShow()
                }
            }
            chatAdapter.setOnMore {
                lifecycleScope.launch(Dispatchers.IO) {
                    viewModel.loadMore(it)
                }
            }
            // Deletes the message from storage and from the shared list, redraws everything
            // because the adapter holds that same list, then resends the message's first item
            // text; if it has none, the handler stops after the removal.
            chatAdapter.setOnRegenerate {
                viewModel.deleteMessage(it)
                viewModel.messages.remove(it)
                chatAdapter.notifyDataSetChanged()
                EventReporter.report("ud_chat_page_click_regenerate", "60_click_regenerate", entrance)
                sendMessage(it.items.firstOrNull()?.content ?: return@setOnRegenerate)
            }
            recyclerView.adapter = chatAdapter
            // Adds and moves animate over 500 ms, removals and changes over 100 ms, all with a
            // decelerating curve.
            recyclerView.itemAnimator = ChatItemAnimator(DecelerateInterpolator(1f))
            recyclerView.itemAnimator?.apply {
                addDuration = 500L
                removeDuration = 100L
                moveDuration = 500L
                changeDuration = 100L
            }
            // stackFromEnd keeps a short conversation anchored to the bottom of the list.
            recyclerView.layoutManager = LinearLayoutManager(BaseApplication.appContext)
                .apply { stackFromEnd = true }
            recommendAdapter.setOnItemClick {
                hideRecommend()
                EventReporter.report("ud_chat_page_click_recommend", "30_click_recommend", entrance)
                sendMessage(it)
            }
            // Every suggestion gets 8dp of space on its right and bottom edges.
            recommendList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                val space = SizeUtils.dp2px(8f)
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.right = space
                    outRect.bottom = space
                }
            })
            // Two rows of suggestions that scroll sideways.
            recommendList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
            recommendList.adapter = recommendAdapter

            // The pin button is shown only when the hosting activity is a
            // RoleConversationActivity.
            if (activity is RoleConversationActivity) {
                topChatButton.visibility = View.VISIBLE
            } else {
                topChatButton.visibility = View.GONE
            }
            // Dismisses the profile guide before opening the role settings dialog.
            root.setCallback {
                ProfileGuideHelper.dismiss()
                onSettingClick()
            }
            recyclerView.addOnScrollListener(scrollListener)
            // Each quick-phrase child inserts its own text at the cursor through onChildClick.
            for (index in 0 until quickPhraseLayout.childCount) {
                val child = quickPhraseLayout.getChildAt(index)
                child.setOnClickListener {
                    onChildClick(it)
                }
            }
        }
    }

    private fun initData() {
        updateChatBackground()
        updateToolbar()
        // Initial counter text; timesLiveData's observer replaces it whenever the count changes.
        binding.timesText.text = "x" + ChatTimesManager.getTimes()
        val pinned = UserRoleListManager.getPinnedRole(roleId)
        // A pin index above 0 counts as pinned; a missing pinned entry falls back to 0, leaving
        // the button unselected.
        binding.topChatButton.isSelected = (pinned?.pinIndex ?: 0) > 0
        binding.pinText.text = getString(if (binding.pinIcon.isSelected) R.string.cancel else R.string.pin_chat)
        // Starts loading suggestions; the result arrives through suggestMessages, observed in
        // initEvent.
        ChatConfigManager.loadSuggestMessages(roleId)
        // Only ever made visible here; the button keeps its layout visibility for roles that are
        // not custom.
        if (viewModel.roleInfo.isCustomRole) {
            binding.customRoleButton.visibility = View.VISIBLE
        }
        // In audit mode both the continue button and the suggestion toggle stay hidden.
        binding.continueButton.visibility = if (AuditMode.isEnabled()) View.GONE else View.VISIBLE
        binding.recommendToggle.visibility = if (AuditMode.isEnabled()) View.GONE else View.VISIBLE
    }

    private fun initEvent() {
        viewModel.apply {
            // Each update redraws the whole list and jumps to its last item.
            updateSignal.observe(viewLifecycleOwner) {
                chatAdapter.notifyDataSetChanged()
                binding.recyclerView.scrollToPosition(chatAdapter.itemCount - 1)
                // The reply has ended (or failed) once nothing is sent and no wait placeholder is last.
                if (!isSending && messages.lastOrNull()?.type != "wait") binding.continueButton.updateState("")
            }
            // The pair is (start position, count). Insertions arriving while the fragment is not
            // resumed redraw the whole list.
            layoutSignal.observe(viewLifecycleOwner) {
                if (lifecycle.currentState != Lifecycle.State.RESUMED) return@observe chatAdapter.notifyDataSetChanged()
                chatAdapter.notifyItemRangeInserted(it.first, it.second)
            }
            refreshed.observe(viewLifecycleOwner) {
                chatAdapter.notifyDataSetChanged()
            }
        }
        // The toggle is shown only outside audit mode and only while the `one` list of suggestions
        // is non-empty, which is also when the adapter receives the data.
        ChatConfigManager.suggestMessages(roleId)
            .observe(viewLifecycleOwner) {
                if (AuditMode.isEnabled()) {
                    binding.recommendToggle.visibility = View.GONE
                } else {
                    if (it.one.isNotEmpty()) {
                        binding.recommendToggle.visibility = View.VISIBLE
                        recommendAdapter.update(it)
                    } else {
                        binding.recommendToggle.visibility = View.GONE
                    }
                }
            }
        // Collected in the view's lifecycle scope, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.history.collect {
                chatAdapter.notifyDataSetChanged()
            }
        }
        // "change_chat_bg" reloads the background for any role; "edit_custom_role" only reacts
        // when its role id matches this fragment's role, resetting menu and send button before
        // reloading name, icon and background.
        EventIntentLiveData.getLiveEvent().observe(viewLifecycleOwner) {
            when (it.event) {
                "change_chat_bg" -> updateChatBackground()
                "edit_custom_role" -> {
                    val id = it.data?.getStringExtra("role_id").orEmpty()
                    if (id == roleId) {
                        collapseMenu(false)
                        updateSendButton(false)
                        updateToolbar()
                        updateChatBackground()
                    }
                }
            }
        }
        // Only a change to VIP does anything: the counter hides, photo messages are rechecked and
        // the send button is refreshed; false is ignored.
        VipInfoManager.instance.vipLiveData.observe(viewLifecycleOwner) {
            if (it) {
                binding.timesText.visibility = View.GONE
                viewModel.checkPhotoMessageWhenVip()
                updateSendButton(binding.messageInput.length() > 0)
            }
        }
        // Zero or fewer remaining shows "+ more", otherwise "x" and the count. The chat-times ad
        // is preloaded when the count is exactly 5 or 3.
        ChatTimesManager.timesLiveData().observe(viewLifecycleOwner) {
            if (it <= 0) {
                binding.timesText.text = "+ more"
            } else {
                binding.timesText.text = "x$it"
            }
            if (it == 5 || it == 3) {
                AdPreloader.preload(BaseApplication.appContext, "ad_scenes_chat_times")
            }
        }
    }

    private fun initKeyboardListener() {
        // The listener stays registered until onDestroyView removes it.
        binding.root.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    private fun updateToolbar() {
        binding.roleName.text = viewModel.roleInfo.roleName
        // Role icon loaded as a circle, with the dark loading avatar shown until it arrives.
        ImageLoader.with(binding.avatar)
            .load(viewModel.roleInfo.roleIcon)
            .placeholder(R.mipmap.whisper_ic_avatar_loading_dark)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(binding.avatar)
    }

    // Masks the list with a vertical gradient so items fade out above a given line.
    private class ScrollFadeDecoration(private val isTall: Boolean, private val height: Int) :
        RecyclerView.ItemDecoration() {
        private val paint = Paint()
        /**
         * DST_IN keeps the list's pixels in proportion to the gradient's alpha, so the transparent
         * end erases items and the black end leaves them as drawn.
         */
        private val xfermode: Xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        private var gradient: LinearGradient? = null
        /**
         * Returned by saveLayer in onDraw and consumed by restoreToCount in onDrawOver;
         * RecyclerView calls onDraw before drawing children and onDrawOver after, so the layer
         * holds the items.
         */
        private var layerId = 0

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(canvas, parent, state)

            paint.xfermode = null
            // The offscreen layer covers the whole list so the later mask can affect item pixels.
            layerId = canvas.saveLayer(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), paint)
        }

        /**
         * Masks one band with the gradient, then composites the layer back. Only pixels inside the
         * drawn rectangle are changed. Example: height 1000, tall: band from 399 to 469 px; short:
         * band from 0 to 70 px.
         */
        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(canvas, parent, state)

            paint.xfermode = xfermode
            paint.shader = gradient
            val multiplier = if (isTall) 0.399f else 0f
            canvas.drawRect(
                0f,
                height * multiplier,
                parent.right.toFloat(),
                height * (multiplier + 0.07f),
                paint
            )
            // Cleared again so the paint carries no blend mode into onDraw's saveLayer call.
            paint.xfermode = null

            canvas.restoreToCount(layerId)
        }

        /**
         * The gradient spans the same band that onDrawOver draws, from transparent at its top to
         * black at its bottom; CLAMP holds the end colours outside it.
         */
        init {
            val multiplier = if (isTall) 0.399f else 0f
            gradient = LinearGradient(
                0f,
                height * multiplier,
                0f,
                height * (multiplier + 0.07f),
                intArrayOf(Color.TRANSPARENT, Color.BLACK),
                null,
                Shader.TileMode.CLAMP
            )
        }
    }

    private fun updateChatBackground() {
        val background = ChatBackgroundManager.getBackground(roleId)
        val video = if (RemoteConfig.isVideoBackgroundEnabled()) background.videoUrl else ""
        var image = background.imageUrl
        if (image.isEmpty()) {
            image = background.defaultImageUrl
        }
        if (image.isEmpty()) {
            image = viewModel.roleInfo.roleAvatars.firstOrNull().orEmpty()
        }
        if (image.startsWith("file://") && !File(image.replace("file://", "")).exists()) {
            image = viewModel.roleInfo.roleAvatars.firstOrNull().orEmpty()
        }
        if (video.isNotEmpty()) {
            // Video takes precedence; the image is passed along with it.
            binding.chatBackground.showVideo(roleId, video, image)
        } else if (image.isNotEmpty()) {
            binding.chatBackground.showImage(image)
        }
        if (image.isNotEmpty()) {
            RoleColorHelper.pickColor(viewModel.roleInfo.roleName, image) {
                binding.paintView.setColor(it)
                binding.chatList.setBackgroundColor(it)
            }
        } else {
            binding.paintView.setColor(Color.BLACK)
            binding.chatList.setBackgroundColor(Color.BLACK)
        }
    }

    /**
     * Inserts the tapped phrase at the cursor instead of replacing the text; repeated fast taps
     * are dropped.
     */
    private fun onChildClick(v: View) {
        if (FastClickUtil.isFastClick(v)) return
        val editable = binding.messageInput.editableText
        editable.insert(binding.messageInput.selectionStart, (v as TextView).text.toString())
    }

    private fun onPinClick(v: View) {
        // Flips the toggle and opens the keyboard together with the suggestions, or hides them.
        binding.recommendToggle.isSelected = !binding.recommendToggle.isSelected
        if (binding.recommendToggle.isSelected) {
            showKeyboard(binding.messageInput)
            showRecommend()
        } else {
            hideRecommend()
        }
    }

    /**
     * The tapped view's own selection state picks between hiding and showing suggestions.
     */
    private fun onChevronClick(v: View) {
        if (FastClickUtil.isFastClick(v)) return
        if (v.isSelected) {
            hideRecommend()
        } else {
            showRecommend()
        }
    }

    /**
     * Suggestions are hidden first, so menu and suggestion list are never open together; the
     * menu's height animates to 130dp and the chevron turns 45 degrees.
     */
    private fun expandMenu() {
        hideRecommend()
        menuExpanded = true
        TransitionManager.beginDelayedTransition(
            binding.actionMenuButton,
            TransitionSet().addTransition(ChangeBounds())
        )
        binding.actionMenuButton.updateLayoutParams {
            height = SizeUtils.dp2px(130f)
        }
        binding.chevron.isSelected = true
        binding.chevron.rotation = 45f
    }

    private fun hideRecommend() {
        binding.recommendList.visibility = View.GONE
        binding.recommendToggle.isSelected = false
    }

    private fun showRecommend() {
        // Collapses the menu without animation, the counterpart of expandMenu hiding the
        // suggestions.
        collapseMenu(false)
        binding.recommendList.visibility = View.VISIBLE
        binding.recommendToggle.isSelected = true
    }

    /**
     * A no-op unless the menu is expanded; `animate` decides whether the collapse is animated.
     */
    private fun collapseMenu(animate: Boolean) {
        if (!menuExpanded) return
        menuExpanded = false
        if (animate) {
            TransitionManager.beginDelayedTransition(
                binding.actionMenuButton,
                TransitionSet().addTransition(ChangeBounds())
            )
        }
        binding.actionMenuButton.updateLayoutParams {
            height = SizeUtils.dp2px(0f)
        }
        binding.chevron.isSelected = false
        binding.chevron.rotation = 0f
    }

    /**
     * Quick phrases appear with the keyboard and close the suggestions and menu; hiding them
     * touches nothing else.
     */
    private fun setQuickPhraseVisible(visible: Boolean) {
        if (visible) {
            binding.quickPhraseLayout.visibility = View.VISIBLE
            hideRecommend()
            collapseMenu(false)
        } else {
            binding.quickPhraseLayout.visibility = View.GONE
        }
    }

    /**
     * Returns true only when a message is handed to sendQuestion. The keyboard closes first; an
     * ongoing reply shows a toast with the role's name, and no remaining times opens the reward
     * flow. An explicit text is sent as given; otherwise the input box text is taken and the box
     * cleared, e.g. text null with "hi" typed sends "hi". Empty content returns false.
     */
    private fun sendMessage(
        text: String? = null,
        replyAgain: Boolean? = null
    ): Boolean {
        KeyboardUtils.hideSoftInput(binding.messageInput)
        if (viewModel.isSending) {
            ChatToast.show(
                getString(R.string.making_answer_tip).replace("{role}", viewModel.roleInfo.roleName)
            )
            return false
        } else if (ChatTimesManager.hasTimes()) {
            var content = text
            if (content.isNullOrEmpty()) {
                content = binding.messageInput.text.toString()
                binding.messageInput.setText("")
                hasTyped = false
            }
            if (content.isEmpty()) {
                return false
            }
            sendCount++
            viewModel.sendQuestion(content, replyAgain)
            return true
        } else {
            this.activity?.let {
                RewardUtil.showReward(it, roleId)
            }
        }
        return false
    }

    private fun showResetDialog() {
        activity?.let {
            CommonAlertDialogBuilder(it)
                .title(getString(R.string.reset_chat_title))
                .positive(getString(R.string.reset_chat_button)) {
                    // Confirming asks the view model to retry the last question, then shows the
                    // reset tip.
                    viewModel.retryLastQuestion()
                    ChatToast.show(getString(R.string.reset_chat_tip))
                }
                .negative(getString(R.string.cancel)) {

                }
                .show()
        }
    }

    private fun showClearHistoryDialog() {
        activity?.let {
            CommonAlertDialogBuilder(it)
                .title(getString(R.string.clear_chat_title))
                .positive(getString(R.string.clear_chat_button)) {
                    // A failure in clearing is swallowed, and then no success toast appears.
                    runCatching {
                        viewModel.clearHistory(roleId)
                        val context = BaseApplication.appContext
                        ChatToast.show(context.getString(R.string.success))
                    }
                }
                .negative(getString(R.string.cancel)) {
                }.show()
        }
    }

    private fun onTopChatClick(v: View) {
        EventReporter.report("ud_chat_page_top_chat", "74_click_top_chat", entrance)
        toggleTopChat()
    }

    private fun toggleTopChat() {
        // Without a pinned-role entry the method returns before changing the button or pin state.
        val pinned = UserRoleListManager.getPinnedRole(roleId) ?: return
        binding.topChatButton.isSelected = !binding.topChatButton.isSelected
        binding.pinText.text = getString(if (binding.pinIcon.isSelected) R.string.cancel else R.string.pin_chat)
        if (binding.topChatButton.isSelected) {
            UserRoleListManager.pin(pinned)
        } else {
            UserRoleListManager.unpin(pinned)
        }
    }

    private fun onContinueClick(v: View) {
        if (FastClickUtil.isFastClick(v)) return
        // Same order of checks as sendMessage: an ongoing reply blocks with a toast, and no
        // remaining times opens the reward flow.
        if (viewModel.isSending) {
            ChatToast.show(
                getString(R.string.making_answer_tip).replace("{role}", viewModel.roleInfo.roleName)
            )
            return
        }
        KeyboardUtils.hideSoftInput(binding.messageInput)
        if (!ChatTimesManager.hasTimes()) {
            activity?.let { RewardUtil.showReward(it, roleId) }
            return
        }
        // The button stays "pending" until the updateSignal observer sees no sending and no
        // trailing wait item, and resets it.
        binding.continueButton.updateState("pending")
        viewModel.continueChat()
    }

    private fun onMoreClick(v: View) {
        if (FastClickUtil.isFastClick(v)) return
        onSettingClick()
    }

    private fun onResetClick(v: View) {
        if (FastClickUtil.isFastClick(v)) return
        EventReporter.report("ud_chat_page_reset_chat", "73_click_reset_chat", entrance)
        showResetDialog()
    }

    private fun onClearClick(v: View) {
        if (FastClickUtil.isFastClick(v)) return
        EventReporter.report("ud_chat_page_click_clean", "72_click_clean", entrance)
        showClearHistoryDialog()
    }

    /**
     * Reacts only when no times are left; with times remaining the tap does nothing besides the
     * fast-click check.
     */
    private fun onSendClick(v: View) {
        if (FastClickUtil.isFastClick(v)) return
        if (!ChatTimesManager.hasTimes()) {
            activity?.let { RewardUtil.showReward(it, roleId) }
        }
    }

    private fun onActionMenuClick(v: View) {
        // In menu mode a non-VIP tap opens the purchase screen, while a VIP tap only reports the
        // event; any other tag sends the input text.
        if (binding.sendButton.tag == "menu") {
            EventReporter.report("ud_chat_page_click_tool", "71_click_tool", entrance)
            if (!VipInfoManager.instance.isVip()) {
                activity?.let {
                    PurchaseActivity.start(it, "home_page", roleId)
                }
            }
        } else {
            EventReporter.report("ud_chat_page_send_content", "21_click_send_msg", entrance)
            sendMessage()
        }
    }

    private fun onSettingClick() {
        EventReporter.report("ud_chat_page_click_setting", "70_role_profile", entrance)
        // The second argument tells the dialog whether any photo previews exist;
        // commitAllowingStateLoss lets this run after state was saved, at the cost of the
        // transaction possibly being lost on restore.
        val fragment = RoleInfoDialogFragment.newInstance(roleId, !viewModel.photoPreviews.isEmpty())
        childFragmentManager
            .beginTransaction()
            .add(fragment, fragment.toString())
            .commitAllowingStateLoss()
    }

    private fun onCustomRoleClick(v: View) {
        activity?.let {
            EditCustomRoleActivity.start(it, roleId)
        }
    }

    private fun onRecommendToggleClick(v: View) {
        if (FastClickUtil.isFastClick(v)) return
        // The chevron's selection state, set by expandMenu and collapseMenu, picks the direction;
        // both directions animate.
        if (v.isSelected) {
            collapseMenu(true)
        } else {
            expandMenu()
        }
    }

    private fun onInputContent() {
        if (hasTyped) return
        hasTyped = true
        EventReporter.report("ud_chat_page_input_content", "20_input_content", entrance)
    }

    /**
     * The tag written here is what onActionMenuClick and afterTextChanged read. true shows the
     * send icon with 3dp padding, dimmed when the box is empty; false sets menu mode, which hides
     * the button for VIP users and shows the VIP icon otherwise.
     */
    private fun updateSendButton(state: Boolean) {
        if (state) {
            binding.sendButton.tag = "send"
            binding.sendButton.setImageResource(R.mipmap.wai_ic_chat_send)
            val margin = SizeUtils.dp2px(3f)
            binding.sendButton.setPadding(margin, margin, margin, margin)
            binding.sendButton.alpha = if (binding.messageInput.length() > 0) 1f else 0.7f
            binding.sendButton.visibility = View.VISIBLE
        } else {
            binding.sendButton.tag = "menu"
            if (VipInfoManager.instance.isVip()) {
                binding.sendButton.setImageDrawable(null)
                binding.sendButton.visibility = View.GONE
            } else {
                binding.sendButton.setImageResource(R.mipmap.wai_ic_chat_vip_bottom)
                binding.sendButton.visibility = View.VISIBLE
            }
            binding.sendButton.setPadding(0, 0, 0, 0)
            binding.sendButton.alpha = 1f
        }
    }

    /**
     * Before the list has been measured, the current decoration is removed rather than swapped.
     */
    private fun updateFadeDecoration(condition: Boolean) {
        if (binding.recyclerView.width > 0 && binding.recyclerView.height > 0) {
            setFadeVisible(condition)
            return
        }
        appliedDecoration?.let {
            binding.recyclerView.removeItemDecoration(it)
            appliedDecoration = null
        }
    }

    private fun setFadeVisible(visible: Boolean) {
        // Nothing happens until initView's first layout has created both decorations.
        val decoration = (if (visible) fadeDecorationTall else fadeDecorationShort) ?: return
        // Re-applying the same decoration is skipped, so repeated scroll callbacks don't add it
        // twice.
        if (appliedDecoration == decoration) return
        appliedDecoration?.let {
            binding.recyclerView.removeItemDecoration(it)
            appliedDecoration = null
        }
        binding.recyclerView.addItemDecoration(decoration)
        appliedDecoration = decoration
    }

    private fun showChatTimesHint() {
        // At the bottom of the list the container clips its children and the tall fade is applied.
        binding.chatContainer.clipChildren = true
        updateFadeDecoration(true)
    }

    private fun hideChatTimesHint() {
        // Away from the bottom, children may draw outside the container and the short fade is
        // used.
        binding.chatContainer.clipChildren = false
        updateFadeDecoration(false)
    }

    private fun showEditAnswerDialog(content: String, id: Long, time: Long, role: String, regenerate: Boolean) {
        val dialog = EditAnswerDialog.newInstance(
            content,
            time,
            role
        )
        // The id captured from the message goes to editUserAnswer when regenerating, otherwise to
        // editRoleAnswer, with the dialog's edited text.
        dialog.setCallback {
            if (regenerate) {
                viewModel.editUserAnswer(id, it)
            } else {
                viewModel.editRoleAnswer(id, it)
            }
        }
        childFragmentManager
            .beginTransaction()
            .add(dialog, dialog.toString())
            .commitAllowingStateLoss()
    }
}
