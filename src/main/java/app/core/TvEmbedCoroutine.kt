/*
 * A suspending function object that carries up to two captured values and a byte tag, and runs a
 * different, unrelated job on each call to invoke depending on that tag. The single argument to
 * invoke is unused by some kinds and serves as the receiver (scope, response, producer or value)
 * for others. Several kinds update shared view-model state through compare-and-set retry loops,
 * and others wire flows into channels or collectors and map network responses to domain results.
 * Instances hold no mutable state of their own; if a captured value's type does not match what its
 * kind expects, the cast throws ClassCastException.
 */
package app.core

import android.net.Uri
import android.util.Log
import android.view.View
import android.view.textclassifier.TextClassifier
import android.webkit.WebView
import com.playcine.smart.R
import com.dorrorio.data.remote.dto.StatusResponse
import com.dorrorio.data.remote.dto.report.ReportRequest
import com.dorrorio.data.remote.dto.security.SignatureDto
import com.dorrorio.domain.model.StatusResult
import com.dorrorio.domain.model.profile.ProfileStatistics
import com.dorrorio.domain.model.profile.ViewerSession
import com.dorrorio.domain.model.report.ReportParams
import com.dorrorio.domain.model.signature.SignatureDecision
import com.dorrorio.domain.model.signature.toDecision
import com.dorrorio.feature.embed.TvEmbedPlayerActivity
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import app.core.b30
import app.core.cd1
import app.core.cf
import app.core.cz3
import app.core.da7
import app.core.ew0
import app.core.je5
import app.core.k99
import app.core.mx4
import app.core.ru3
import app.core.v50
import app.core.vg
import app.core.vy3
import app.core.x04
import app.core.xq5
import app.core.zd6

/**
 * Suspending block whose work is picked by [kind]. [first] and [second] are the captured
 * values; for some kinds the invoke argument is the receiver (scope, response or value).
 */
