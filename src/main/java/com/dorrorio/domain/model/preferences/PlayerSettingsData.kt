package com.dorrorio.domain.model.preferences

import com.dorrorio.domain.model.player.DecoderPriority
import com.dorrorio.domain.model.player.PlayerOrientation
import com.dorrorio.domain.model.player.VideoAspect
import kotlinx.serialization.Serializable

/**
 * Configuration for the video player.
 * All fields have defaults, so any of them may be omitted when deserializing.
 */
@Serializable
data class PlayerSettingsData(
    val orientation: PlayerOrientation = PlayerOrientation.Video,
    val invertDuration: Boolean = false,
    val drawOverDisplayCutout: Boolean = true,
    val holdForMultipleSpeed: Float = 2f,
    val horizontalSeekGesture: Boolean = true,
    val showSeekBarWhenSeeking: Boolean = false,
    val preciseSeeking: Boolean = false,
    val showDoubleTapOvals: Boolean = true,
    val showSeekIcon: Boolean = true,
    val showSeekTimeWhileSeeking: Boolean = true,
    val brightnessGesture: Boolean = true,
    val volumeGesture: Boolean = true,
    val videoAspect: VideoAspect = VideoAspect.Fit,
    val currentChaptersIndicator: Boolean = true,
    val showChaptersButton: Boolean = true,
    val defaultSpeed: Float = 1f,
    val displayVolumeAsPercentage: Boolean = true,
    val swapVolumeAndBrightness: Boolean = false,
    val showLoadingCircle: Boolean = true,
    val savePositionOnQuit: Boolean = true,
    val automaticallyEnterPip: Boolean = false,
    val closeAfterReachingEndOfVideo: Boolean = false,
    val rememberBrightness: Boolean = true,
    val defaultBrightness: Float = -1f,
    val showSystemStatusBar: Boolean = false,
    val showNextPrevButtons: Boolean = true,
    val playerTimeToDisappear: Int = 4000,
    val preferHighQuality: Boolean = true,
    val autoplay: Boolean = true,
    val decoderPriority: DecoderPriority = DecoderPriority.PREFER_DEVICE,
)
