/*
 * Computes a zoom factor from a gesture through a float tweener, then snaps the playback control
 * to its current index when only a tiny offset is left.
 */
package app.core

import kotlinx.coroutines.launch
import kotlin.math.abs

class ZoomGestureHandler(
    private val source: FloatTweener,
    private val controller: PlaybackControl,
) : FloatAnimation {

    override suspend fun applyZoom(action: GestureEvent, prevFactor: Float): Float {
        val factor = source.computeValue(action, prevFactor, zoomTask(this, action, 16))

        // Settle on the current index when only a negligible offset is left.
        if (controller.offsetFraction() != 0f && abs(controller.offsetFraction()) < 0.001) {
            val index = controller.dimensions.value.currentIndex()
            if (controller.snapSignal.isActive()) (controller.stateHolder.value as ZoomState).scope.launch {
                zoomUpdate(controller, 2)
            }
            controller.zoomTo(index, 0f, false)
        }

        return factor
    }
}
