/*
 * Wraps an Android Context as a Robot; the builder holds the context until build, which throws
 * IllegalArgumentException if onContext was never called.
 */
package com.dravolix.xgetter.robot

import android.content.Context
import com.dravolix.xgetter.models.Robot

class AndroidRobot(val context: Context) : Robot {
    class RobotBuilder {
        private var context: Context? = null

        fun onContext(context: Context): RobotBuilder {
            this.context = context
            return this
        }

        fun build(): AndroidRobot = AndroidRobot(requireNotNull(context) { "onContext was not called" })
    }

    companion object {
        fun Builder(): RobotBuilder = RobotBuilder()
    }
}
