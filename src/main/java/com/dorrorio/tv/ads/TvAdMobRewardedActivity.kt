/*
 * Loads and shows one AdMob rewarded ad, then reports the outcome through the activity result. The
 * activity returns RESULT_OK only when the reward listener has set earned before the ad is
 * dismissed. A missing unit id, a load or show failure, or the load timeout all end as
 * RESULT_CANCELED with the no-fill extra set. onCreate shows a black loading screen, starts the
 * timeout, initializes Mobile Ads and then calls loadAd; onAdLoaded attaches fullScreenCallback
 * and shows the ad. Every exit goes through finishWith, and the destroyed flag keeps SDK callbacks
 * that arrive late from acting after onDestroy.
 */
package com.dorrorio.tv.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.dorrorio.tv.R
import com.dorrorio.tv.session.watchTvSessionEnd
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Shows an AdMob rewarded ad. The result is completed only when the reward
 * was earned; load or show failures and the load timeout end as no-fill.
 */
class TvAdMobRewardedActivity : ComponentActivity() {

    /**
     * Kept so onDestroy can detach its full-screen callback from an ad that is still showing.
     */
    private var rewardedAd: RewardedAd? = null
    private var destroyed = false
    /**
     * Written by the reward listener and read only on dismissal, so a reward earned mid-ad still
     * counts when the user later closes it.
     */
    private var earned = false
    private lateinit var loadingText: TextView
    private val timeoutHandler = Handler(Looper.getMainLooper())
    private val loadTimeout = Runnable { runLoadTimeout() }

    private fun finishWith(completed: Boolean, noFill: Boolean = false) {
        // Makes finishing happen once: if the timeout fires at 15 s and a load failure arrives
        // later, the second call returns without overwriting the first result.
        if (isFinishing) return
        timeoutHandler.removeCallbacks(loadTimeout)
        // A cancel always carries the extra, so hadNoFill can tell a skipped ad (false) from no
        // fill (true).
        if (completed) setResult(Activity.RESULT_OK) else setResult(Activity.RESULT_CANCELED, noFillResult(noFill))
        finish()
    }

    private fun fullScreenCallback() =
        object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                rewardedAd = null
                // Dismissal without a reward finishes as cancelled with noFill false, meaning the
                // user left rather than no ad being available.
                finishWith(earned)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                Log.w(TAG, "Rewarded show failed | code: ${error.code} | msg: ${error.message}")
                rewardedAd = null
                finishWith(false, noFill = true)
            }

            override fun onAdShowedFullScreenContent() {
                // Once the ad is on screen the timeout no longer applies, so ads longer than the
                // timeout are not cut off.
                timeoutHandler.removeCallbacks(loadTimeout)
                loadingText.visibility = View.GONE
            }
        }

    /** No ad showed within the timeout: finish as no-fill. */
    private fun runLoadTimeout() {
        Log.w(TAG, "No ad within ${LOAD_TIMEOUT_MS}ms — treating as no-fill")
        finishWith(false, noFill = true)
    }

    private fun loadAd(adUnitId: String) {
        if (destroyed) return
        RewardedAd.load(
            this,
            adUnitId,
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    if (destroyed) return
                    Log.w(TAG, "Rewarded load failed | code: ${error.code} | msg: ${error.message}")
                    finishWith(false, noFill = true)
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    // A load that completes after destroy is dropped and never shown.
                    if (destroyed) {
                        return
                    }
                    rewardedAd = ad
                    ad.fullScreenContentCallback = fullScreenCallback()
                    ad.show(this@TvAdMobRewardedActivity) {
                        // Reward earned: the ad counts as completed.
                        earned = true
                    }
                }
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        watchTvSessionEnd()
        val adUnitId = intent.getStringExtra(EXTRA_AD_UNIT_ID)
        // Returns before loadingText is assigned; this is safe only because no SDK callback is
        // registered on this path.
        if (adUnitId.isNullOrBlank()) {
            finishWith(false, noFill = true)
            return
        }
        // Minimal loading surface while the SDK initializes and the ad loads.
        val container = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
        loadingText = TextView(this).apply {
            text = getString(R.string.tv_ad_loading)
            setTextColor(Color.WHITE)
        }
        container.addView(
            loadingText,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            ).apply { gravity = Gravity.CENTER },
        )
        setContentView(container)
        // Safety net: if no ad shows within the timeout, finish as no-fill.
        timeoutHandler.postDelayed(loadTimeout, LOAD_TIMEOUT_MS)

        // lifecycleScope cancels this on destroy, and the isActive check skips resuming a
        // cancelled continuation when initialization finishes late.
        lifecycleScope.launch {
            // Initialize the Mobile Ads SDK before loading the ad.
            withContext(Dispatchers.Main) {
                suspendCancellableCoroutine<Unit> { cont ->
                    MobileAds.initialize(applicationContext) {
                        if (cont.isActive) cont.resume(Unit)
                    }
                }
            }
            loadAd(adUnitId)
        }
    }

    override fun onDestroy() {
        destroyed = true
        // Removes the pending timeout so it cannot run against a destroyed activity.
        timeoutHandler.removeCallbacks(loadTimeout)
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
        super.onDestroy()
    }

    companion object {
        private const val TAG = "TvAdMobRewarded"
        /**
         * Counted from onCreate, so SDK initialization and the ad load share the same 15,000 ms
         * budget.
         */
        private const val LOAD_TIMEOUT_MS = 15_000L
        private const val EXTRA_AD_UNIT_ID = "extra_ad_unit_id"

        fun intent(context: Context, adUnitId: String): Intent =
            Intent(context, TvAdMobRewardedActivity::class.java)
                .putExtra(EXTRA_AD_UNIT_ID, adUnitId)
    }
}
