/*
 * Entry point whose companion Builder() returns the Config.Builder made by
 * Initializer.Builder().initialize().
 */
package com.dravolix.xgetter

import com.dravolix.xgetter.models.builder.Config
import com.dravolix.xgetter.models.builder.Initializer

class MoonGetter {

    companion object {
        fun Builder(): Config.Builder = Initializer.Builder().initialize()
    }
}
