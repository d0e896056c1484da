/*
 * Gate states: Clear shows content; Blocked carries a reason string id.
 */
package com.dorrorio.tv.security

import androidx.annotation.StringRes

sealed interface TvSecurityState {
    data object Clear : TvSecurityState
    data class Blocked(@StringRes val reasonRes: Int) : TvSecurityState
}
