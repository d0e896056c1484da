/*
 * Stages a cast attempt can report, from checking the source to loading media.
 */
package com.dorrorio.bundle.api

enum class CastProgress {
    CHECKING_SOURCE,
    PREPARING_SENDER,
    CHOOSING_DEVICE,
    CONNECTING,
    LOADING_MEDIA,
}
