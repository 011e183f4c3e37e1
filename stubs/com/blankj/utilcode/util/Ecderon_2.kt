// Stand-in for a bar helper of utilcode under an obfuscated name: the status bar's height in pixels.
package com.blankj.utilcode.util

import android.content.res.Resources

object Ecderon_2 {
    fun Allottee(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
