package com.dorrorio.tv.auth

import androidx.annotation.StringRes

/**
 * A form-level feedback line. A [Res] is a string resource; a [Raw] is a string shown verbatim.
 */
sealed interface TvAuthMessage {
    /**
     * Targets the constructor parameter, so lint checks that callers pass a string resource id.
     */
    data class Res(@param:StringRes val id: Int) : TvAuthMessage
    data class Raw(val text: String) : TvAuthMessage
}
