/*
 * Four serializable video scaling modes; kotlinx serialization encodes each one by its constant
 * name.
 */
package com.dorrorio.domain.model.player

import kotlinx.serialization.Serializable

@Serializable
enum class VideoAspect {
    Crop, Fit, Stretch, Fill
}
