/*
 * Wraps a TvHomeFocusReset as a no-argument function that calls its request().
 */
package com.dorrorio.tv

import com.dorrorio.tv.home.TvHomeFocusReset

internal class RequestHomeFocusReset(
    private val focusReset: TvHomeFocusReset
) : () -> Unit {
    override fun invoke() {
        focusReset.request()
    }
}
