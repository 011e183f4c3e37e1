// Stand-in for a size helper of utilcode under an obfuscated name: density-independent pixels to pixels.
package com.blankj.utilcode.util

import android.content.res.Resources

object Millimho_2 {
    fun Pestilentialness(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
