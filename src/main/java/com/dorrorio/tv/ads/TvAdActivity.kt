/*
 * Runs one ad from a tag URL passed in the launch intent and finishes with a result saying whether
 * the ad completed. onCreate builds a black full-screen layout with the player view and a loading
 * label, arms a 15-second timeout and calls startAd. startAd sets up the shared SDK state, a
 * bridge and the loader with its listeners, then sends the request. Loader callbacks reach
 * onAdsManagerLoaded or onAdsLoadError, and manager events reach onAdEvent and onAdsPlayError.
 * Every ending path goes through finishWith, which sets the result only once, and onDestroy tears
 * down the manager and the player.
 */
package com.dorrorio.tv.ads

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.ads.interactivemedia.v3.impl.AdsRequestImpl
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage.MsgChannel
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage.MsgType
import com.google.ads.interactivemedia.v3.impl.data.BridgeConfiguration
import com.dorrorio.tv.R
import com.dorrorio.tv.session.watchTvSessionEnd
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import app.core.amb
import app.core.bm
import app.core.bt7
import app.core.c3a
import app.core.c7
import app.core.ct6
import app.core.d9
import app.core.deb
import app.core.er9
import app.core.et7
import app.core.f38
import app.core.fj4
import app.core.gq8
import app.core.gt7
import app.core.hj0
import app.core.im5
import app.core.iq2
import app.core.kr9
import app.core.l5
import app.core.le
import app.core.lq9
import app.core.m5
import app.core.mda
import app.core.o5
import app.core.os7
import app.core.pdb
import app.core.ph2
import app.core.q1a
import app.core.qv3
import app.core.sp8
import app.core.sv8
import app.core.w28
import app.core.wg6
import app.core.x6
import app.core.xy6
import app.core.y6
import app.core.yg6
import app.core.z6
import app.core.zsa

/**
 * Full-screen ad activity: loads the ad tag through IMA, plays it with [ExoVideoAdPlayer] and
 * finishes with a result telling whether the ad completed or nothing was filled.
 */
class TvAdActivity : hj0() {

    companion object {
        private const val TAG = "TvAdActivity"
        private const val EXTRA_AD_TAG_URL = "extra_ad_tag_url"
        private const val LOAD_TIMEOUT_MS = 15_000L

        /**
         * Launch intent for this activity; a blank URL makes it finish at once with no-fill.
         */
        fun intent(context: Context, adTagUrl: String): Intent =
            Intent(context, TvAdActivity::class.java).putExtra(EXTRA_AD_TAG_URL, adTagUrl)
    }

    private var adsLoader: x6? = null
    private var adsManager: y6? = null
    private var videoAdPlayer: ExoVideoAdPlayer? = null
    private lateinit var loadingText: TextView

    private val timeoutHandler = Handler(Looper.getMainLooper())
    /**
     * Set by event ordinals 3 or 15 and read when ordinal 0 arrives.
     */
    private var completed = false
    /**
     * Set on ordinal 16; decides whether a play error counts as no-fill.
     */
    private var started = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        watchTvSessionEnd()
        val adTagUrl = intent.getStringExtra(EXTRA_AD_TAG_URL).orEmpty()
        // A missing or blank tag ends here, before any view or timeout is set up, with
        // RESULT_CANCELED and no-fill.
        if (adTagUrl.isBlank()) return finishWith(completed = false, noFill = true)

