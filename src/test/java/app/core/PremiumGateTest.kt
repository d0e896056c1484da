/*
 * Checks how UserSessionManager combines the premium flag from updateUser with the entitlement
 * fetched through SubscriptionRepository, and how VideoStream.accessDecision uses that flag. The
 * fake repository answers only fetchEntitlement, through the replaceable entitlement lambda, so
 * each step sets what the next refreshEntitlement sees. Every other member throws. State lives in
 * a DataStore file written with AuthSerializer, and the test checks the in-memory flag,
 * premiumState and the stored value together.
 */
package app.core

import android.content.Context
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.dorrorio.domain.model.stream.AccessDecision
import com.dorrorio.domain.model.stream.AccessType
import com.dorrorio.domain.model.stream.VideoStream
import com.dorrorio.domain.model.subscription.Entitlement
import com.dorrorio.domain.model.user.User
import java.io.File
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Premium comes from GET user, is overridden by subscription/current, and gates premium and ad-unlocked streams. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PremiumGateTest {
    /**
     * Reassigned between steps; the default Entitlement() grants nothing, and a throwing lambda
     * simulates a failed request.
     */
    private var entitlement: () -> Entitlement = { Entitlement() }

    private val repository = object : SubscriptionRepository {
        override suspend fun fetchEntitlement() = entitlement()
        // error throws IllegalStateException, so any unexpected call fails the test.
        override suspend fun fetchPlans() = error("unused")
        override suspend fun fetchGateways(planId: Int?) = error("unused")
        override suspend fun subscribe(planId: Int, gatewayKey: String?, reference: String?, proof: String?) = error("unused")
        override suspend fun confirmCheckout(id: Int?, reference: String?, proof: String?) = error("unused")
        override suspend fun fetchPaymentStatus(id: Int?) = error("unused")
        override suspend fun cancelPendingSubscription(id: Int) = error("unused")
    }

    @Test
    fun entitlementOverridesTheUserFlagUntilTheNextUserAndDecidesAccess() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val store = DataStoreFactory.create(AuthSerializer) { File(context.filesDir, "auth-premium.json") }
        // The repository is handed over as a lambda, so the manager gets the fake when it asks for
        // it.
        val session = UserSessionManager(store) { repository }
        val user = User(id = 7, role = "user", name = "Ana", username = "ana", email = "ana@example.com", phone = null)
        val premiumOnly = VideoStream(accessType = AccessType.PREMIUM)
        val adUnlocked = VideoStream(accessType = AccessType.ADS_UNLOCK)

        session.updateUser(user)
        assertFalse(session.isPremium())
        // Without premium, a premium stream asks for premium and an ad-unlock stream asks for an
        // ad.
        assertEquals(AccessDecision.NeedsPremium, premiumOnly.accessDecision(session.isPremium(), false))
        assertEquals(AccessDecision.NeedsAd, adUnlocked.accessDecision(session.isPremium(), false))

        entitlement = { Entitlement(isPremium = true) }
        session.refreshEntitlement()
        // The override must reach all three places at once: isPremium, the premiumState flow and
        // the stored premium field.
        assertTrue(session.isPremium() && session.premiumState.value && store.data.first().premium)
        assertEquals(AccessDecision.Allowed, premiumOnly.accessDecision(session.isPremium(), true))
        // Premium also unlocks the ad-gated stream, even with false as the second argument.
        assertEquals(AccessDecision.Allowed, adUnlocked.accessDecision(session.isPremium(), false))

        // A failed refresh leaves premium as it was; a fresh GET user replaces the override.
        entitlement = { throw IOException("offline") }
        // The IOException is not thrown out of refreshEntitlement; the test goes on, and the
        // previous premium value stays.
        session.refreshEntitlement()
        assertTrue(session.isPremium())
        // A new updateUser drops the override both in memory and in the store.
        session.updateUser(user)
        assertFalse(session.isPremium() || store.data.first().premium)
    }
}
