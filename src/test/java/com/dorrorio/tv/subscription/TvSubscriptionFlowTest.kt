/*
 * Drives TvSubscriptionViewModel through its real screen against an in-process Backend. setUp
 * starts the server and signs in through TvRouteHost. open() launches the screen and captures the
 * activity's view model. pumpUntil advances both Robolectric's main looper and the Compose clock
 * until a condition holds. startPixCheckout walks plans, then gateway, then subscribe, and returns
 * the server's subscription id, which the tests then mark paid or cancel. tearDown stops the host
 * after every test.
 */
package com.dorrorio.tv.subscription

import android.os.Looper
import app.core.UiState
import app.core.UserSessionManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import backend.Backend
import com.dorrorio.tv.TvRouteHost
import com.dorrorio.tv.signOut
import com.dorrorio.tv.session
import com.dorrorio.domain.model.subscription.CheckoutPhase
import com.dorrorio.domain.model.subscription.PendingCancellationStatus
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The subscribe route's view model: plans → gateway → Pix checkout against the backend stand-in: the payment stays pending until the test marks it paid. */
@RunWith(RobolectricTestRunner::class)
class TvSubscriptionFlowTest {
    // Drives the screen's frames: a test before this one may leave Compose on a test clock.
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var server: Backend
    private lateinit var session: UserSessionManager
    /**
     * Assigned only in open(), so any test touching vm must call open() or startPixCheckout()
     * first.
     */
    private lateinit var vm: TvSubscriptionViewModel
    private lateinit var host: TvRouteHost

    @Before
    fun setUp() {
        server = Backend().start()
        host = TvRouteHost(server)
        host.signIn()
        session = host.session
    }

    /** Opens the subscribe route; its screen starts the load. */
    private fun open() {
        // The view model comes from the launched activity's ViewModelProvider, so the test reads
        // the same instance the screen created rather than a fresh one.
        host.launch { TvSubscriptionScreen(onExit = {}) }.onActivity { vm = ViewModelProvider(it)[TvSubscriptionViewModel::class.java] }
    }

    @After
    fun tearDown() = host.stop()

    /** Runs the main looper (one virtual second a turn) while the stand-in answers, until [done] holds. */
    private fun pumpUntil(seconds: Int = 15, done: () -> Boolean): Boolean {
        // The deadline is real wall-clock time, not looper time. Each turn idles one virtual
        // second and then sleeps 20 ms so the server thread can reply; the default of 15 therefore
        // means up to 15 real seconds.
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // The Compose clock is advanced as well, so frame-driven effects and delays in the
            // screen run alongside the looper.
            rule.mainClock.advanceTimeBy(1_000)
            // The condition is checked after each advance. The method returns true as soon as it
            // holds and false on timeout, which is why callers wrap it in assertTrue.
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    private fun startPixCheckout(): Int {
        open()
        assertTrue(pumpUntil { vm.dataState.value is UiState.Ready })
        val data = vm.dataState.value.data!!
        // The server's plans come back sorted by price, so the expected order is Monthly and then
        // Yearly.
        assertEquals(listOf("Monthly", "Yearly"), data.plans.map { it.name })
        assertFalse(data.entitlement.isPremium)
        vm.selectPlan(data.plans.first())
        // Selecting a plan loads the gateways; the checkout step is reached only once pix is the
        // selected gateway.
        assertTrue(pumpUntil { vm.selectedGateway.value?.key == "pix" })
        assertEquals(TvSubscriptionStep.CHECKOUT, vm.step.value)
        vm.subscribe(null, null)
        assertTrue(pumpUntil { vm.checkoutCode.value is TvCheckoutCode.Pix })
        // The id is read from the subscribe reply that the view model keeps in actionState; the !!
        // calls fail the test if that reply carries no subscription.
        return vm.actionState.value.data!!.subscription!!.id
    }

    @Test
    fun pixCheckoutStaysPendingUntilPaidThenSucceedsAndGrantsPremium() {
        val id = startPixCheckout()
        assertTrue(vm.isPolling.value)
        // Billing answers unpaid: several polls later the checkout still waits.
        val start = System.currentTimeMillis()
        // The condition is always false, so this pumps the full 5 real seconds and several status
        // polls happen while the payment is still unpaid.
        pumpUntil(seconds = 5) { false }
        assertTrue(System.currentTimeMillis() - start >= 5000)
        assertEquals(TvSubscriptionStep.CHECKOUT, vm.step.value)
        assertFalse(session.isPremium())

        // Marks the payment as received on the server side only; the next poll by the view model
        // must pick it up and move to RESULT.
        server.markPaid(id)
        assertTrue(pumpUntil { vm.step.value == TvSubscriptionStep.RESULT })
        assertEquals(CheckoutPhase.SUCCESS, vm.resultPhase.value)
        assertEquals(null, vm.checkoutCode.value)
        // Premium can reach the session and the reloaded entitlement on a later turn than the
        // RESULT step, so this waits separately for both.
        assertTrue(pumpUntil { session.isPremium() && vm.dataState.value.data?.entitlement?.isPremium == true })
    }

    @Test
    fun pendingPaymentCanBeCancelledAndTheFlowReturnsToThePlans() {
        val id = startPixCheckout()
        // Waits until the reloaded entitlement reports this same subscription as pending before
        // cancelling, so the cancel targets a payment the screen already knows about.
        assertTrue(pumpUntil { vm.dataState.value.data?.entitlement?.pending?.id == id })
        vm.cancelPending(id)
        assertTrue(pumpUntil { !vm.cancelBusy.value && vm.cancellation.value != null })
        assertEquals(PendingCancellationStatus.CANCELLED, vm.cancellation.value)
        assertEquals(TvSubscriptionStep.PLANS, vm.step.value)
        // After cancelling, the plans are reloaded, and the pending entry must be gone from the
        // new data.
        assertTrue(pumpUntil { vm.dataState.value is UiState.Ready && vm.dataState.value.data?.entitlement?.pending == null })
        assertFalse(session.isPremium())
    }

    @Test
    fun unreachableServerEndsTheLoadInTheErrorState() {
        // The server is stopped before the screen opens, so every request from the load fails.
        server.stop()
        val crashes = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Failures that escape to a thread would land in the default handler. Collecting them here
        // lets the test assert that nothing was thrown, and the finally block restores the
        // previous handler for later tests.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            open()
            assertTrue(pumpUntil { vm.dataState.value is UiState.Failed })
            // One more second of pumping after Failed gives late errors a chance to reach the
            // handler before the check.
            pumpUntil(seconds = 1) { false }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        assertEquals(null, vm.dataState.value.data)
        // The failure is shown (the screen's retry state), not thrown at the app.
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
