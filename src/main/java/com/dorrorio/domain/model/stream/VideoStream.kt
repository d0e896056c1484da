/*
 * Describes one playable video source, serializable and parcelable, whose access type is checked
 * against the user's premium status and the media's own premium flag to decide if playback is
 * allowed, needs an ad or needs premium.
 */
package com.dorrorio.domain.model.stream

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class VideoStream(
    val id: Int? = null,
    val serverId: Int? = null,
    val server: String? = null,
    val link: String? = null,
    val header: String? = null,
    val userAgent: String? = null,
    val lang: String? = null,
    val sourceType: SourceType = SourceType.DIRECT,
    val accessType: AccessType = AccessType.INHERIT,
    val resolution: String? = null,
    val isDownloadable: Boolean = true

) : Parcelable {

    /**
     * True only for an explicit PREMIUM type; an INHERIT stream on premium media still reports
     * false.
     */
    val requiresPremium
        get() = accessType == AccessType.PREMIUM

    fun isAccessibleTo(isPremium: Boolean, mediaRequiresPremium: Boolean): Boolean {
        // Only NeedsPremium blocks access, so an ADS_UNLOCK stream for a non-premium user still
        // returns true.
        return accessDecision(isPremium, mediaRequiresPremium) != AccessDecision.NeedsPremium
    }

    fun accessDecision(isPremium: Boolean, mediaRequiresPremium: Boolean): AccessDecision {
        return when (accessType) {
            AccessType.FREE -> AccessDecision.Allowed
            AccessType.ADS_UNLOCK -> if (isPremium) AccessDecision.Allowed else AccessDecision.NeedsAd
            AccessType.PREMIUM -> if (isPremium) AccessDecision.Allowed else AccessDecision.NeedsPremium
            // INHERIT defers to the media: a non-premium user gets NeedsPremium only when
            // mediaRequiresPremium is true.
            AccessType.INHERIT -> when {
                !mediaRequiresPremium -> AccessDecision.Allowed
                isPremium -> AccessDecision.Allowed
                else -> AccessDecision.NeedsPremium
            }
        }
    }

    fun isDirect(): Boolean = sourceType == SourceType.DIRECT
    fun isHls(): Boolean = sourceType == SourceType.HLS
    fun isEmbed(): Boolean = sourceType == SourceType.EMBED
    fun isSupportedHost(): Boolean = sourceType == SourceType.SUPPORTED_HOSTS
}
