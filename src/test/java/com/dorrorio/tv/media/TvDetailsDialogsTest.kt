package com.dorrorio.tv.media

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.dorrorio.domain.model.classify.ContentClass
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.episode.EpisodeAvailabilityState
import com.dorrorio.tv.media.composables.TvClassificationDialog
import com.dorrorio.tv.media.composables.TvEpisodeDetailsDialog
import com.dorrorio.tv.ui.theme.TvTheme
import com.playcine.smart.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Episode dialog actions and the step-by-step classification vote. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvDetailsDialogsTest {
    @get:Rule
    val rule = createComposeRule()

    private fun string(id: Int) = ApplicationProvider.getApplicationContext<Application>().getString(id)

    @Test
    fun episodeDialogRoutesItsActionsAndBlocksPlayForScheduledEpisodes() {
        val calls = mutableListOf<String>()
        var episode by mutableStateOf(Episode(id = 7, name = "Pilot", episodeNumber = 1f, seasonNumber = 1))
        rule.setContent {
            TvTheme {
                TvEpisodeDetailsDialog(
                    TvEpisodeItem(episode), true, false, true,
                    { calls += "watched" }, { calls += "play" }, { calls += "rate" }, { calls += "report" },
                    { calls += "servers" }, { calls += "close" },
                )
            }
        }
        for (tag in listOf("tv_episode_play", "tv_episode_watched", "tv_episode_rate", "tv_episode_report")) {
            rule.onNodeWithTag(tag).performSemanticsAction(SemanticsActions.OnClick)
        }
        rule.onNodeWithText(string(R.string.tv_servers_choose_other)).performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(listOf("play", "watched", "rate", "report", "servers"), calls)

        // A scheduled episode can be neither played nor rated.
        episode = episode.copy(availabilityState = EpisodeAvailabilityState.SCHEDULED)
        rule.onNodeWithTag("tv_episode_play").assertIsNotEnabled()
        rule.onNodeWithTag("tv_episode_rate").assertIsNotEnabled()
    }

    @Test
    fun classificationDialogCollectsOneVotePerCategory() {
        var votes: Map<ContentClass, Int>? = null
        rule.setContent {
            TvTheme { TvClassificationDialog(null, null, false, { votes = it }, {}) }
        }
        // Five steps: severe for the first category, none for the rest.
        rule.onNodeWithText(string(R.string.classification_severe)).performSemanticsAction(SemanticsActions.OnClick)
        repeat(4) {
            rule.onNodeWithText(string(R.string.classification_none)).performSemanticsAction(SemanticsActions.OnClick)
            rule.waitForIdle()
        }
        assertEquals(
            mapOf(ContentClass.NASTY to 3, ContentClass.BLOODY to 0, ContentClass.ADULT to 0, ContentClass.SCARY to 0, ContentClass.DRUGS to 0),
            votes,
        )
    }
}
