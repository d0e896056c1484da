/*
 * Plays ad media in a private ExoPlayer attached to the given view and turns player activity into
 * IMA messages for the registered callbacks. loadAd records the current ad and prepares its media.
 * playAd starts playback and a main-thread loop that sends start and timeupdate messages every 250
 * ms, and pauseAd, stopAd and release stop that loop. A listener set up in init sends waiting, end
 * and error messages for the current ad. Each callback is cast to n9b, and its a collection
 * records which ads have already had start sent.
 */
package com.dorrorio.tv.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.ExoPlayer
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage.MsgType
import com.google.ads.interactivemedia.v3.impl.data.TimeUpdateData
import app.core.al3
import app.core.b6
import app.core.ej2
import app.core.fj4
import app.core.k27
import app.core.ko1
import app.core.l27
import app.core.n9b
import app.core.oh4
import app.core.sc4
import app.core.vt0
import app.core.x5
import app.core.y05
import app.core.y27
import app.core.zg4
import app.core.zo1

/**
 * Plays IMA ad media in a dedicated ExoPlayer bound to the given player view and reports
 * buffering, progress, end and error states to the registered ad callbacks.
 */
internal class ExoVideoAdPlayer(context: Context, playerView: fj4) : l27 {

    /**
     * Set by loadAd and cleared only by release; while it is null, the player listener and the
     * progress loop send nothing.
     */
    private var adMediaInfo: x5? = null
    private var progressLoop: Runnable? = null
    private val player: ExoPlayer
    private val callbacks: MutableList<k27>
    private val handler: Handler

    init {
        val builder = ko1(context)
        sc4.x(!builder.r)
        builder.r = true
        val exoPlayer = zo1(builder)
        playerView.setPlayer(exoPlayer)
        player = exoPlayer
        callbacks = ArrayList()
        // Main-looper handler, so the progress loop and the callback calls it makes run on the
        // main thread.
        handler = Handler(Looper.getMainLooper())
        val listener = object : oh4 {
            override fun onPlaybackStateChanged(state: Int) {
                val info = adMediaInfo ?: return
                when (state) {
                    // buffering
                    2 -> callbacks.forEach { (it as n9b).a(MsgType.waiting, info, null) }
                    // ended
                    4 -> callbacks.forEach {
                        val imaCallback = it as n9b
                        imaCallback.a(MsgType.end, info, null)
                        // Removing the ad from the started set means that loading the same ad
                        // again sends start once more.
                        imaCallback.a.remove(info)
                    }
                }
            }

            override fun onPlayerError(error: zg4) {
                val info = adMediaInfo ?: return
                callbacks.forEach {
                    val imaCallback = it as n9b
                    imaCallback.a(MsgType.error, info, null)
                    imaCallback.a.remove(info)
                }
            }
        }
        (player as zo1).m.a(listener)
    }

    /** Reports progress to the callbacks every [PROGRESS_INTERVAL_MS] while an ad is loaded. */
    private fun startProgressLoop() {
        // Cancels any earlier loop first, so repeated playAd calls never leave two loops posting.
        stopProgressLoop()
        val loop = object : Runnable {
            override fun run() {
                val info = adMediaInfo
                if (info != null) {
                    val adProgress = getAdProgress()
                    for (callback in callbacks) {
                        val imaCallback = callback as n9b
                        // Nothing is sent to this callback on ticks whose progress b is not
                        // positive.
                        if (adProgress.b > 0L) {
                            val startedAds = imaCallback.a
                            // start goes out once per ad per callback, on the first tick with a
                            // positive a. For example, ticks at 0, 250 and 500 ms with a going 0,
                            // 240, 490 send start only at 250 ms, and timeupdate on that tick and
                            // the next.
                            if (!startedAds.contains(info) && adProgress.a > 0L) {
                                imaCallback.a(MsgType.start, info, null)
                                startedAds.add(info)
                            }
                            imaCallback.a(MsgType.timeupdate, info, TimeUpdateData.create(adProgress))
                        }
                    }
                }
                // Reposts even when no ad is set; only stopProgressLoop ends the cycle.
                handler.postDelayed(this, PROGRESS_INTERVAL_MS)
            }
        }
        handler.post(loop)
        progressLoop = loop
    }

    private fun stopProgressLoop() {
        val loop = progressLoop
        if (loop != null) {
            handler.removeCallbacks(loop)
        }
        progressLoop = null
    }

    override fun addCallback(callback: k27) {
        callbacks.add(callback)
    }

    fun getAdProgress(): y27 {
        val duration = (player as zo1).p()
        // A zero or negative duration returns y27.c instead of a progress built from it.
        if (duration <= 0L) return y27.c
        return y27((player as zo1).k(), duration)
    }

    fun getVolume(): Int {
        val exoPlayer = player as zo1
        exoPlayer.W()
        // Scales by 100 and truncates, so 0.755 gives 75.
        return (exoPlayer.b0 * 100.0f).toInt()
    }

    override fun loadAd(adMediaInfo: x5, adPodInfo: b6) {
        // Stored before preparing, so that state changes caused by this preparation are reported
        // for this ad.
        this.adMediaInfo = adMediaInfo
        val mediaItem = al3.a(adMediaInfo.a)
        val exoPlayer = player as zo1
        val items: y05 = ej2.u(mediaItem)
        exoPlayer.W()
        val sources = ArrayList<Any?>()
        for (i in 0 until items.H) {
            sources.add(exoPlayer.r.b(items.get(i) as al3))
        }
        exoPlayer.W()
        exoPlayer.L(sources, -1, -9223372036854775807L, true)
        (player as zo1).D()
    }

    override fun pauseAd(adMediaInfo: x5) {
        (player as zo1).N(false)
        callbacks.forEach { (it as n9b).a(MsgType.pause, adMediaInfo, null) }
        stopProgressLoop()
    }

    override fun playAd(adMediaInfo: x5) {
        (player as zo1).N(true)
        // No start message is sent here; the loop sends it once the player reports progress.
        startProgressLoop()
    }

    override fun release() {
        // The loop is removed before E() so that no later tick queries the released player, and
        // clearing adMediaInfo makes any late listener event return early.
        stopProgressLoop()
        (player as zo1).E()
        callbacks.clear()
        adMediaInfo = null
    }

    override fun removeCallback(callback: k27) {
        callbacks.remove(callback)
    }

    override fun stopAd(adMediaInfo: x5) {
        val exoPlayer = player as zo1
        exoPlayer.W()
        // Unlike pauseAd, this sends no message to the callbacks, and adMediaInfo stays set.
        player.stop()
        exoPlayer.d0 = vt0(y05.I)
        stopProgressLoop()
    }

    private companion object {
        const val PROGRESS_INTERVAL_MS = 250L
    }
}
