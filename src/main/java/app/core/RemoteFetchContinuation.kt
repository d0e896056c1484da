// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.core

import com.dorrorio.data.remote.dto.StatusResponse
import com.dorrorio.data.remote.dto.auth.UserDto
import com.dorrorio.data.remote.dto.media.MovieDto
import com.dorrorio.data.remote.dto.people.PersonDto
import com.dorrorio.data.remote.dto.subscription.ConfirmSubscriptionRequest
import com.dorrorio.data.remote.dto.subscription.PendingCancellationDto
import com.dorrorio.domain.model.subscription.PendingCancellationStatus
import com.dorrorio.domain.model.user.PrivateData
import com.dorrorio.domain.model.user.SocialLinks
import com.dorrorio.domain.model.user.UserProfile
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// One coroutine body per caseKind; `source` holds the owner object for that kind.
class RemoteFetchContinuation : SuspendLambda, Function2<Any?, Continuation<Any?>, Any?> {

    /**
     * Owner object whose api, loader or control the selected body calls; its runtime type must
     * match caseKind, or the casts in create and invokeSuspend throw ClassCastException.
     */
    @JvmField val source: Any
    /**
     * Argument passed to the remote call, or for kind 3 turned into a position through
     * positionFor; the cancellation branch also requires it to be positive.
     */
    @JvmField val requestId: Int
    /**
     * Selects the body: values 0 to 4 pick their numbered branches, and any other value falls to
     * the subscription-cancellation branch.
     */
    @JvmField val caseKind: Byte
    /**
     * False means the single suspending call has not started; true means invokeSuspend is being
     * re-entered with that call's result in rawResult.
     */
    @JvmField var resumed: Boolean = false

    /**
     * Subscription-cancellation entry point; it fixes caseKind at 5 so the else branch runs.
     */
    constructor(requestId: Int, source: EntitlementFetcher, completion: Continuation<Any?>?) : super(2, completion) {
        this.source = source
        this.requestId = requestId
        this.caseKind = 5
    }

    /**
     * Entry point for kinds 0 to 4; the source must be the type that kind expects.
     */
    constructor(source: Any, requestId: Int, completion: Continuation<Any?>?, kind: Byte) : super(2, completion) {
        this.source = source
        this.requestId = requestId
        this.caseKind = kind
    }

