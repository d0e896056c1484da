/*
 * Shows the custom grant attached to a subscription: its name, device and profile allowances, the
 * effective limits with where each came from, and when it ends. It draws nothing when the
 * subscription has no custom grant. allowance turns a possibly missing count into text, and source
 * turns the limit's origin string into a label.
 */
package com.dorrorio.tv.subscription.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.LocalAppTypography
import com.playcine.smart.R
import com.dorrorio.domain.model.subscription.Subscription

@Composable
fun TvCustomGrantDetails(subscription: Subscription, modifier: Modifier = Modifier) {
    // The early return emits no UI at all, so callers can place this unconditionally.
    val grant = subscription.customGrant ?: return
    Column(modifier = modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(stringResource(R.string.subscription_grant_title), style = LocalAppTypography.current.titleMedium)
        Text(grant.name, style = LocalAppTypography.current.bodyMedium)
        // For devices, zero reads as unlimited. For profiles (below), zero is shown as "0".
        Text(stringResource(R.string.subscription_grant_devices, allowance(grant.maxDevices, unlimitedWhenZero = true)))
        subscription.deviceLimit?.let { limit ->
            Text(stringResource(R.string.subscription_grant_effective, allowance(limit.effectiveLimit, unlimitedWhenZero = true), source(limit.source)))
            // The disabled notice is added under the effective limit when that limit is switched
            // off.
            if (!limit.enabled) Text(stringResource(R.string.subscription_grant_disabled))
        }
        Text(stringResource(R.string.subscription_grant_profiles, allowance(grant.maxProfiles, unlimitedWhenZero = false)))
        subscription.profileLimit?.let { limit ->
            Text(stringResource(R.string.subscription_grant_effective, allowance(limit.effectiveLimit, unlimitedWhenZero = false), source(limit.source)))
        }
        // A blank endsAt counts as missing and shows the open-ended text. Otherwise only the text
        // before the first 'T' is kept, so a timestamp shows just its date part and a string
        // without 'T' is shown whole.
        Text(when (val ends = subscription.endsAt?.takeIf(String::isNotBlank)) {
            null -> stringResource(R.string.subscription_grant_open)
            else -> stringResource(R.string.subscription_expires_on, ends.substringBefore('T'))
        })
    }
}

// A missing value is inherited; zero means unlimited only where the caller allows it.
@Composable
private fun allowance(value: Int?, unlimitedWhenZero: Boolean): String = when {
    value == null -> stringResource(R.string.subscription_grant_inherited)
    // With the flag set, 0 gives the unlimited label; without it, 0 prints as "0". Negative values
    // pass through as plain numbers.
    unlimitedWhenZero && value == 0 -> stringResource(R.string.subscription_grant_unlimited)
    else -> value.toString()
}

/**
 * An unknown or null source falls back to the same inherited label that a missing allowance uses.
 */
@Composable
private fun source(source: String?): String = stringResource(when (source) {
    "global" -> R.string.subscription_grant_source_global
    "subscriber_default" -> R.string.subscription_grant_source_subscriber_default
    "plan" -> R.string.subscription_grant_source_plan
    "override" -> R.string.subscription_grant_source_override
    "free_default" -> R.string.subscription_grant_source_free_default
    "custom_grant" -> R.string.subscription_grant_source_custom_grant
    else -> R.string.subscription_grant_inherited
})
