/*
 * Builds the home screen: a horizontal category list kept in step with a ViewPager2 of role pages,
 * plus a VIP banner that opens the purchase screen. onCreateView inflates the binding, and
 * onViewCreated then logs a page-show event, wires the views and starts observing VIP state.
 * Tapping a category moves the pager, and a pager page change scrolls and highlights the matching
 * category, so both views share one position index.
 */
package com.quanenor.ai.chat.ui.main.fragment

import analytics.EventTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.quanenor.ai.base.common.BaseFragment
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.databinding.FragmentHomeBinding
import com.quanenor.ai.chat.ui.adapter.HomeCategoryListAdapter
import com.quanenor.ai.chat.ui.adapter.HomeRolePagerAdapter
import com.quanenor.ai.chat.ui.subscription.PurchaseActivity
import com.quanenor.ai.chat.ui.subscription.VipInfoManager
import com.quanenor.ai.chat.util.applyWindowInsets

/**
 * 首页Fragment
 */
class HomeFragment : BaseFragment(R.layout.fragment_home) {

    private val categoryAdapter by lazy { HomeCategoryListAdapter() }

    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException, so initView and observeVip must run after inflation.
     */
    private lateinit var binding: FragmentHomeBinding

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentHomeBinding.inflate(inflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged each time the view is created, including after the fragment returns from the back
        // stack.
        EventTracker.logEvent("ud_home_page_show","10_show_page")
        initView()
        observeVip()
    }

    private fun initView() {
        binding.coordinator.applyWindowInsets(true)
        
        binding.vipBanner.setOnClickListener { onUnlockClick(activity) }

        binding.categoryList.addItemDecoration(HomeFragmentDecoration())
        // Changing the pager page here also fires onPageSelected below, so a tap on a new category
        // scrolls the list twice and also logs a tab-change event.
        categoryAdapter.setOnCategoryClickListener { position ->
            binding.categoryList.scrollToPosition(position)
            categoryAdapter.selectCategory(position)
            binding.viewPager.setCurrentItem(position, true)
        }
        binding.categoryList.adapter = categoryAdapter
        binding.viewPager.adapter = HomeRolePagerAdapter()

        // Swipes reach the list through this callback, which calls highlightCategory rather than
        // selectCategory.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.categoryList.scrollToPosition(position)
                categoryAdapter.highlightCategory(position)
                EventTracker.logEvent("ud_home_page_change_tab", "20_change_card")
            }
        })
    }

    private fun observeVip() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // banner binding is never touched after that.
        VipInfoManager.get().vipLiveData.observe(viewLifecycleOwner) { isVip ->
            if (isVip) {
                binding.vipBanner.visibility = View.GONE
            } else {
                binding.vipBanner.visibility = View.VISIBLE
            }
        }
    }

    private fun onUnlockClick(activity: FragmentActivity?) {
        // Activity is null while the fragment is detached, and the tap then does nothing.
        activity?.let {
            PurchaseActivity.start(it, "role_unlock", "")
        }
    }

    companion object
}
