/*
 * Runs TvMediaDetailsScreen in a small NavHost whose start destination navigates straight to the
 * details route. The screen's Hilt view model is captured into model, so tests can read uiState
 * and call it directly. Screen callbacks append strings to calls. Writes to the account are
 * checked by waiting until the backend's profiles, evaluations, classifications or reports show
 * them. until runs waitForIdle on every poll, so the assertions read state only after composition
 * and pending work have settled.
 */
package com.dorrorio.tv.media

import android.net.Uri
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performSemanticsAction
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.core.backendDataWithLongSeason
import backend.Backend
import com.dorrorio.tv.TvRouteHost
import com.dorrorio.tv.navigation.TvRoutes
import com.playcine.smart.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URI

/** The details route (as TvApp declares it) with the app's Hilt component and view models, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TvMediaDetailsScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val host = TvRouteHost(Backend(backendDataWithLongSeason()).start())
    private val calls = mutableListOf<String>()
    /**
     * Both fields are set during composition; reading them before open has composed throws.
     */
    private lateinit var model: TvMediaDetailsViewModel
    private lateinit var nav: NavHostController

    // The token store is a process-wide DataStore: signed-in tokens would outlast this test.
    @After
    fun tearDown() = host.stop()

    private fun open(id: Int, type: String) = host.launch {
        nav = rememberNavController()
        NavHost(nav, "start") {
            // LaunchedEffect(Unit) navigates once, on first composition, so the details entry is
            // pushed by real navigation with its route arguments.
            composable("start") { LaunchedEffect(Unit) { nav.navigate(TvRoutes.details(id, type)) } }
            composable(TvRoutes.DETAILS) {
                TvMediaDetailsScreen(
                    onPlay = { i, t, e -> calls += "play $i $t $e" }, onLogin = { calls += "login" }, onUpgrade = {},
                    onMediaClick = { i, t -> calls += "media $i $t" }, onPersonClick = { calls += "person $it" },
                    onGenreClick = { i, t, n -> calls += "genre $i $t $n" }, onNetworkClick = { i, n -> calls += "network $i $n" },
                    onCollectionClick = { i, n -> calls += "collection $i $n" },
                    viewModel = hiltViewModel<TvMediaDetailsViewModel>().also { model = it },
                )
            }
        }
    }

    /**
     * Searches the default merged tree, unlike the unmerged lookups in the home and catalogue
     * tests.
     */
    private fun shown(text: String) = rule.onAllNodes(hasText(text) or hasContentDescription(text)).fetchSemanticsNodes().isNotEmpty()
    private fun until(condition: () -> Boolean) = rule.waitUntil(10_000) { rule.waitForIdle(); condition() }
    private fun await(text: String) = until { shown(text) }
    private fun click(text: String) = (hasText(text) or hasContentDescription(text)).let { named ->
        // The innermost clickable holding the text.
        rule.onAllNodes(hasClickAction() and (named or hasAnyDescendant(named))).onLast().performSemanticsAction(SemanticsActions.OnClick)
    }
    private fun string(id: Int) = host.app.getString(id)
    /**
     * The backend profile flagged main; first throws if there is none.
     */
    private val main get() = host.backend.profiles.values.first { it.main }
    /**
     * The cast throws if the screen is not in Success.
     */
    private val success get() = model.uiState.value as TvMediaDetailsUiState.Success
    /**
     * Returns null while the state is not Success or the episodes have not loaded.
     */
    private fun episodes() = (model.uiState.value as? TvMediaDetailsUiState.Success)?.episodes as? TvEpisodesState.Success

    @Test
    fun aMovieShowsItsInfoAndLinksPlaysThroughTheServersRouteAndOpensItsTrailer() {
        open(1, "movie")
        await("Night Harbor")
        // Info chips: certificate, network, language, credits.
        for (text in listOf("12", "Harbor TV", "Português", "Lia Moreno")) assertTrue(text, shown(text))
        click("Lia Moreno")
        click("Harbor TV")
        click("Drama")
        click("Quiet Orbit")
        click("Harbor Stories")
        click(string(R.string.play))
        // The order matches the clicks, and a movie plays with episode 0.
        assertEquals(listOf("person 1", "network 1 Harbor TV", "genre 1 movie Drama", "media 5 movie", "collection 1 Harbor Stories", "play 1 movie 0"), calls)

        click("Trailer")
        // The trailer starts an activity; Robolectric's shadow hands back its intent, whose data
        // is compared here.
        assertEquals(Uri.parse("vnd.youtube:nhTrailer01"), shadowOf(host.app).nextStartedActivity.data)
    }

    @Test
    fun aFailedLoadOffersRetry() {
        // The port is kept so that the server started for the retry listens at the same address.
        val port = URI(host.backend.baseUrl).port
        host.backend.stop()
        open(3, "serie")
        await(string(R.string.retry))
        val again = Backend(port = port).start()
        try {
            click(string(R.string.retry))
            await("The Lantern Keepers")
            // Its average as the server sent it (8.4, not the Float widened and cut to 8.39).
            await("8.4")
        } finally {
            // Stopped here because host.stop only stops the backend the host was built with.
            again.stop()
        }
    }

    @Test
    fun seasonsEpisodesAndTheEpisodeDialogReachTheAccount() {
        host.signIn()
        open(4, "anime")
        // Waits for both the season chip and the first episode list before switching seasons.
        until { shown("Season 2") && episodes() != null }
        click("Season 2")
        // Season 2 is shown newest first, so its first item is episode 4235.
        until { (success.episodes as? TvEpisodesState.Success)?.items?.firstOrNull()?.id == 4235 }

        rule.onNodeWithTag("tv_episode_card_4235").performSemanticsAction(SemanticsActions.OnClick)
        rule.onNodeWithTag("tv_episode_watched").performSemanticsAction(SemanticsActions.OnClick)
        until { 4235 in main.watched }

        rule.onNodeWithTag("tv_episode_rate").performSemanticsAction(SemanticsActions.OnClick)
        starsOfTheRatingDialog(7)
        click("Rate")
        // Star index 7 is the eighth star, and the server stores the rating as 8.
        until { host.backend.evaluations["episode:4235"]?.values?.single() == 8f }

        rule.onNodeWithTag("tv_episode_report").performSemanticsAction(SemanticsActions.OnClick)
        click(string(R.string.report_broken_video))
        // The backend has one user, and the report is keyed by episode:4235.
        until { "episode:4235" in host.backend.users.values.single().reports }

        rule.onNodeWithTag("tv_episode_play").performSemanticsAction(SemanticsActions.OnClick)
        // Play from the dialog passes the show id, its type and the episode id.
        assertEquals("play 4 anime 4235", calls.last())
    }

    @Test
    fun favouriteWatchListRatingAndClassificationAreSaved() {
        host.signIn()
        open(1, "movie")
        await("Night Harbor")
        click(string(R.string.favorite))
        until { 1 in main.favorites && !success.isFavoriteLoading }

        click(string(R.string.mylist))
        click(string(R.string.want_watch))
        // Picking want-to-watch stores "want" as the first value of title 1's watchlist entry.
        until { main.watchlist[1]?.first == "want" }

        click(string(R.string.add_your_rating))
        starsOfTheRatingDialog(7)
        click("Rate")
        until { host.backend.evaluations["movie:1"]?.values?.single() == 8f }

        // One vote per category, "severe" for the first: the summary follows it and the server keeps it.
        click(string(R.string.your_vote_title))
        click(string(R.string.classification_severe))
        repeat(4) { click(string(R.string.classification_none)); rule.waitForIdle() }
        until { !success.isClassificationLoading && host.backend.classifications["movie:1"] != null }
        // The server keeps 3 under "nasty" for the severe vote.
        assertEquals(3, host.backend.classifications["movie:1"]!!.values.single()["nasty"])
        assertTrue(success.media.userData?.classify != null)
    }

    @Test
    fun thePickedSeasonAndSortAreRememberedEpisodesComeBy30AndAFailedFavouriteRollsBack() {
        host.signIn()
        open(4, "anime")
        until { episodes() != null }
        click("Season 2")
        // Newest first until the sort is switched.
        until { episodes()?.items?.firstOrNull()?.id == 4235 }
        click(string(R.string.cd_sort))
        until { episodes()?.items?.firstOrNull()?.id == 4201 }

        // A second visit restores both; the season's 35 episodes come 30 at a time.
        rule.runOnUiThread { nav.navigate(TvRoutes.details(4, "anime")) }
        // The second visit opens on season 42 with the first 30 of its 35 episodes.
        until { episodes()?.items?.size == 30 && success.selectedSeasonId == 42 }
        assertEquals(4201, episodes()!!.items.first().id)
        model.loadMoreEpisodes()
        until { episodes()?.items?.size == 35 }
        // 35 episodes leave nothing more to load, so endReached is set.
        assertTrue(episodes()!!.endReached)

        // The server is gone: the favourite shows at once, then rolls back.
        host.backend.stop()
        click(string(R.string.favorite))
        // With the server stopped, the favourite flag is set at once, before the failed call
        // returns.
        assertTrue(success.isFavorite)
        until { !success.isFavoriteLoading }
        assertFalse(success.isFavorite)
    }

    /** Clicks star [index] (0-based) of the open rating dialog. */
    private fun starsOfTheRatingDialog(index: Int) =
        rule.onAllNodes(hasClickAction() and !hasText("Rate") and !hasText("Cancel") and
            hasAnyAncestor(isDialog() and hasAnyDescendant(hasText(string(R.string.your_rating)))))[index]
            .performSemanticsAction(SemanticsActions.OnClick)
}
