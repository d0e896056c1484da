/*
 * Moves a zoom controller to a target level and does nothing when it is already there.
 * Non-animated moves, and moves without a matching spec, use animateTo. Otherwise a spec is chosen
 * from the initial value or, when there is none, from a type derived from the current zoom.
 */
package app.core

internal class ZoomAdjustJob(
    private val controller: AnimationRef,
    private val target: Float,
    private val animated: Boolean,
    private val initialValue: TextInputEvent?
) {
    suspend fun run() {
        val current = controller.zoomState.value.value
        if (ZoomLevel.isSame(current, target)) return

        if (!animated) {
            controller.animateTo(ZoomLevel(target))
            return
        }

        // When the current zoom matches 0f this yields TextValueSnapshot(0L), which maps to specB;
        // any other current zoom yields null and therefore no spec.
        val fadeType = if (ZoomLevel.isSame(controller.zoomState.value.value, 0f)) {
            TextValueSnapshot(0L)
        } else if (ZoomLevel.isSame(controller.zoomState.value.value, 0f)) {
            FadeZoom()
        } else {
            if (ZoomLevel.isSame(controller.zoomState.value.value, 0f)) {
                SlideZoom()
            } else null
        }

        // An initial value decides the spec on its own; only without one does the target type count.
        val spec = if (initialValue != null) {
            // Any other initial value type gives no spec, even when fadeType is set.
            when (initialValue) {
                is TextValueSnapshot, is ScaleZoom, is FadeZoom, is SlideZoom -> AnimationSpecs.specA
                else -> null
            }
        } else fadeType?.let { to ->
            when (to) {
                is TextValueSnapshot, is ScaleZoom -> AnimationSpecs.specB
                is FadeZoom -> AnimationSpecs.specC
                is SlideZoom -> AnimationSpecs.specB
                else -> null
            }
        }

        // A null spec falls back to the same animateTo call that the non-animated path uses.
        if (spec != null) {
            AnimationRef.animateWithSpec(controller, ZoomLevel(target), spec)
        } else {
            controller.animateTo(ZoomLevel(target))
        }
    }
}
