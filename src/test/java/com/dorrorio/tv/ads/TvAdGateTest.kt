/*
 * Checks the order TvAdGate.plan gives the ad networks: preferred first, then fallback, then the
 * rest. A network is dropped when its settings give it nothing to request.
 */
package com.dorrorio.tv.ads

import com.dorrorio.domain.model.settings.AdNetwork
import com.dorrorio.domain.model.settings.AdsSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TvAdGateTest {
    private val ima = TvAdRequest.Ima("https://ads.example/tag")
    private val admob = TvAdRequest.AdMob("unit-1")

    @Test
    fun planOrdersPreferredThenFallbackThenTheRestAndSkipsUnconfiguredNetworks() {
        // The default config names no unit and no tag: nothing to show.
        assertEquals(emptyList<TvAdRequest>(), TvAdGate.plan(AdsSettings()))
        val both = AdsSettings(admobRewardedAdUnitId = "unit-1", imaEnabled = true, imaAdTagUrl = "https://ads.example/tag")
        assertEquals(listOf(ima, admob), TvAdGate.plan(both.copy(preferredNetwork = AdNetwork.IMA, fallbackNetwork = AdNetwork.ADMOB)))
        // APPLOVIN has nothing configured in these settings, so the fallback AdMob leads and IMA
        // follows as the remaining configured network.
        assertEquals(listOf(admob, ima), TvAdGate.plan(both.copy(preferredNetwork = AdNetwork.APPLOVIN, fallbackNetwork = AdNetwork.ADMOB)))
        // IMA needs ima_enabled; blank ids count as unset.
        assertEquals(listOf(admob), TvAdGate.plan(both.copy(imaEnabled = false, preferredNetwork = AdNetwork.IMA)))
        // A unit id of one space counts as blank, so AdMob is dropped even though it is preferred.
        assertEquals(listOf(ima), TvAdGate.plan(both.copy(admobRewardedAdUnitId = " ", preferredNetwork = AdNetwork.ADMOB)))
    }
}
