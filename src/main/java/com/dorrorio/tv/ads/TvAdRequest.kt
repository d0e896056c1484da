package com.dorrorio.tv.ads

import com.dorrorio.domain.model.settings.AdNetwork

/** One ad attempt on a single ad network. */
sealed interface TvAdRequest {
    /**
     * Each subtype returns a fixed network.
     */
    val network: AdNetwork

    /** IMA ad tag URL. */
    data class Ima(val adTagUrl: String) : TvAdRequest {
        /**
         * A getter rather than a constructor property, so data class equality compares only the
         * URL or id.
         */
        override val network get() = AdNetwork.IMA
    }

    /** AdMob rewarded ad-unit id. */
    data class AdMob(val adUnitId: String) : TvAdRequest {
        override val network get() = AdNetwork.ADMOB
    }
}