class TvEmbedCoroutine(
    private val first: Any?,
    private val second: Any?,
    private val kind: Byte
) : suspend (Any?) -> Any? {

    /**
     * Leaves first as null, so it only fits kinds that never read first, such as 4, 5, 7, 8, 14,
     * 22, 24 and 26.
     */
    constructor(kind: Byte, second: Any?) : this(null, second, kind)

    /**
     * The casts to generic function types, flows and producer scopes cannot be checked at runtime,
     * so the warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(arg: Any?): Any? {
        // The byte is widened to Int, so any value outside 0 to 27, negative bytes included,
        // reaches the final branch, which sends second as a string through first.
        return when (kind.toInt()) {
            // Kind 0 hands the captured node and request to the session runner and returns
            // whatever that call returns.
            0 -> TextInputSessions.runSession(first as TextInputNode, second as TextInputRequest)
            1 -> {
                // Kind 1 discards the processor's result and returns Unit.
                val repositoryImpl = (first as UriLaunchTarget).processor
                val data = second as Uri
                repositoryImpl.process(data)
                Unit
            }
            2 -> {
                // Kind 2 copies the three report fields from the params into a new request body.
                val params = first as ReportParams
                val request = ReportRequest(
                    params.reportableType,
                    params.reportableId,
                    params.reason
                )
                // If sendReport returns anything other than a StatusResponse, the cast throws
                // here.
                val response = (second as ReportRepository).api.sendReport(request) as StatusResponse

                // The == true check turns a null success flag into false; for example, a body with
                // success = null yields StatusResult(false, message, data).
                StatusResult(
                    response.success == true,
                    response.message,
                    response.data
                )
            }
            // Collecting a SharedFlow does not finish normally, so kind 3 only ends through
            // cancellation or an exception thrown by the collector.
            3 -> (first as SharedFlow<Any?>).collect(ForwardingCollector(second as StateReceiver, 8))
            4 -> {
                val fetcher = second as vy3
                // Kind 4 expects the response as the invoke argument, not as a captured value.
                val response = arg as cz3
                // A null body throws IllegalStateException with the message "body == null" before
                // any parsing happens.
                val bodyBytes = checkNotNull(response.e) { "body == null" }

                val epubBookDoc = fetcher.g(bodyBytes)

                val epubBookRes = vy3.d(fetcher.a, response.d.a())

                // The result combines the parsed body, the value built from fetcher.a and
                // response.d, and the NETWORK tag.
                xq5(epubBookDoc, epubBookRes, ew0.NETWORK)
            }
            // Because delay is cancellable, cancelling the caller within the first second means no
            // action is dispatched.
            5 -> { delay(1000L); LogSink.getInstance(); (second as ActionDispatcher).dispatch(QueuedAction(7)); Unit }
            6 -> {
                // Kind 6 forwards the captured suspend block to g on x04's a together with
                // ru3.UserInput and ignores the result.
                val contextMain = (first as x04).a
                val data = second as suspend (Any?) -> Any?
                contextMain.g(ru3.UserInput, data)
                Unit
            }
            7 -> {
                // The launched job runs in the caller's scope alongside the await below.
                val scope = (arg as CoroutineScope).launch(block = BackgroundTask(2, null))
                try {
                    val blockingEventStream = second as ResultChannel
                    blockingEventStream.await()
                } finally {
                    // Cancelling in finally stops the background job whether the await returns,
                    // fails or is cancelled, so the job cannot outlive this call.
                    scope.cancel()
                }
            }
            8 -> {
                val worldManager = second as SourceCoordinator
                val queries = arg as ProducerScope<Any?>
                // Kind 8 builds a chain in which each stage wraps the previous one, so the stages
                // apply in the order written: start action, error recovery, wrapping, k99.r, then
                // the mapping step.
                val source = worldManager.holder.current as SourceFlow
                val started = OnStartFlow(StartAction(2, null), source)
                val recovery = ErrorRecovery(worldManager, null)
                val guarded = CatchingFlow(started, recovery, null, 2)
                val guardedFlow = SourceFlow(guarded, 6)
                val distinct = k99.r(WrappedFlow(guardedFlow, 1))
                val mapping = MappingStep(3, worldManager, null)
                val transformed = TransformFlow(distinct, mapping, null, 1)
                // Every value that leaves the chain is sent into the producer scope passed as the
                // invoke argument.
                Objects2.wrap(transformed).collect(SendingCollector(queries, 0))
                Unit
            }
            9 -> {
                // Kind 9 adapts the source's updates into a Flow and forwards each item into the
                // captured producer scope.
                FlowAdapters.asFlow((first as ProducerSource).updates)
                    .collect(ForwardingCollector(second as ProducerScope<Any?>, 9))
                Unit
            }
            // Kind 10 forwards each event into the result channel and returns what collect
            // returns.
            10 -> (first as ProducerSource).events
                .collect(ForwardingCollector(second as ResultChannel, 10))
            // Kind 11 ignores the invoke argument and calls the captured block with the captured
            // value.
            11 -> (first as suspend (Any?) -> Any?).invoke(second)
            12 -> {
                // With no classifier, kind 12 returns null and never runs the block.
                val classifier = first as TextClassifier?
                if (classifier != null) (second as suspend (TextClassifier) -> Any?).invoke(classifier) else null
            }
            13 -> {
                val staticManager = (first as ProfilesViewModel).state
                // Each retry loop rereads the value and retries when another writer changed the
                // state between the read and the compareAndSet, so concurrent changes to other
                // fields are kept.
                while (true) {
                    val old = staticManager.value
                    val next = old.copy(isLoading = true, error = null)
                    if (staticManager.compareAndSet(old, next)) break
                }
                try {
                    (second as suspend () -> Any?).invoke()
                } catch (e: CancellationException) {
                    // Rethrowing keeps cancellation out of the error field and lets it propagate
                    // to the caller.
                    throw e
                } catch (e: DomainException) {
                    // A domain failure shows the message mapped from its own kind, while any other
                    // throwable shows the UNKNOWN message.
                    Log.e("ProfilesViewModel", "Profile operation failed: ${e.kind}", e)
                    while (true) {
                        val old = staticManager.value
                        val next = old.copy(error = AccentColor.errorMessageRes(e.kind))
                        if (staticManager.compareAndSet(old, next)) break
                    }
                } catch (e: Throwable) {
                    Log.e("ProfilesViewModel", "Profile operation failed", e)
                    while (true) {
                        val old = staticManager.value
                        val next = old.copy(error = AccentColor.errorMessageRes(ProfileErrorKind.UNKNOWN))
                        if (staticManager.compareAndSet(old, next)) break
                    }
                } finally {
                    // The loading flag is cleared on every exit, including cancellation, so the UI
                    // does not stay stuck in a loading state.
                    while (true) {
                        val old = staticManager.value
                        val next = old.copy(isLoading = false)
                        if (staticManager.compareAndSet(old, next)) break
                    }
                }
                Unit
            }
            14 -> {
                val bridge = second as PlayerBridge
                val data = bridge.session as SessionState
                // Kind 14 collects the session's events with a collector bound to the bridge and
                // the caller's scope.
                data.events.collect(BridgeCollector(bridge, arg as CoroutineScope, 8))
            }
            15 -> {
                // Kind 15 runs the block only when the scope's context holds the zd6.F element;
                // otherwise error() throws IllegalStateException with the message shown.
                if ((arg as CoroutineScope).coroutineContext[zd6.F] != null) (second as suspend () -> Any?).invoke()
                else error("Expected a TransactionElement in the CoroutineContext but none was found.")
            }
            16 -> {
                val zoneResult = first as cd1
                // The sign is -1 when zoneResult.b is true, so both halves are negated; for
                // example, x = 3f and y = -2f become -3f and 2f.
                val sign = if (zoneResult.b) -1f else 1f
                val v0 = (second as je5).v0
                val oldRect = zoneResult.a
                // Unpack the two packed floats, flip them when reversed and pack them again
                val x = Float.fromBits((oldRect shr 32).toInt()) * sign
                val y = Float.fromBits((oldRect and 0xffffffffL).toInt()) * sign
                // The mask on y is required because a negative float has its top bit set: -2f has
                // bits 0xC0000000, and toLong sign-extends that to 0xFFFFFFFFC0000000, which would
                // overwrite x in the OR without the mask.
                val length = (x.toRawBits().toLong() shl 32) or
                        (y.toRawBits().toLong() and 0xffffffffL)
                v0.c(length, false)
                Unit
            }
            17 -> {
                val manager = first as ProfileStatisticsLoader
                val localeName = manager.state
                // Unlike kind 13, kind 17 sets no loading flag and logs nothing; it only writes
                // statistics or an error.
                try {
                    val repository = manager.repository as AbstractEventLoggerImpl
                    val statistics = repository.execute(StatisticsQuery(repository, null, 1)) as ProfileStatistics
                    // Statistics that belong to a different profile than the current session's are
                    // dropped and reported as a SERIALIZATION error, so stale data is never shown.
                    if (statistics.profileId != (second as ViewerSession).profile.id) {
                        while (true) {
                            val old = localeName.value
                            val next = old.copy(error = AccentColor.errorMessageRes(ProfileErrorKind.SERIALIZATION))
                            if (localeName.compareAndSet(old, next)) break
                        }
                    } else {
                        while (true) {
                            val old = localeName.value
                            // On a match, the statistics are stored and any earlier error is
                            // cleared in the same update.
                            val next = old.copy(statistics = statistics, error = null)
                            if (localeName.compareAndSet(old, next)) break
                        }
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: DomainException) {
                    while (true) {
                        val old = localeName.value
                        val next = old.copy(error = AccentColor.errorMessageRes(e.kind))
                        if (localeName.compareAndSet(old, next)) break
                    }
                } catch (e: Throwable) {
                    while (true) {
                        val old = localeName.value
                        val next = old.copy(error = AccentColor.errorMessageRes(ProfileErrorKind.UNKNOWN))
                        if (localeName.compareAndSet(old, next)) break
                    }
                }
                Unit
            }
            18 -> {
                val imagesBitmapsManager = second as SignatureChecker
                try {
                    val strings = first as String?
                    if (strings == null || strings.isBlank()) {
                        SignatureDecision.REJECT
                    } else {
                        val response = imagesBitmapsManager.api.verify(strings) as Response<*>
                        // isSuccessful covers only 2xx codes; a null body is still passed to the
                        // mapper.
                        if (response.isSuccessful) {
                            val signatureDto = response.body() as SignatureDto?
                            SignatureMapper.toDomain(signatureDto).toDecision()
                        } else if (response.code() in 400..499) {
                            val code = response.code()
                            // Among 4xx codes, 408 and 429 mean retry, and every other 4xx is
                            // decided from the parsed error body; for example, 404 parses the
                            // body, 429 gives RETRY, and 503 or any 3xx falls to the RETRY below.
                            if (code != 408 && code != 429) {
                                // errorBody can be null, in which case null text is passed to
                                // parseErrorBody.
                                val errorText = response.errorBody()?.string()
                                SignatureMapper.toDomain(imagesBitmapsManager.parseErrorBody(errorText)).toDecision()
                            } else {
                                SignatureDecision.RETRY
                            }
                        } else {
                            SignatureDecision.RETRY
                        }
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: IOException) {
                    // ensureActive throws if the coroutine was cancelled while the request failed,
                    // so a failure during cancellation ends the call instead of returning RETRY.
                    coroutineContext.ensureActive()
                    SignatureDecision.RETRY
                } catch (e: Throwable) {
                    coroutineContext.ensureActive()
                    SignatureDecision.RETRY
                }
            }
            19 -> {
                val blockingEventStream = first as ResultChannel
                try {
                    val transform = second as suspend (Any?) -> Any?
                    coroutineScope(ForwardBlock(blockingEventStream, transform, null, 27))
                    blockingEventStream.complete(null)
                } catch (e: Throwable) {
                    // Any throwable from the scope, cancellation included, is handed to fail
                    // instead of propagating to the caller.
                    blockingEventStream.fail(e, false)
                }
                Unit
            }
            // Kind 20 calls cf.a on b30's H with 0f and the captured vg, and returns Unit.
            20 -> { cf.a((first as b30).H as cf, 0f, second as vg); Unit }
            // Kinds 21 and 22 return the result of the delegated call unchanged.
            21 -> (first as RequestHandlerHolder).handler.handle(second as HandlerRequest)
            22 -> (second as KeySetStore).update(arg as StoreUpdate)
            23 -> {
                // The loaded set is cast and then dropped; the callback in finally runs whether
                // loading succeeds, throws or fails the cast.
                try {
                    (first as KeySetStore).loadKeys() as Set<*>
                } finally {
                    (second as () -> Any?).invoke()
                }
                Unit
            }
            24 -> {
                val tvEmbedPlayerActivity: TvEmbedPlayerActivity = second as TvEmbedPlayerActivity
                val scope: CoroutineScope = arg as CoroutineScope
                // The playback state is polled once per second until it can no longer continue or
                // the scope becomes inactive; cancellation during the delay throws out of the
                // loop.
                while (scope.isActive) {
                    if (!tvEmbedPlayerActivity.playbackState().canContinue()) {
                        // Pause the page's video before closing the player
                        val holder = tvEmbedPlayerActivity.webViewHolder
                        val webView = holder.webView as WebView?
                        webView?.post(switchMode(holder, webView, PAUSE_VIDEO_SCRIPT))
                        tvEmbedPlayerActivity.finish()
                        return Unit
                    }
                    delay(1000L)
                }
                Unit
            }
            // Kind 25 fetches by the captured string key and returns the client's result.
            25 -> (first as LookupService).client.fetch(second as String)
            // Kind 26 emits the invoke argument into the captured collector.
            26 -> { (second as FlowCollector<Any?>).emit(arg); Unit }
            27 -> {
                val composer = first as mx4
                val rootContainer = second as View
                try {
                    // The v50 block runs in the composer's u context and suspends until that block
                    // completes.
                    withContext(composer.u, v50(2, null, 3))
                } finally {
                    // The tag is cleared only when da7.a on the view returns this same composer
                    // instance, so a composer attached later is not detached.
                    if (da7.a(rootContainer) === composer) rootContainer.setTag(R.id.androidx_compose_ui_view_composition_context, null)
                }
                Unit
            }
            else -> { (first as MessageSender).send(second as String); Unit }
        }
    }

    /**
     * The script checks the top document before any iframe, pauses only the first video it finds,
     * and catches its own errors so that evaluating it does not throw in the page.
     */
    private companion object {
        // Finds the page's video (also in same-origin iframes) and pauses it
        const val PAUSE_VIDEO_SCRIPT =
            "\n        (function() {\n          \n        function __appFindVideo() {\n" +
                "          try {\n            var v = document.querySelector('video');\n" +
                "            if (v) return v;\n            var frames = document.querySelectorAll('iframe');\n" +
                "            for (var i = 0; i < frames.length; i++) {\n              try {\n" +
                "                var d = frames[i].contentDocument;\n" +
                "                if (d) { var iv = d.querySelector('video'); if (iv) return iv; }\n" +
                "              } catch (e) { /* cross-origin: nothing to reach */ }\n            }\n" +
                "          } catch (e) {}\n          return null;\n        }\n" +
                "        function __appFrameChain(v) {\n          var chain = [];\n          try {\n" +
                "            var w = v.ownerDocument && v.ownerDocument.defaultView;\n" +
                "            var guard = 8;\n            while (w && w !== window && guard-- > 0) {\n" +
                "              var frame = null;\n              try { frame = w.frameElement; } catch (e) { break; }\n" +
                "              if (!frame) break;\n              chain.push(frame);\n" +
                "              w = frame.ownerDocument && frame.ownerDocument.defaultView;\n            }\n" +
                "          } catch (e) {}\n          return chain;\n        }\n    \n" +
                "          try { var v = __appFindVideo(); if (v) v.pause(); } catch (e) {}\n" +
                "        })();\n    "
    }
}
