/*
 * Engine bundles an array of Server.Factory entries and an optional Robot, filled through its
 * Builder's chained setters and read once by build.
 */
package com.dravolix.xgetter.models.builder

import com.dravolix.xgetter.models.Robot
import com.dravolix.xgetter.models.Server

class Engine(builder: Builder) {
    @get:JvmName("servers")
    val servers: Array<Server.Factory> = builder.servers
    @get:JvmName("robot")
    val robot: Robot? = builder.robot
    class Builder {
        internal var servers = emptyArray<Server.Factory>()
        internal var robot: Robot? = null
        constructor()
        /**
         * Takes only servers from the existing Engine, so robot stays null until onRobot is
         * called.
         */
        constructor(engine: Engine) {
            this.servers = engine.servers
        }

        fun onCore(engines: Array<Server.Factory>): Builder {
            servers = engines
            return this
        }
        fun onRobot(robot: Robot?): Builder {
            this.robot = robot
            return this
        }

        fun build() = Engine(this)
    }
}
