/*
 * Runs app startup as a loop: it checks the device signature, then fetches platform settings,
 * caches them and reports Ready. Each failure waits out a growing delay from a fixed list before
 * the loop starts again. A Mutex allows one run at a time. Sending on the conflated replayRequests
 * channel ends the current wait early. Progress goes to the caller's onState callback.
 */
package app.core

import com.dorrorio.domain.model.settings.AppConfigData
import com.dorrorio.domain.model.signature.SignatureDecision
import com.dorrorio.domain.model.startup.AndroidStartupFailure
import com.dorrorio.domain.model.startup.AndroidStartupPlatform
import com.dorrorio.domain.model.startup.AndroidStartupState
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs one startup at a time and retries failed steps with bounded backoff.
 */
class StartupController(
    private val settingsSource: SettingsRepository,
) {
    private val retryDelays = DEFAULT_RETRY_DELAYS
    private val gate = Mutex()
    /**
     * Conflated, so several sends made before a receive count as one signal, which ends at most
     * one wait.
     */
    val replayRequests = Channel<Unit>(capacity = Channel.CONFLATED)

    /**
     * Checks the signature and loads settings, reporting progress through [onState].
     * Returns null when another startup is already running or the device id is rejected.
     */
    suspend fun runStartup(
        protectedDeviceId: String?,
        platform: AndroidStartupPlatform,
        cachedSettings: suspend () -> AppConfigData?,
        cacheSettings: suspend (AppConfigData) -> Unit,
        onState: (AndroidStartupState) -> Unit,
    ): AppConfigData? {
        val domain = protectedDeviceId
        // tryLock does not suspend, so a second caller gets null at once instead of queuing; the
        // finally block releases the lock on every exit, including cancellation.
        if (!gate.tryLock()) {
            return null
        }

        try {
            // Drop signals left over from an earlier run.
            while (replayRequests.tryReceive().isSuccess) {
            }

            if (domain.isNullOrBlank()) {
                onState(AndroidStartupState.Rejected)
                return null
            }

            // One counter covers both steps and is never reset. After two signature retries, a
            // settings failure uses index 2 of the delay list, which is 4000 ms.
            var attempt = 0
            while (true) {
                onState(AndroidStartupState.CheckingSignature(attempt))

                // Any error other than cancellation counts as RETRY, so a failing signature
                // service keeps the loop going. Cancellation is rethrown so that cancelling the
                // caller still stops it.
                val signatureDecision = try {
                    withContext(Dispatchers.IO) {
                        settingsSource.checkSignature(domain)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    SignatureDecision.RETRY
                }

                when (signatureDecision) {
                    SignatureDecision.REJECT -> {
                        onState(AndroidStartupState.Rejected)
                        return null
                    }

                    SignatureDecision.RETRY -> {
                        attempt = scheduleRetry(
                            failure = AndroidStartupFailure.SIGNATURE_SERVICE,
                            attempt = attempt,
                            onState = onState,
                        )
                        continue
                    }

                    SignatureDecision.PASS -> Unit
                }

                onState(AndroidStartupState.LoadingSettings)
                val settings = fetchSettings(platform, cachedSettings)

                if (settings == null) {
                    attempt = scheduleRetry(
                        failure = AndroidStartupFailure.SETTINGS_SERVICE,
                        attempt = attempt,
                        onState = onState,
                    )
                    continue
                }

                // Errors thrown by cacheSettings are not caught here, so they leave runStartup
                // before Ready is reported.
                cacheSettings(settings)
                onState(AndroidStartupState.Ready(settings))
                return settings
            }
        } finally {
            gate.unlock()
        }
    }

    private suspend fun fetchSettings(
        startupPlatform: AndroidStartupPlatform,
        platformSettingsFallback: suspend () -> AppConfigData?,
    ): AppConfigData? {
        // A null data field from the remote call returns null and causes a retry. A thrown error
        // instead falls back to the caller's cached settings, and an error from that fallback also
        // yields null.
        return try {
            when (startupPlatform) {
                AndroidStartupPlatform.TV -> withContext(Dispatchers.IO) {
                    settingsSource.fetchAppConfigTv()
                }.data
                AndroidStartupPlatform.PHONE -> withContext(Dispatchers.IO) {
                    settingsSource.fetchAppConfigMobile()
                }.data
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            try {
                platformSettingsFallback()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                null
            }
        }
    }

    private suspend fun scheduleRetry(
        failure: AndroidStartupFailure,
        attempt: Int,
        onState: (AndroidStartupState) -> Unit,
    ): Int {
        // Clamping keeps the index in range. Attempt 0 waits 1000 ms, attempt 4 waits 15000 ms,
        // and attempt 7 clamps to index 4, so it also waits 15000 ms.
        val delayMillis = retryDelays[attempt.coerceAtMost(retryDelays.lastIndex)]
        onState(
            AndroidStartupState.Retryable(
                failure = failure,
                retryInMillis = delayMillis,
                attempt = attempt + 1,
            ),
        )
        // Waits out the delay unless a signal on the channel ends it early.
        withTimeoutOrNull(delayMillis.milliseconds) {
            // Both a received signal and a timeout continue to the return, so either one starts
            // the next attempt.
            replayRequests.receive()
        }
        return attempt + 1
    }

    companion object {
        /**
         * Five delays, and the last one repeats for every later attempt.
         */
        private val DEFAULT_RETRY_DELAYS = listOf(1_000L, 2_000L, 4_000L, 8_000L, 15_000L)
    }
}
