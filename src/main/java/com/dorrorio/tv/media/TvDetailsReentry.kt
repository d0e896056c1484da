package com.dorrorio.tv.media

import androidx.compose.runtime.saveable.Saver

/**
 * Holds a TV details section index that survives saved state; `-1` means none.
 */
internal class TvDetailsReentry(var section: Int = -1) {
    companion object {
        /**
         * Only the section index is saved, and restore builds a new holder.
         */
        val Saver: Saver<TvDetailsReentry, Int> = Saver(
            save = { it.section },
            restore = { TvDetailsReentry(it) },
        )
    }
}
