package com.dorrorio.tv.ads

import android.content.Context
import android.content.Intent
import com.dorrorio.domain.model.settings.AdNetwork
import com.dorrorio.domain.model.settings.AdsSettings

/** Result extra the ad activities set when no ad could be shown. */
const val EXTRA_NO_FILL = "extra_no_fill"

/** Builds the result intent carrying the no-fill flag. */
fun noFillResult(noFill: Boolean): Intent = Intent().putExtra(EXTRA_NO_FILL, noFill)

/**
 * Decisions behind the pre-roll ad gate: which ad networks to try, in what
 * order, and how to read an activity result.
 */
object TvAdGate {
    /**
     * The launch intent for one attempt: IMA goes to [TvAdActivity], AdMob to
     * [TvAdMobRewardedActivity]. Routing lives here so the launcher stays
     * provider-agnostic.
     */
    fun intent(context: Context, request: TvAdRequest): Intent =
        when (request) {
            is TvAdRequest.Ima -> TvAdActivity.intent(context, request.adTagUrl)
            is TvAdRequest.AdMob -> TvAdMobRewardedActivity.intent(context, request.adUnitId)
        }

    /**
     * The ad plan: one request per configured network (AdMob when a rewarded
     * unit id is set, IMA when enabled and a tag is set).
     */
    fun plan(ads: AdsSettings): List<TvAdRequest> {
        // Keyed by network, so each network gets at most one request. Blank ids or tags are
        // skipped, and IMA also needs imaEnabled.
        val byNetwork = buildMap {
            ads.admobRewardedAdUnitId?.takeIf { it.isNotBlank() }?.let { put(AdNetwork.ADMOB, TvAdRequest.AdMob(it)) }
            ads.imaAdTagUrl?.takeIf { ads.imaEnabled && it.isNotBlank() }?.let { put(AdNetwork.IMA, TvAdRequest.Ima(it)) }
        }
        // Preferred network first, then fallback, then any configured
        // channel not named by the preferences, without duplicates.
        val ordered = listOfNotNull(ads.preferredNetwork, ads.fallbackNetwork)
            .mapNotNull { byNetwork[it] }
        // Preferences naming an unconfigured network are dropped. distinct removes repeats, so
        // preferred=IMA with fallback=ADMOB gives [Ima, AdMob], and no settings gives an empty
        // list.
        return (ordered + byNetwork.values).distinct()
    }

    /** Did the ad run to completion? */
    fun wasCompleted(resultCode: Int): Boolean =
        resultCode == android.app.Activity.RESULT_OK

    // A null result intent, or one without the extra, reads as false.
    fun hadNoFill(data: Intent?): Boolean =
        data?.getBooleanExtra(EXTRA_NO_FILL, false) == true
}
