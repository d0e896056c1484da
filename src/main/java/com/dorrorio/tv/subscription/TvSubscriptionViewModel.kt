package com.dorrorio.tv.subscription

import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrorio.domain.model.subscription.CheckoutException
import com.dorrorio.domain.model.subscription.CheckoutPhase
import com.dorrorio.domain.model.subscription.CheckoutRecovery
import com.dorrorio.domain.model.subscription.Entitlement
import com.dorrorio.domain.model.subscription.Gateway
import com.dorrorio.domain.model.subscription.PaymentClient
import com.dorrorio.domain.model.subscription.PaymentStatus
import com.dorrorio.domain.model.subscription.PendingCancellationStatus
import com.dorrorio.domain.model.subscription.Plan
import com.dorrorio.domain.model.subscription.SubscriptionOutcome
import com.dorrorio.domain.model.subscription.mayStartNewPayment
import com.dorrorio.domain.model.subscription.recoveryMove
import com.dorrorio.domain.model.subscription.resumeHandle
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.core.SubscriptionRepository
import app.core.PaymentGatewayRegistry
import app.core.PollTiming
import app.core.UiState
import app.core.UserSessionManager
import app.core.mapStateValue
import app.core.runCatchingSuspend

/**
 * Drives the TV subscription flow: plan and gateway selection, checkout, polling the payment
 * until it settles, and cancelling a pending payment.
 *
 * Whatever a gateway hands back is normalized into a [PaymentClient], and this ViewModel
 * knows how to present that closed set (redirect / QR / confirmable).
 */
