/*
 * Applies one argument-transforming action chosen by a byte case and a boolean. Case 0 changes a
 * layer's alpha and returns Unit. Cases 1 and 2 pass the flag and argument to an episode helper
 * and to applySign. Cases 3 to 9 pass them to TvSettingsViewModel helpers. Any other case rebuilds
 * a viewer session with the profile's isTv set to the flag.
 */
package app.core

import com.dorrorio.domain.model.preferences.ApplicationPreferences
import com.dorrorio.domain.model.preferences.PlayerSettingsData
import com.dorrorio.domain.model.profile.ViewerSession
import com.dorrorio.tv.media.TvEpisodeItem
import com.dorrorio.tv.media.TvMediaDetailsViewModel
import com.dorrorio.tv.search.applySign
import com.dorrorio.tv.settings.TvSettingsViewModel

// Applies one of several single-argument actions, chosen by [kind] and parameterised by [flag].
class DispatchFunction(val kind: Byte, val flag: Boolean) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        val k = kind
        val f = flag
        return when (k.toInt()) {
            0 -> {
                (o as LayerProperties).applyAlpha(if (!f) 0.8f else 1.0f)
                Unit
            }
            1 -> TvMediaDetailsViewModel.applyEpisodeWatched(f, o as TvEpisodeItem)
            2 -> applySign(o as Int, f)
            3 -> TvSettingsViewModel.withHideThumbnails(f, o as PlayerSettingsData)
            4 -> TvSettingsViewModel.withAutoplay(f, o as PlayerSettingsData)
            5 -> TvSettingsViewModel.withHideOverview(f, o as ApplicationPreferences)
            6 -> TvSettingsViewModel.withAmoled(f, o as ApplicationPreferences)
            7 -> TvSettingsViewModel.withAutoMarkAsWatched(f, o as ApplicationPreferences)
            8 -> TvSettingsViewModel.withShowServerLanguageLabel(f, o as ApplicationPreferences)
            9 -> TvSettingsViewModel.withHideEpisodeThumbnails(f, o as ApplicationPreferences)
            else -> {
                // Every kind above 9, and any negative kind, lands here; the cast throws
                // ClassCastException when the argument is not a ViewerSession.
                val session = o as ViewerSession
                val prof = session.profile
                // Only isTv changes: the session and its profile are copied with every other field
                // kept.
                session.copy(profile = prof.copy(isTv = f))
            }
        }
    }
}