    /**
     * Builds a fresh instance with the same source, requestId and kind bound to the new
     * completion, so each launch starts with resumed false; value is ignored because no body takes
     * an argument.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val s = source; val r = requestId
        return when (caseKind) {
            0.toByte() -> RemoteFetchContinuation(s as AuthRepositoryImpl, r, completion as Continuation<Any?>, 0)
            1.toByte() -> RemoteFetchContinuation(s as StreamService, r, completion as Continuation<Any?>, 1)
            2.toByte() -> RemoteFetchContinuation(s as EvaluationRepositoryHolder, r, completion as Continuation<Any?>, 2)
            3.toByte() -> RemoteFetchContinuation(s as PlaybackControl, r, completion as Continuation<Any?>, 3)
            4.toByte() -> RemoteFetchContinuation(s as SelectedSeasonRepository, r, completion as Continuation<Any?>, 4)
            else -> RemoteFetchContinuation(r, s as EntitlementFetcher, completion as Continuation<Any?>)
        }
    }

    /**
     * Starts a fresh instance with a successful Unit result, so the return is either
     * COROUTINE_SUSPENDED or the finished value.
     */
    override fun invoke(value: Any?, completion: Continuation<Any?>): Any? =
        (create(value, completion) as RemoteFetchContinuation).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(rawResult: Result<Any?>): Any? {
        // Marker a suspending call returns when it will resume this continuation later instead of
        // answering now.
        val suspended = COROUTINE_SUSPENDED
        val source = source; val r = requestId
        // Each branch has the same shape: the first pass makes one suspending call, and the
        // resumed pass reads that call's result from rawResult.
        when (caseKind) {
            0.toByte() -> {
                val resp: Any?
                if (resumed) { resp = rawResult.getOrThrow() }
                else {
                    // On the first pass rawResult carries Unit; getOrThrow rethrows if the start
                    // itself failed.
                    rawResult.getOrThrow()
                    // Set before the call so that when the call resumes this continuation, the
                    // next invokeSuspend takes the resumed path.
                    resumed = true
                    resp = (source as AuthRepositoryImpl).api.getUserDetails(r, this)
                    // Returning the marker hands control back; the call later resumes with the
                    // UserDto or an exception.
                    if (resp === suspended) return suspended
                }
                val dto = resp as UserDto
                // A missing name or username becomes "user"; nullable booleans count only when
                // exactly true, publicStatistics is negated so null or false gives true, and only
                // an explicit isActive false or a role of exactly "admin" yields true.
                return UserProfile(
                    dto.name ?: "user", dto.username ?: "user",
                    dto.avatar, dto.background, dto.createdAt,
                    dto.bio, dto.address, dto.birthDate,
                    !(dto.publicStatistics == true), dto.isVerified == true,
                    dto.nickname, dto.isPremium == true,
                    dto.role == "admin", dto.isActive == false,
                    activeBan = dto.activeBan?.toActiveBan(),
                    socialLinks = dto.socialLinks?.let { SocialLinks(it.facebook, it.instagram, it.twitter) },
                    privateData = dto.privateData?.let {
                        // Nested objects are mapped only when present; a null privateData,
                        // socialLinks, activeBan or userStatistics stays null.
                        PrivateData(it.unreadCount, it.profileViews, it.facebookViews, it.instagramViews, it.twitterViews)
                    },
                    userStatistics = dto.userStatistics?.toUserStatistics()
                )
            }
            // The value of loader.load is discarded; only its completion matters before Unit is
            // returned.
            1.toByte() -> {
                if (resumed) rawResult.getOrThrow()
                else {
                    rawResult.getOrThrow()
                    resumed = true
                    if ((source as StreamService).loader.load(r, this) === suspended) return suspended
                }
                return Unit
            }
            2.toByte() -> {
                val resp: Any?
                if (resumed) { resp = rawResult.getOrThrow() }
                else {
                    rawResult.getOrThrow()
                    resumed = true
                    resp = (source as EvaluationRepositoryHolder).api.getPersonDetails(r, this)
                    if (resp === suspended) return suspended
                }
                // Same pattern as kind 0, with the DTO converted through toPerson.
                return (resp as PersonDto).toPerson()
            }
            3.toByte() -> {
                // Read before the if so the first and resumed passes use the same control.
                val control = source as PlaybackControl
                if (resumed) rawResult.getOrThrow()
                else {
                    rawResult.getOrThrow()
                    resumed = true
                    if (control.awaitReady(this) === suspended) return suspended
                }
                // Runs only after awaitReady returns or resumes, so the move happens once per
                // launch.
                control.moveTo(control.positionFor(r), 0f, true); return Unit
            }
            4.toByte() -> {
                val resp: Any?
                if (resumed) { resp = rawResult.getOrThrow() }
                else {
                    rawResult.getOrThrow()
                    resumed = true
                    resp = (source as SelectedSeasonRepository).api.getMovieVideos(r, this)
                    if (resp === suspended) return suspended
                }
                // Null enableStream, enableDownload, premium, isPremium and requiresPremium
                // default to false, while null segment or video lists stay null.
                val dto = resp as MovieDto
                return MoviePlayback(dto.id, dto.name, dto.enableStream ?: false, dto.enableDownload ?: false, dto.backdropPath,
                    dto.isReported, dto.reportStatus, dto.skippableSegments?.map { it.toSkippableSegment() }, dto.premium ?: false,
                    dto.isPremium ?: false, dto.requiresPremium ?: false, dto.videos?.map { it.toVideoStream() })
            }
            else -> {
                val raw: Any?
                if (resumed) { raw = rawResult.getOrThrow() }
                else {
                    rawResult.getOrThrow()
                    // A non-positive id throws IllegalArgumentException before any request is sent
                    // and before resumed is set.
                    require(r > 0)
                    resumed = true
                    raw = (source as EntitlementFetcher).api.cancelPendingSubscription(ConfirmSubscriptionRequest(r), this)
                    if (raw === suspended) return suspended
                }
                // Unchecked cast: the generic data type is not verified at runtime, so a mismatch
                // surfaces only when data fields are read.
                val resp = raw as StatusResponse<PendingCancellationDto>
                // An unsuccessful or null success flag, or a missing data body, maps to
                // UNAVAILABLE instead of throwing.
                if (resp.success != true) return PendingCancellationStatus.UNAVAILABLE
                val data = resp.data ?: return PendingCancellationStatus.UNAVAILABLE
                return when {
                    // The reply must describe the requested subscription id; otherwise the status
                    // is UNAVAILABLE whatever the flags say.
                    r <= 0 || data.subscription == null || data.subscription.id != r -> PendingCancellationStatus.UNAVAILABLE
                    // CANCELLED needs three agreeing signals; for example, status "cancelled" with
                    // cancelled null falls through to UNAVAILABLE.
                    data.status == "cancelled" && data.cancelled == true && data.subscription.status == "cancelled" -> PendingCancellationStatus.CANCELLED
                    // PAID and NOT_CANCELLABLE each require cancelled to be exactly false, so a
                    // null cancelled flag yields UNAVAILABLE.
                    data.status == "paid" && data.cancelled == false -> PendingCancellationStatus.PAID
                    data.status == "not_cancellable" && data.cancelled == false -> PendingCancellationStatus.NOT_CANCELLABLE
                    else -> PendingCancellationStatus.UNAVAILABLE
                }
            }
        }
    }
}
