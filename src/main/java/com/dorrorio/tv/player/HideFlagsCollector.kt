package com.dorrorio.tv.player

import com.dorrorio.domain.model.preferences.ApplicationPreferences
import kotlinx.coroutines.flow.FlowCollector

// Copies the display preferences' hide flags into the view model's state.
internal class HideFlagsCollector(
    private val vm: TvPlayerViewModel,
) : FlowCollector<ApplicationPreferences> {
    /**
     * Each emission overwrites both flags, so the state always follows the latest preferences.
     */
    override suspend fun emit(value: ApplicationPreferences) {
        vm._hideBackdrops.value = value.display.shouldHideBackdrops
        vm._hideOverview.value = value.display.shouldHideOverview
    }
}