        val root = FrameLayout(this).apply { setBackgroundColor(android.graphics.Color.BLACK) }
        val playerView = fj4(this).apply {
            setUseController(false)
            setBackgroundColor(android.graphics.Color.BLACK)
        }
        root.addView(playerView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        loadingText = TextView(this).apply {
            text = getString(R.string.tv_ad_loading)
            setTextColor(android.graphics.Color.WHITE)
        }
        root.addView(loadingText, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setContentView(root)

        // Armed before the request so that a load that never reports back still ends the activity
        // after 15 s; ordinal 16 or finishWith cancels it.
        timeoutHandler.postDelayed(loadTimeout, LOAD_TIMEOUT_MS)
        startAd(adTagUrl, root, playerView)
    }

    /** Builds the IMA ads loader around [ExoVideoAdPlayer] and requests the ad tag. */
    @Suppress("UNCHECKED_CAST")
    private fun startAd(adTagUrl: String, adContainer: ViewGroup, playerView: fj4) {
        // The factory is kept in ph2.e and is created only once, with its counter a at zero, so
        // later activities reuse it and its executor.
        var sdkFactory = ph2.e
        if (sdkFactory == null) {
            sdkFactory = ph2()
            sdkFactory.a = 0
            ph2.e = sdkFactory
        }
        val videoAdPlayer = ExoVideoAdPlayer(this, playerView)
        this.videoAdPlayer = videoAdPlayer
        val adDisplayContainer = q1a(adContainer, videoAdPlayer)
        val sdkSettings = gq8()
        val baseUri = sp8.a
        var executor = sdkFactory.b
        if (executor == null) {
            amb()
            val threadFactory = Executors.defaultThreadFactory()
            val threadCount = AtomicLong(0L)
            // Cached thread pool stored on the factory and built only the first time.
            executor = Executors.newCachedThreadPool(qv3(threadFactory, threadCount))
            sdkFactory.b = executor
        }
        // Start time for the loader timing recorded further down.
        val loaderStartMs = System.currentTimeMillis()
        val bridgePool = ph2.c
        val absent = pdb.E
        val configuration = BridgeConfiguration.create(baseUri, "en", packageName, absent, ph2.d)

        // Reuse a pooled bridge when its configuration matches, else create a new one.
        val pooledBridges = bridgePool.a
        var bridge: er9
        if (pooledBridges.isEmpty()) {
            bridge = kr9.a(this, configuration, executor)
        } else {
            bridge = pooledBridges.removeAt(0) as er9
            // A pooled bridge is kept only when its configuration equals the one built above.
            if (bridge.a() != configuration) {
                bridge = kr9.a(this, configuration, executor)
            }
        }

        // Post-increment: the first loader gets id 0 and the factory's counter moves to 1.
        val loaderId = sdkFactory.a++
        val session = le()
        session.H = ConcurrentHashMap<Any, Any>()
        session.G = 0
        session.E = loaderId
        val deviceInfo = os7.s()
        deviceInfo.b()
        (deviceInfo.F as os7).v(Build.MODEL)
        deviceInfo.b()
        (deviceInfo.F as os7).u(Build.MANUFACTURER)
        deviceInfo.b()
        (deviceInfo.F as os7).t(Build.VERSION.RELEASE)
        session.F = deviceInfo
        session.I = gt7.t()
        session.I = bridge.c()

        val bridgeChannel = bridge.b()
        val bridgeExecutor = bridge.d()
        val loader = w28(bridgeChannel, this, sdkSettings, adDisplayContainer, session, bridgeExecutor)
        bridge.b().f.a(d9(loader, 23.toByte()), bridge.d())

        val loaderMetrics = session.I as et7
        val loaderTiming = bt7.s()
        loaderTiming.f(loaderStartMs)
        loaderTiming.g(System.currentTimeMillis())
        loaderMetrics.b()
        (loaderMetrics.F as gt7).u(loaderTiming.c() as bt7)
        adsLoader = loader

        // The listener adapters forward to onAdsLoadError and onAdsManagerLoaded.
        val errorListeners = loader.f
        (errorListeners.F as MutableList<Any?>).add(wg6(this, 1.toByte()))
        loader.g.add(yg6(this))

        val adsRequest = c7()
        adsRequest.a = absent
        adsRequest.d = AdsRequestImpl.AutoPlayState.UNKNOWN
        adsRequest.e = AdsRequestImpl.MutePlayState.UNKNOWN
        adsRequest.f = AdsRequestImpl.ContinuousPlayState.UNKNOWN
        adsRequest.g = absent
        adsRequest.h = 1
        adsRequest.b = adTagUrl
        // Content progress is always reported as not ready.
        adsRequest.c = im5(17.toByte())

        // These early returns send no request and finish nothing, so the load timeout from
        // onCreate is what ends the activity.
        if (ct6.g(adTagUrl)) {
            bm.j("Either ad tag url or ads response must non-null and non empty")
            return
        }
        if (loader.i == null) {
            bm.j("AdsLoader must be constructed with AdDisplayContainer")
            return
        }
        // A stored error on the loader is handed to the error listener list instead of sending a
        // request.
        if (loader.q.a()) {
            errorListeners.z(loader.q.b() as l5)
            return
        }
        // The same random id names the request task and looks up its metrics entry below.
        val requestId = UUID.randomUUID().toString()
        val requestStartMs = System.currentTimeMillis()
        // Replaces the absent value set above with one built from the request start time.
        adsRequest.g = deb(requestStartMs)
        val requestTask = sv8(loader, adsRequest, requestId)
        val requestExecutor = loader.n
        xy6.m(loader.b, requestTask, requestExecutor)
        val requestMetrics = loader.d.b(requestId)
        val requestTiming = lq9.c(requestStartMs, System.currentTimeMillis())
        requestMetrics.b()
        (requestMetrics.F as gt7).w(requestTiming)
    }

    /** Dispatches ad events by the ordinal of their event type. */
    private fun onAdEvent(event: o5) {
        // Event ordinals not listed here are ignored.
        when ((event as zsa).a.ordinal) {
            // On ordinal 21 the manager is sent a start message; nothing happens if no manager has
            // loaded yet.
            21 -> adsManager?.let {
                val manager = it as f38
                manager.a.d(iq2(MsgChannel.adsManager, MsgType.start, manager.b, null, null))
            }
            // From here on the 15 s timeout no longer applies, however long the ad plays.
            16 -> {
                started = true
                timeoutHandler.removeCallbacks(loadTimeout)
                loadingText.visibility = View.GONE
            }
            // Either ordinal marks the ad as completed for the later finish.
            3, 15 -> completed = true
            // The result depends on what came before: 16, 3, then 0 gives RESULT_OK, while 16 then
            // 0 gives RESULT_CANCELED without the no-fill flag.
            0 -> finishWith(completed)
        }
    }

    /** Registers the loaded ads manager's listeners and initializes it. */
    @Suppress("UNCHECKED_CAST")
    private fun onAdsManagerLoaded(event: z6) {
        val manager = (event as c3a).E as f38?
        if (manager != null) {
            adsManager = manager
            // The listener adapter forwards to onAdsPlayError.
            (manager.d.F as MutableList<Any?>).add(wg6(this, 0.toByte()))
            manager.c.add(m5 { adEvent -> onAdEvent(adEvent) })
            val initParams = manager.e(manager.m)
            manager.a.d(iq2(MsgChannel.adsManager, MsgType.init, manager.b, initParams, null))
        }
    }

    private fun onAdsLoadError(l: l5) {
        Log.w(TAG, "Ads load error: ${(l as mda).a.message}")
        // Any load error counts as no-fill.
        finishWith(completed = false, noFill = true)
    }

    private fun onAdsPlayError(l: l5) {
        Log.w(TAG, "Ads play error: ${(l as mda).a.message}")
        // An error before ordinal 16 counts as no-fill; after it, the result is cancelled without
        // the flag.
        finishWith(completed = false, noFill = !started)
    }

    /**
     * Initialized with the activity instance, so it exists before onCreate posts it.
     */
    private val loadTimeout = Runnable {
        Log.w(TAG, "No ad within ${LOAD_TIMEOUT_MS}ms — treating as no-fill")
        finishWith(completed = false, noFill = true)
    }

    /** completed -> RESULT_OK; otherwise RESULT_CANCELED carrying the no-fill flag. */
    private fun finishWith(completed: Boolean, noFill: Boolean = false) {
        // Only the first call sets a result; for example, ordinal 0 arriving after a play error
        // has already finished the activity does nothing.
        if (isFinishing) return
        timeoutHandler.removeCallbacks(loadTimeout)
        if (completed) {
            setResult(RESULT_OK)
        } else {
            setResult(RESULT_CANCELED, noFillResult(noFill))
        }
        finish()
    }

    override fun onDestroy() {
        // Removed again for the case where the activity is destroyed without passing through
        // finishWith.
        timeoutHandler.removeCallbacks(loadTimeout)
        adsManager?.let {
            val manager = it as f38
            // The manager gets a destroy message, and then any handler work pending under q is
            // dropped.
            manager.a.d(iq2(MsgChannel.adsManager, MsgType.destroy, manager.b, null, null))
            val pendingTask = manager.q
            if (pendingTask != null) {
                (pendingTask.F as Handler).removeCallbacksAndMessages(null)
                manager.q = null
            }
        }
        adsManager = null
        adsLoader = null
        // Stops the progress loop and releases the player; this is null when onCreate returned
        // early on a blank tag.
        videoAdPlayer?.release()
        videoAdPlayer = null
        super.onDestroy()
    }
}
