/*
 * Lets the user pick a role during setup and then starts generation for it. On every resume,
 * loadRoles rebuilds roleList from the SetupViewModel shared with the activity. It drops VIP
 * roles, roles of another gender and, when NSFW content is hidden, NSFW ones, then shuffles the
 * list, hands it to the adapter and has the host SetupActivity show the first avatar. Tapping next
 * while online records the chosen role's id in the view model, locks the list and button, and
 * calls startGenerate on the activity. updateProgress and showNextButton let outside code set the
 * percentage on the button and later restore the list and button.
 */
package com.quanenor.ai.chat.ui.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.NetworkUtils
import com.quanenor.ai.base.common.BaseFragment
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.data.response.RoleItem
import com.quanenor.ai.chat.databinding.FragmentSetup4Binding
import com.quanenor.ai.chat.ui.adapter.GirlListAdapter
import com.quanenor.ai.chat.viewmodel.SetupViewModel
import com.quanenor.ai.chat.widgets.ToastHelper

class Setup4Fragment : BaseFragment() {

    companion object {
        fun create(): Setup4Fragment {
            return Setup4Fragment()
        }
    }

    private lateinit var binding: FragmentSetup4Binding
    private val adapter: GirlListAdapter by lazy { GirlListAdapter() }
    private val viewModel: SetupViewModel by activityViewModels()
    /**
     * Kept in the same order as handed to the adapter, so an adapter position indexes straight
     * into it.
     */
    private val roleList = mutableListOf<RoleItem>()

    private fun onNextClick(view: View) {
        // 检查网络连接
        if (!NetworkUtils.isConnected()) {
            val networkErrorText = getString(R.string.network_error)
            ToastHelper.show(networkErrorText, isSuccess = false)
            return
        }
        
        val selectedPosition = adapter.getSelectedPosition()
        // A position outside the list, such as -1, gives null and the click does nothing.
        val selectedItem = roleList.getOrNull(selectedPosition) ?: return
        val sActivity = activity ?: return

        Analytics.Tracker.logEvent(
            "ud_guide_sel_role",
            "41_sel_role",
            value = selectedItem.roleName
        )

        if (sActivity is SetupActivity) {
            viewModel.selectRole(selectedItem.roleId)

            // Hiding the list and disabling the button block a second pick or start while
            // generating, and the label begins at 1%.
            binding.rvRoles.isVisible = false
            binding.tvHint.visibility = View.INVISIBLE
            binding.btnNext.isEnabled = false
            binding.btnNext.text = "${resources.getString(R.string.generating)}1%"
            sActivity.startGenerate()
        }
    }

    private fun updateAvatar(avatar: String) {
        val sActivity = activity ?: return
        if (sActivity is SetupActivity) {
            sActivity.showAvatar(avatar)
        }
    }

    private fun loadRoles() {
        roleList.clear()
        val allRoleList = mutableListOf<RoleItem>().apply {
            addAll(viewModel.getRoleList())
        }
        val sex = viewModel.getGender()
        val otherRoleList = mutableListOf<RoleItem>()
        for (item in allRoleList) {
            // Reads as isVip || (sex != 0 && sex != gender): with sex 0 every non-VIP role stays,
            // while with sex 1 a role of gender 2 is skipped.
            if (item.isVip || sex != 0 && sex != item.gender) {
                continue
            }
            roleList.add(item)
        }
        
        if (roleList.isEmpty()) {
            roleList.addAll(otherRoleList)
        } else {
            otherRoleList.shuffle()
            roleList.addAll(otherRoleList)
        }

        if (UserManager.isNsfwHidden()) {
            // Any exception during removal is swallowed, and the list stays as far as removal got.
            runCatching {
                val iterator = roleList.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.isNsfw) {
                        iterator.remove()
                    }
                }
            }
        }
        
        // 最后再次打乱所有角色列表
        roleList.shuffle()
        
        adapter.setRoles(roleList)
        // An empty list, or a first role without avatars, passes an empty string.
        val avatar = roleList.firstOrNull()?.roleAvatars?.firstOrNull() ?: ""
        updateAvatar(avatar)
    }

    private fun initView() {
        binding.rvRoles.addItemDecoration(SpacingDecoration())
        adapter.setOnRoleSelected { role ->
            updateAvatar(role.roleAvatars.firstOrNull() ?: "")
        }
        binding.rvRoles.adapter = adapter
        binding.btnNext.setOnClickListener {
            onNextClick(it)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        initView()
        emptyStep()
    }

    fun updateProgress(progress: Int) {
        // A progress of 42 shows the generating text followed by 42%.
        binding.btnNext.setText("${resources.getString(R.string.generating)}${progress}%")
    }

    fun showNextButton() {
        binding.tvHint.visibility = View.VISIBLE
        binding.rvRoles.isVisible = true
        binding.btnNext.isEnabled = true
        binding.btnNext.setText(getString(R.string.next))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSetup4Binding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        Analytics.Tracker.logEvent(
            "ud_guide_role_show",
            "40_show_role",
        )
        // Runs on each resume, so the list is rebuilt and reshuffled every time the fragment comes
        // back.
        loadRoles()
    }

    private fun emptyStep() {}

}
