package com.dorrorio.tv.ads

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import backend.Backend
import com.dorrorio.domain.model.settings.AdNetwork
import com.dorrorio.domain.model.settings.AppConfigData
import com.dorrorio.tv.TvRouteHost
import com.dorrorio.tv.signOut
import com.dorrorio.tv.launchRoute
import com.dorrorio.tv.navigation.TvRoutes
import com.dorrorio.tv.servers.TvServersScreen
import com.dorrorio.tv.standInData
import com.dorrorio.tv.useConfig
import com.dorrorio.domain.model.settings.AdsSettings
import com.google.gson.JsonParser
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

@RunWith(RobolectricTestRunner::class)
class TvAdGateTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val folder = TemporaryFolder()
    private val ima = TvAdRequest.Ima("https://ads.example/tag")
    private val admob = TvAdRequest.AdMob("unit-1")

    @Test
    fun planOrdersPreferredThenFallbackThenTheRestAndSkipsUnconfiguredNetworks() {
        // The default config names no unit and no tag: nothing to show.
        assertEquals(emptyList<TvAdRequest>(), TvAdGate.plan(AdsSettings()))
        val both = AdsSettings(admobRewardedAdUnitId = "unit-1", imaEnabled = true, imaAdTagUrl = "https://ads.example/tag")
        assertEquals(listOf(ima, admob), TvAdGate.plan(both.copy(preferredNetwork = AdNetwork.IMA, fallbackNetwork = AdNetwork.ADMOB)))
        assertEquals(listOf(admob, ima), TvAdGate.plan(both.copy(preferredNetwork = AdNetwork.APPLOVIN, fallbackNetwork = AdNetwork.ADMOB)))
        // IMA needs ima_enabled; blank ids count as unset.
        assertEquals(listOf(admob), TvAdGate.plan(both.copy(imaEnabled = false, preferredNetwork = AdNetwork.IMA)))
        assertEquals(listOf(ima), TvAdGate.plan(both.copy(admobRewardedAdUnitId = " ", preferredNetwork = AdNetwork.ADMOB)))
    }

    @Test
    fun anAdUnlockedServerAsksForTheRewardedAdFirst() {
        val data = standInData(folder.newFolder(), 4) { addProperty("access", "ads_unlock") }
        // The server's settings name a rewarded ad unit (the start saves them over the cached ones).
        File(data, "settings.json").let { f ->
            f.writeText(JsonParser.parseString(f.readText()).asJsonObject.apply {
                getAsJsonObject("android_tv").add("ads", JsonParser.parseString("""{"admob_rewarded_ad_unit_id":"unit-1"}"""))
            }.toString())
        }
        val backend = Backend(data).start()
        val host = TvRouteHost(backend)
        try {
            host.signIn()
            host.useConfig(AppConfigData(ads = AdsSettings(admobRewardedAdUnitId = "unit-1")))
            val scenario = host.launchRoute(TvRoutes.servers("anime", 4, 401), TvRoutes.SERVERS) {
                TvServersScreen(onOpenPremium = {}, onLogin = {}, onNavigateToEpisode = {})
            }
            rule.waitUntil(10_000) { rule.onAllNodes(hasText("Stand-in")).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Stand-in").performSemanticsAction(SemanticsActions.OnClick)
            var ad: ShadowActivity.IntentForResult? = null
            rule.waitUntil(10_000) {
                scenario.onActivity { ad = shadowOf(it).nextStartedActivityForResult }
                ad != null
            }
            assertEquals(TvAdMobRewardedActivity::class.java.name, ad!!.intent.component!!.className)
            // Not extracted before the ad (its completion then retries the choice: TvDirectPlayViewModelTest).
            assertEquals(emptyList<Any>(), rule.onAllNodes(hasText("Normal")).fetchSemanticsNodes())
        } finally {
            host.signOut()
            backend.stop()
        }
    }
}
