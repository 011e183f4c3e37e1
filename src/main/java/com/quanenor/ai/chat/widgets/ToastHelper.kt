package com.quanenor.ai.chat.widgets

import android.widget.Toast
import com.yolo.base.app.BaseApplication

/**
 * The app's one toast helper; ToastUtil and ChatToast are its other names. A short plain toast shows
 * either outcome (isSuccess).
 */
object ToastHelper {
    fun show(text: String, isSuccess: Boolean = true) {
        Toast.makeText(BaseApplication.appContext, text, Toast.LENGTH_SHORT).show()
    }
}

typealias ToastUtil = ToastHelper

typealias ChatToast = ToastHelper
