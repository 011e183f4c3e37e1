/*
 * Parses one catalogue entry of roles.json into a RoleItem, whose nested Prologue holds what the
 * role says first. Only roleId is required; every other field falls back to an empty string, 0,
 * false or an empty list when absent.
 */
package com.quanenor.ai.chat.data.response

import org.json.JSONObject

/** A role of the catalogue (assets/roles.json): gender 1 is male, 2 female. */
data class RoleItem(
    val roleId: String,
    var roleName: String = "",
    val roleIcon: String = "",
    val category: String = "",
    val gender: Int = 0,
    val isVip: Boolean = false,
    val isNsfw: Boolean = false,
    val isCustomRole: Boolean = false,
    val roleAvatars: List<String> = emptyList(),
    val vipRoleAvatars: List<String> = emptyList(),
    val roleAnimations: List<String> = emptyList(),
    val vipRoleAnimations: List<String> = emptyList(),
    val scenario: String = "",
    val prologue: Prologue = Prologue(),
    val suggestions: List<String> = emptyList(),
) {
    companion object {
        fun from(json: JSONObject): RoleItem {
            // A missing prologue becomes an empty object, so all four Prologue fields read as
            // empty strings.
            val prologue = json.optJSONObject("prologue") ?: JSONObject()
            // Arguments go in constructor order. roleName is a var of this data class, so a later
            // rename changes the item's equals and hashCode.
            return RoleItem(
                json.getString("roleId"),
                json.optString("roleName"),
                json.optString("roleIcon"),
                json.optString("category"),
                json.optInt("gender"),
                json.optBoolean("isVip"),
                json.optBoolean("isNsfw"),
                json.optBoolean("isCustomRole"),
                json.strings("roleAvatars"),
                json.strings("vipRoleAvatars"),
                json.strings("roleAnimations"),
                json.strings("vipRoleAnimations"),
                json.optString("scenario"),
                Prologue(
                    prologue.optString("text"),
                    prologue.optString("preview"),
                    prologue.optString("video"),
                    prologue.optString("voice")
                ),
                json.strings("suggestions")
            )
        }

        /**
         * A missing key or a non-array value gives an empty list. Each element is read with
         * getString, which coerces values, so [1, 2] gives "1" and "2".
         */
        private fun JSONObject.strings(key: String): List<String> {
            val array = optJSONArray(key) ?: return emptyList()
            return List(array.length()) { array.getString(it) }
        }
    }
}

/** What a role says first: a text, and optionally a photo preview, a video and a voice message. */
data class Prologue(
    val text: String = "",
    val preview: String = "",
    val video: String = "",
    val voice: String = "",
)
