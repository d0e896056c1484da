/*
 * Either an approval URL with its host, or a Pix copy-paste code with optional amount, time left
 * and expiry.
 */
package com.dorrorio.tv.subscription

sealed interface TvCheckoutCode {
    data class Approval(val url: String, val host: String) : TvCheckoutCode

    data class Pix(
        val copyPaste: String,
        val amount: String?,
        val currency: String?,
        val secondsRemaining: Long?,
        val expired: Boolean = false,
    ) : TvCheckoutCode
}
