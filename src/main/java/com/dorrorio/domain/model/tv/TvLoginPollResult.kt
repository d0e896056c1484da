/*
 * Closed set of outcomes for one TV login poll, so a when over it can be exhaustive.
 */
package com.dorrorio.domain.model.tv

import com.dorrorio.domain.model.auth.Login

sealed interface TvLoginPollResult {
    data object Pending : TvLoginPollResult

    data object Consumed : TvLoginPollResult

    data object Expired : TvLoginPollResult

    data object Invalid : TvLoginPollResult

    data class DeviceLimit(val maxDevices: Int?) : TvLoginPollResult

    /**
     * Only this case carries a Login.
     */
    data class Approved(val login: Login) : TvLoginPollResult
}
