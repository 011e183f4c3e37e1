package com.quanenor.ai.chat.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The chat page's settings per role: the messages it suggests, from the role catalogue. */
object ChatConfigManager {
    class SuggestMessages(val one: List<String>)

    private val suggestions = HashMap<String, MutableLiveData<SuggestMessages>>()

    fun suggestMessages(roleId: String): LiveData<SuggestMessages> = suggestions.getOrPut(roleId) { MutableLiveData() }

    fun loadSuggestMessages(roleId: String) {
        val messages = UserRoleListManager.getRoleItem(roleId)?.suggestions.orEmpty()
        (suggestMessages(roleId) as MutableLiveData).value = SuggestMessages(messages)
    }
}