class TvSubscriptionViewModel(
    internal val subscriptionRepository: SubscriptionRepository,
    private val authManager: UserSessionManager,
    private val gatewayRegistry: PaymentGatewayRegistry,
) : ViewModel() {

    /**
     * This job is replaced on each plan selection so only the latest gateway fetch applies.
     */
    private var gatewayJob: Job? = null
    private var loaded = false

    /** The running poll loop, kept so a new poll or a stop can cancel it. */
    private var pollJob: Job? = null

    /**
     * This id is pinned by pendingSubscriptionId, compared against the active subscription to
     * detect success, and cleared when a cancellation voids it.
     */
    private var startedSubscriptionId: Int? = null

    private val _checkoutCode: MutableStateFlow<TvCheckoutCode?> = MutableStateFlow(null)

    /**
     * The single thing the checkout card draws, so the view cannot render a redirect QR *and*
     * a Pix QR for the same payment.
     */
    val checkoutCode: StateFlow<TvCheckoutCode?> = _checkoutCode.asStateFlow()

    private val _dataState: MutableStateFlow<UiState<TvSubscriptionData>> = MutableStateFlow(UiState.Idle)
    val dataState: StateFlow<UiState<TvSubscriptionData>> = _dataState.asStateFlow()

    private val _step: MutableStateFlow<TvSubscriptionStep> = MutableStateFlow(TvSubscriptionStep.PLANS)
    val step: StateFlow<TvSubscriptionStep> = _step.asStateFlow()

    private val _selectedPlan: MutableStateFlow<Plan?> = MutableStateFlow(null)
    val selectedPlan: StateFlow<Plan?> = _selectedPlan.asStateFlow()

    internal val _selectedGateway: MutableStateFlow<Gateway?> = MutableStateFlow(null)
    val selectedGateway: StateFlow<Gateway?> = _selectedGateway.asStateFlow()

    private val _actionState: MutableStateFlow<UiState<SubscriptionOutcome>> = MutableStateFlow(UiState.Idle)
    val actionState: StateFlow<UiState<SubscriptionOutcome>> = _actionState.asStateFlow()

    private val _resultPhase: MutableStateFlow<CheckoutPhase> = MutableStateFlow(CheckoutPhase.SETTLING)
    val resultPhase: StateFlow<CheckoutPhase> = _resultPhase.asStateFlow()

    private val _serverMessage: MutableStateFlow<String?> = MutableStateFlow(null)
    val serverMessage: StateFlow<String?> = _serverMessage.asStateFlow()

    private val _isPolling: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isPolling: StateFlow<Boolean> = _isPolling.asStateFlow()

    private val _cancelBusy: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val cancelBusy: StateFlow<Boolean> = _cancelBusy.asStateFlow()

    private val _cancellation: MutableStateFlow<PendingCancellationStatus?> = MutableStateFlow(null)
    val cancellation: StateFlow<PendingCancellationStatus?> = _cancellation.asStateFlow()

    fun pauseForCancellation() {
        _cancellation.value = null
        stopEntitlementPolling()
    }

    /**
     * Resolve which artifact, if any, the card should show for an outcome.
     *
     * A Pix client yields its copy-paste code. Otherwise a redirect URL (or a PayPal approve URL)
     * is accepted only over https with a non-blank host before anything is encoded.
     */
    private fun checkoutCodeOf(outcome: SubscriptionOutcome?): TvCheckoutCode? {
        when (val c = outcome?.client) {
            is PaymentClient.Pix -> {
                // A non-positive lifetime means there is no countdown to show.
                val seconds = c.expiresInSeconds?.takeIf { it > 0 }
                return TvCheckoutCode.Pix(
                    copyPaste = c.copyPaste,
                    amount = c.amount,
                    currency = c.currency,
                    secondsRemaining = seconds,
                )
            }

            else -> Unit
        }

        // A blank redirect URL falls back to the PayPal approve URL from the resumed client. If
        // neither exists, no code is shown.
        val url = outcome?.redirectUrl?.takeIf { it.isNotBlank() }
            ?: (outcome?.let { it.resumeHandle(gatewayOf(it)) } as? PaymentClient.PayPal)?.approveUrl
            ?: return null

        // The host the sheet shows and the host we enforce is the host we parse.
        val host = Uri.parse(url)
            ?.takeIf { it.scheme.equals("https", ignoreCase = true) }
            ?.host?.lowercase(Locale.ROOT)?.takeIf { it.isNotBlank() }

        return if (host != null) {
            // Reaching this branch means the URL already passed the https and non-blank host
            // checks.
            val shownHost = Uri.parse(url)?.host?.lowercase(Locale.ROOT)
            TvCheckoutCode.Approval(url = url, host = shownHost.orEmpty())
        } else {
            // This parse is only for the log line, and the host may be null when the URL does not
            // parse.
            val shownHost = Uri.parse(url)?.host?.lowercase(Locale.ROOT)
            Log.e(TAG, "Refusing to render a checkout QR for host=$shownHost")
            null
        }
    }

    /** Which gateway an outcome belongs to, used to resume its payment client. */
    private fun gatewayOf(outcome: SubscriptionOutcome?): String? {
        // Precedence is the outcome's own subscription, then the pending entitlement, then the
        // current selection.
        outcome?.subscription?.gateway?.let { return it }
        _dataState.value.data()?.entitlement?.pending?.gateway?.let { return it }
        return _selectedGateway.value?.key
    }

    /**
     * A checkout action can succeed while the money has not moved (Pix/PayPal waiting on the
     * provider). Derive the truthful [CheckoutPhase] + which artifact (if any) to render — never
     * assume "succeeded", and never render a redirect QR for a step with no URL.
     */
    private suspend fun onOutcome(outcome: SubscriptionOutcome?) {
        // The payment may have (partially) landed server-side — refresh the shared view.
        refreshEntitlement()
        when {
            outcome?.isFailed == true -> {
                _checkoutCode.value = null
                showResult(CheckoutPhase.FAILED)
                // No poll: a failed payment does not recover.
            }

            else -> {
                val code = checkoutCodeOf(outcome)
                _checkoutCode.value = code
                when {
                    code != null -> {
                        // Render the one artifact (redirect QR / Pix QR). Start polling for the
                        // money to actually move.
                        startEntitlementPolling()
                    }

                    else -> {
                        // No code to render. If the server confirmed completion, show success.
                        // Otherwise check if waiting on another step (approval / return).
                        val phase = when {
                            // The null guard matters: without it, no active subscription and no
                            // started id would compare equal and read as success. The check comes
                            // before isCompleted so an activation already visible in the refreshed
                            // entitlement wins.
                            startedSubscriptionId != null &&
                                        _dataState.value.data()?.entitlement?.active?.id == startedSubscriptionId -> CheckoutPhase.SUCCESS

                            outcome?.isCompleted == true -> CheckoutPhase.SUCCESS

                            else -> CheckoutPhase.of(
                                status = outcome?.paymentStatus ?: PaymentStatus.PENDING,
                                clientConfirmable = _selectedGateway.value?.clientConfirmable != false,
                            )
                        }

                        showResult(phase)
                        // This reads the phase just stored by showResult, so it reflects this
                        // outcome.
                        if (_resultPhase.value.isWaitingOnProvider || _resultPhase.value == CheckoutPhase.AWAITING_APPROVAL) {
                            // There is no QR, but the payment may still settle elsewhere; poll so
                            // the result panel does not wait on a payment that already landed.
                            startEntitlementPolling()
                        }
                    }
                }
            }
        }
    }

    /**
     * The action outcome's id wins over the entitlement's pending id. When neither is known, the
     * last pinned id is reused, which may still be null.
     */
    private fun pendingSubscriptionId(): Int? {
        // Pin the id once it is known, then keep every later poll on the same target.
        val id = _actionState.value.data()?.subscription?.id
            ?: _dataState.value.data()?.entitlement?.pending?.id
        return if (id != null) {
            startedSubscriptionId = id
            id
        } else {
            startedSubscriptionId
        }
    }

    /**
     * One reconciliation tick: ask what became of *this payment* ([SubscriptionRepository.fetchPaymentStatus])
     * and re-anchor the Pix countdown to the server's remaining seconds. If the payment has not
     * settled, re-read the entitlement and treat an active started subscription as success.
     *
     * @return true once the payment is settled and polling can stop.
     */
    private suspend fun pollOnce(): Boolean {
        // A failed status fetch is swallowed and falls through to the entitlement check below, so
        // one network error does not end polling.
        val snapshot = runCatching {
            subscriptionRepository.fetchPaymentStatus(pendingSubscriptionId())
        }.getOrNull()

        if (snapshot != null) {
            // Re-anchor the code's own deadline to the server's fresh seconds remaining.
            snapshot.secondsRemaining?.let { seconds ->
                _checkoutCode.update {
                    when (it) {
                        is TvCheckoutCode.Pix ->
                            it.copy(secondsRemaining = seconds, expired = seconds <= 0L)

                        else -> it
                    }
                }
            }

            when (snapshot.status) {
                // Settled: retire the QR.
                PaymentStatus.COMPLETED -> {
                    refreshEntitlement()
                    _checkoutCode.value = null
                    showResult(CheckoutPhase.SUCCESS)
                    return true
                }

                PaymentStatus.FAILED -> {
                    // Mark the code expired now so a dead QR is not left scannable.
                    _checkoutCode.update {
                        when (it) { is TvCheckoutCode.Pix -> it.copy(expired = true); else -> it }
                    }
                    showResult(CheckoutPhase.FAILED)
                    return true
                }

                // Non-terminal statuses fall through to the entitlement check, since activation
                // may be visible there first.
                PaymentStatus.PENDING, PaymentStatus.NONE, PaymentStatus.UNKNOWN -> Unit
            }
        }

        // If the entitlement cannot be read, polling simply continues.
        val entitlement = runCatching { subscriptionRepository.fetchEntitlement() }.getOrNull()
            ?: return false
        _dataState.mapStateValue { it?.copy(entitlement = entitlement) }

        val settled = entitlement.active?.id == startedSubscriptionId
        if (!settled) return false

        // The entitlement was just fetched here, so only the session side still needs refreshing.
        authManager.refreshEntitlement()
        _checkoutCode.value = null
        showResult(CheckoutPhase.SUCCESS)
        return true
    }

    /**
     * Confirms a checkout left pending earlier, if the entitlement says it should be confirmed.
     * A refused confirmation still restores whatever code its outcome carries.
     */
    private suspend fun recoverPendingPayment() {
        val entitlement = _dataState.value.data()?.entitlement ?: return
        val recovery = entitlement.recoveryMove()
        // Only a Confirm move triggers a call. Any other recovery leaves the state as it is.
        if (recovery !is CheckoutRecovery.Confirm) return

        val outcome = try {
            subscriptionRepository.confirmCheckout(recovery.subscriptionId)
        } catch (e: CheckoutException) {
            // A refused confirmation restores its code but starts no polling. Any other failure is
            // dropped silently.
            _checkoutCode.value = checkoutCodeOf(e.outcome)
            return
        } catch (_: Throwable) {
            return
        }

        refreshEntitlement()
        // Only a completed outcome is published. A still-pending one leaves the action state
        // alone.
        if (outcome.isCompleted) {
            _actionState.value = UiState.Ready(outcome)
        }
    }

    private suspend fun refreshEntitlement() {
        // A failed fetch keeps the previous entitlement, but the session refresh still runs.
        runCatching { subscriptionRepository.fetchEntitlement() }.onSuccess { entitlement ->
            _dataState.mapStateValue { it?.copy(entitlement = entitlement) }
        }
        authManager.refreshEntitlement()
    }

    private fun refreshGatewaysFor(plan: Plan) {
        // Cancelling the earlier fetch stops a slower response for a previous plan from
        // overwriting this plan's gateways.
        gatewayJob?.cancel()
        gatewayJob = viewModelScope.launch {
            // On failure the previous gateway list and selection stay in place.
            val fresh = runCatching { subscriptionRepository.fetchGateways(plan.id) }.getOrNull() ?: return@launch
            val gateways = selectable(fresh)
            _dataState.mapStateValue { current -> current?.copy(gateways = gateways) }
            val current = _selectedGateway.value
            // The current choice is kept if still offered, otherwise the default, otherwise the
            // first gateway. An empty list clears the selection.
            _selectedGateway.value = gateways.firstOrNull { it.key == current?.key }
                ?: gateways.firstOrNull { it.isDefault }
                        ?: gateways.firstOrNull()
        }
    }

    private suspend fun runCheckout(block: suspend () -> SubscriptionOutcome): SubscriptionOutcome? =
        try {
            block()
        } catch (c: CancellationException) {
            throw c
        } catch (t: Throwable) {
            when (t) {
                is CheckoutException -> {
                    // The server refused: show its message and whatever artifact the outcome
                    // still carries.
                    _serverMessage.value = t.serverMessage
                    val outcome = t.outcome
                    val code = checkoutCodeOf(outcome)
                    // Dropping out of Submitting lets the user retry after a refusal.
                    _actionState.value = UiState.Idle
                    when (code) {
                        null -> {
                            val phase = CheckoutPhase.of(
                                outcome?.paymentStatus ?: PaymentStatus.PENDING,
                                _selectedGateway.value?.clientConfirmable != false,
                            )
                            showResult(phase)
                        }

                        else -> {
                            _checkoutCode.value = code
                            startEntitlementPolling()
                        }
                    }
                    // Null tells the caller to skip Ready and onOutcome, because the refusal has
                    // already been rendered.
                    null
                }

                else -> {
                    // The failure keeps the last outcome's data for the view.
                    _actionState.value = UiState.Failed(_actionState.value.data(), t)
                    null
                }
            }
        }

    private fun showResult(phase: CheckoutPhase) {
        _resultPhase.value = phase
        _step.value = TvSubscriptionStep.RESULT
    }

    /**
     * Polls the server for activation after an asynchronous checkout, backing off so a slow
     * provider doesn't get hammered.
     *
     * Polls every [PollTiming.SHORT] until [PollTiming.THRESHOLD] has elapsed and every
     * [PollTiming.LONG] afterwards, for at most [POLL_CEILING]. The Pix countdown ticks every second.
     */
    private fun startEntitlementPolling() {
        pollJob?.cancel()
        _isPolling.value = true
        pollJob = viewModelScope.launch {
            val start = TimeSource.Monotonic.markNow()
            // A non-positive THRESHOLD means there is no short phase, so even the first poll waits
            // LONG.
            var nextPoll = if (PollTiming.THRESHOLD > Duration.ZERO) PollTiming.SHORT else PollTiming.LONG

            // The loop exits on the first tick at or past POLL_CEILING, or as soon as pollOnce
            // reports a settled payment. A cancelled job skips the reset below, so
            // stopEntitlementPolling clears the flag itself.
            while (isActive && start.elapsedNow() < POLL_CEILING) {
                // Sleeping first means the countdown and the first poll happen at least one second
                // after start.
                delay(1.seconds)
                // Keep the displayed remaining time honest between ticks.
                tickPixCountdown()

                val elapsed = start.elapsedNow()
                if (elapsed >= nextPoll) {
                    // The next poll is measured from the tick that polled, not from the previous
                    // target, so lateness carries forward. With a 2 s interval, polls land near 2,
                    // 4, 6 s until THRESHOLD, then switch to LONG spacing.
                    nextPoll = elapsed + if (elapsed < PollTiming.THRESHOLD) PollTiming.SHORT else PollTiming.LONG
                    // Backend reconciliation. Stop once the payment settled.
                    if (pollOnce()) break
                }
            }
            if (isActive) _isPolling.value = false
        }
    }

    private fun stopEntitlementPolling() {
        pollJob?.cancel()
        pollJob = null
        _isPolling.value = false
    }

    /**
     * Decrement a PIX code's displayed countdown by one second. The code self-expires at
     * zero; the QR is also hidden on leaving the checkout so a dead code is never paintable.
     */
    private fun tickPixCountdown() {
        _checkoutCode.update {
            when (it) {
                is TvCheckoutCode.Pix -> {
                    val seconds = it.secondsRemaining
                    if (seconds != null) {
                        // The count floors at 0 and expiry is sticky. For example, 1 becomes 0 and
                        // expires, and 0 stays 0. A null count means there is no countdown and is
                        // left untouched.
                        val next = (seconds - 1).coerceAtLeast(0)
                        it.copy(
                            secondsRemaining = next,
                            expired = it.expired || next == 0L,
                        )
                    } else {
                        it
                    }
                }

                else -> it
            }
        }
    }

    /** Drops client-confirmable gateways that no registered handler can take. */
    internal fun selectable(gateways: List<Gateway>): List<Gateway> {
        val registry = gatewayRegistry
        return gateways.filter { gateway ->
            !(gateway.clientConfirmable &&
                gateway.key.lowercase(Locale.ROOT) in PaymentGatewayRegistry.confirmableKeys &&
                (gateway.key.isBlank() || registry.handlers.none { it.key == gateway.key }))
        }
    }

    fun cancelPending(id: Int) {
        if (_cancelBusy.value) return
        if (_actionState.value is UiState.Loading) return
        _cancelBusy.value = true
        // Polling stops before the cancel call so a poll tick cannot flip the screen to a result
        // while the cancellation is in flight.
        pauseForCancellation()

        viewModelScope.launch {
            try {
                val cancellation = subscriptionRepository.cancelPendingSubscription(id)
                _cancellation.value = cancellation
                // A void leaves nothing pending, so forget this subscription and send the
                // user back to the plan list to start over.
                when (cancellation) {
                    PendingCancellationStatus.CANCELLED -> {
                        startedSubscriptionId = null
                        _selectedPlan.value = null
                        _selectedGateway.value = null
                        backToPlans()
                    }

                    else -> {}
                }

                refreshEntitlement()
                // The forced reload re-reads plans, gateways and entitlement and re-runs pending-payment recovery.
                load(force = true)
            } catch (c: CancellationException) {
                throw c
            } catch (_: Exception) {
                // Any non-cancellation failure is reported as UNAVAILABLE.
                _cancellation.value = PendingCancellationStatus.UNAVAILABLE
                refreshEntitlement()
            } finally {
                // The busy flag is released on every path, including cancellation.
                _cancelBusy.value = false
            }
        }
    }

    override fun onCleared() {
        stopEntitlementPolling()
        super.onCleared()
    }

    /**
     * Loads the subscription data once (again when [force] is set), then confirms a payment
     * left pending if the entitlement calls for it.
     */
    fun load(force: Boolean = false) {
        if (loaded && !force) return
        // The flag is set before the work runs, so a repeat call is ignored even if this load
        // later fails.
        loaded = true
        viewModelScope.launch {
            _dataState.runCatchingSuspend {
                coroutineScope { loadSubscriptionData(this) }
            }
            recoverPendingPayment()
        }
    }

    fun selectPlan(plan: Plan) {
        // Explicitly refused: surface the copy the API returned rather than opening the
        // checkout to collect a payment the server is going to reject.
        if (!plan.purchaseAllowed) {
            // A null refusal clears any earlier message.
            _serverMessage.value = plan.purchaseRefusal
            return
        }

        _selectedPlan.value = plan
        _actionState.value = UiState.Idle
        // A code from a previously chosen plan must not survive into the new checkout.
        _checkoutCode.value = null
        _step.value = TvSubscriptionStep.CHECKOUT
        refreshGatewaysFor(plan)
    }

    fun backToPlans() {
        stopEntitlementPolling()
        _actionState.value = UiState.Idle
        _checkoutCode.value = null
        _step.value = TvSubscriptionStep.PLANS
    }

    fun selectGateway(gateway: Gateway) { _selectedGateway.value = gateway }

    fun subscribe(reference: String?, proof: String?) {
        if (_cancelBusy.value) return

        // Ignore a second submit while one is still in flight.
        if (_actionState.value is UiState.Loading) return

        val plan = _selectedPlan.value ?: return
        // With no loaded entitlement, a default one is used, and its answer decides whether a new
        // payment may start.
        val entitlement = _dataState.value.data()?.entitlement ?: Entitlement()

        // A committed checkout starts nothing new: the reference is confirmed instead.
        if (!entitlement.mayStartNewPayment()) {
            confirm(reference, proof)
            return
        }

        viewModelScope.launch {
            _serverMessage.value = null
            // Submitting carries the previous outcome so the view keeps it while the request runs.
            _actionState.value = UiState.Loading(_actionState.value.data())
            val outcome = runCheckout {
                subscribeOutcome(plan, reference, proof)
            } ?: return@launch
            _actionState.value = UiState.Ready(outcome)
            onOutcome(outcome)
        }
    }

    fun confirm(reference: String?, proof: String?) {
        if (_cancelBusy.value) return
        if (_actionState.value is UiState.Loading) return
        // The id is captured before launching, so later state changes cannot retarget this
        // confirmation. It may be null.
        val id = pendingSubscriptionId()
        viewModelScope.launch {
            _serverMessage.value = null
            _actionState.value = UiState.Loading(_actionState.value.data())
            val outcome = runCheckout {
                confirmOutcome(id, reference, proof)
            } ?: return@launch
            _actionState.value = UiState.Ready(outcome)
            onOutcome(outcome)
        }
    }

    private companion object {
        const val TAG = "TvSubscription"

        // Hard ceiling of one polling run.
        val POLL_CEILING = 5.minutes
    }
}
