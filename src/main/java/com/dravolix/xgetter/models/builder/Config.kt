/*
 * Config holds a Configuration.Data and a Factory.Builder, both read from its Builder, which can
 * also be seeded from an existing Config.
 */
package com.dravolix.xgetter.models.builder

import com.dravolix.xgetter.models.Configuration

class Config(builder: Builder) {
    @get:JvmName("configData")
    val configData: Configuration.Data = builder.configData
    @get:JvmName("factory")
    val factory: Factory.Builder = builder.factory

    class Builder {
        internal var configData = Configuration.Data()
        internal var factory = Factory.Builder()
        constructor()
        constructor(config: Config) {
            this.configData = config.configData
            this.factory = config.factory
        }

        fun setTimeout(timeoutMillis: Long): Builder {
            configData = configData.copy(timeoutMillis)
            return this
        }

        /**
         * Returns the factory, not this Builder, so any chained calls after this one act on
         * Factory.Builder; call setTimeout first, because configData is handed to the factory only
         * here.
         */
        fun setEngine(engine: Engine): Factory.Builder {
            factory.configData = configData
            factory.engine = engine
            return factory
        }
    }
}
