package com.dravolix.xgetter.robot.utils

import android.os.Handler
import android.os.Looper

object Thread {

    private val handler = Handler(Looper.getMainLooper())

    // Runs the action right away on the main thread, otherwise posts it there.
    fun onUi(action: () -> Unit) {
        // Comparing loopers means a thread with no looper at all also takes the post path.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { action() }
        } else {
            action()
        }
    }
}
