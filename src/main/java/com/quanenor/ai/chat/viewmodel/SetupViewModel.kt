package com.quanenor.ai.chat.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.quanenor.ai.chat.data.UserRoleListManager
import com.quanenor.ai.chat.data.response.RoleItem

/**
 * The onboarding's state: the gender chosen before the role pick (SetupActivity's extra "gender";
 * 0 keeps both) and the picked role.
 */
class SetupViewModel(private val state: SavedStateHandle) : ViewModel() {

    fun getGender(): Int = state["gender"] ?: 0

    fun getRoleList(): List<RoleItem> = UserRoleListManager.roles

    fun selectRole(roleId: String) {
        state["role_id"] = roleId
    }

    fun getSelectedRole(): RoleItem? = state.get<String>("role_id")?.let(UserRoleListManager::getRoleItem)
}
