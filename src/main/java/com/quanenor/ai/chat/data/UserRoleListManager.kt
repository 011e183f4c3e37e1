package com.quanenor.ai.chat.data

import android.content.Context
import com.quanenor.ai.chat.data.response.RoleItem
import com.yolo.base.app.BaseApplication
import org.json.JSONArray
import org.json.JSONObject

/**
 * The roles: the catalogue that ships with the app (assets/roles.json), and the user's list of the
 * roles they chat with, each with the record of its last message.
 */
object UserRoleListManager {

    val roles: List<RoleItem> by lazy { readCatalogue() }

    /** The catalogue's roles, each custom role under the name the user gave it. */
    fun readCatalogue(): List<RoleItem> {
        val text = BaseApplication.appContext.assets.open("roles.json").bufferedReader().use { it.readText() }
        val array = JSONArray(text)
        return List(array.length()) { index ->
            RoleItem.from(array.getJSONObject(index)).apply { records.getString(NAME + roleId, null)?.let { roleName = it } }
        }
    }

    /** Renames a role the user made, for now and for each later start. */
    fun rename(role: RoleItem, name: String) {
        role.roleName = name
        records.edit().putString(NAME + role.roleId, name).apply()
    }

    /** The catalogue's categories, in the order they first appear. */
    val categories: List<String> get() = roles.map { it.category }.distinct()

    private val records
        get() = BaseApplication.appContext.getSharedPreferences("user_roles", Context.MODE_PRIVATE)

    fun getRoleItem(roleId: String): RoleItem? = roles.firstOrNull { it.roleId == roleId }

    /** Puts the role on the user's list; a role already there keeps its record. */
    fun saveRole(role: RoleItem) {
        if (getRecord(role.roleId) == null) {
            save(role.roleId, "", System.currentTimeMillis(), 0)
        }
    }

    fun save(roleId: String, text: String, time: Long, unread: Int) {
        updateRecord(roleId, text, time, unread, "success")
    }

    fun updateRecord(roleId: String, text: String?, time: Long, unread: Int, status: String) {
        val record = JSONObject().put("text", text.orEmpty()).put("time", time)
            .put("unread", unread).put("status", status).put("pin", getRecord(roleId)?.pinIndex ?: 0)
        records.edit().putString(roleId, record.toString()).apply()
    }

    /** The preference key of a custom role's name is this prefix and the role's id. */
    private const val NAME = "name:"

    fun getRecord(roleId: String): RoleRecord? {
        val json = JSONObject(records.getString(roleId, null) ?: return null)
        return RoleRecord(roleId, json.getString("text"), json.getLong("time"), json.getInt("unread"), json.getString("status"), json.optInt("pin"))
    }

    /** The user has seen the role's chat: its unread count goes to 0. */
    fun markViewed(roleId: String) {
        val record = getRecord(roleId) ?: return
        updateRecord(roleId, record.text, record.time, 0, record.status)
    }

    /** The role's record on the user's list, which holds whether the chat is pinned; null while it is not on the list. */
    fun getPinnedRole(roleId: String): RoleRecord? = getRecord(roleId)

    /** Pins the chat above the chats pinned before it. */
    fun pin(record: RoleRecord) = setPin(record.roleId, roles.maxOf { getRecord(it.roleId)?.pinIndex ?: 0 } + 1)

    fun unpin(record: RoleRecord) = setPin(record.roleId, 0)

    private fun setPin(roleId: String, pinIndex: Int) {
        val json = JSONObject(records.getString(roleId, null) ?: return).put("pin", pinIndex)
        records.edit().putString(roleId, json.toString()).apply()
    }
}

/**
 * The last message of a chat on the user's list: its text, time, unread count and status, and its
 * pin (0 when not pinned; a higher pin was pinned later).
 */
class RoleRecord(val roleId: String, val text: String, val time: Long, val unread: Int, val status: String, val pinIndex: Int = 0)
