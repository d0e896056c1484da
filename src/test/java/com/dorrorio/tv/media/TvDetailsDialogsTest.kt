/*
 * Renders two TV dialogs directly in TvTheme under a plain compose rule, with no backend or
 * navigation. For a SCHEDULED episode, the episode dialog's play and rate buttons, found by their
 * test tags, are disabled. The rating dialog opens with focus on the star that matches the rating
 * it was given.
 */
package com.dorrorio.tv.media

import android.app.Application
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.episode.EpisodeAvailabilityState
import com.dorrorio.tv.media.composables.TvEpisodeDetailsDialog
import com.dorrorio.tv.media.composables.TvRatingDialog
import com.dorrorio.tv.ui.theme.TvTheme
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The episode dialog's rule for episodes not out yet (its actions run in TvMediaDetailsScreenTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvDetailsDialogsTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun aScheduledEpisodeCanBeNeitherPlayedNorRated() {
        val episode = Episode(id = 7, name = "Pilot", episodeNumber = 1f, seasonNumber = 1, availabilityState = EpisodeAvailabilityState.SCHEDULED)
        rule.setContent {
            TvTheme { TvEpisodeDetailsDialog(TvEpisodeItem(episode), true, false, true, {}, {}, {}, {}, {}, {}) }
        }
        rule.onNodeWithTag("tv_episode_play").assertIsNotEnabled()
        rule.onNodeWithTag("tv_episode_rate").assertIsNotEnabled()
    }

    @Test
    fun theRatingDialogOpensFocusedOnTheGivenRating() {
        rule.setContent { TvTheme { TvRatingDialog(5f, false, {}, {}) } }
        // Every clickable except Rate and Cancel is a star, so index 4 is the fifth star and
        // matches the rating 5f.
        rule.onAllNodes(hasClickAction() and !hasText("Rate") and !hasText("Cancel"))[4].assertIsFocused()
    }
}
