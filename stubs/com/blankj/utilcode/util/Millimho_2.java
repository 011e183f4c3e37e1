package com.blankj.utilcode.util;

import android.content.res.Resources;

/** Stand-in for the utility library's size helper under its obfuscated name: dp to pixels at the screen's density. */
public final class Millimho_2 {
    private Millimho_2() {
    }

    public static int Pestilentialness(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
