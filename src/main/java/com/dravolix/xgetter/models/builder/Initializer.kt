/*
 * Holds a Config.Builder, either freshly created or taken from an existing Initializer, and
 * returns it from initialize.
 */
package com.dravolix.xgetter.models.builder

class Initializer(
    builder: Builder
) {
    @get:JvmName("config")
    val config: Config.Builder = builder.config

    class Builder() {
        constructor(initializer: Initializer) : this() {
            // Shares the existing Config.Builder reference rather than copying it.
            this.config = initializer.config
        }
        internal var config: Config.Builder = Config.Builder()

        fun initialize(): Config.Builder = config
    }
}
