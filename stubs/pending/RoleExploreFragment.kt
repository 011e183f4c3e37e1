package com.quanenor.ai.chat.ui.main.fragment

/**
 * Temporary and compile-only: the companion member of ui/main/fragment/RoleExploreFragment.kt that
 * the chat core reads, while that file can't compile yet. Delete this file when it joins the build.
 */
class RoleExploreFragment {
    companion object {
        var currentEntrance = "home"
            private set
    }
}
