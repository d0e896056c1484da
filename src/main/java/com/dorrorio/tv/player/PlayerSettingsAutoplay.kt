/*
 * Returns a copy of the player settings with only the autoplay flag changed.
 */
package com.dorrorio.tv.player

import com.dorrorio.domain.model.preferences.PlayerSettingsData

private fun PlayerSettingsData.withAutoplay(enabled: Boolean) = copy(autoplay = enabled)
