/*
 * Builds a ViewAnchoredModifierNode from an anchor source, a size listener and a zoom level. On
 * update it writes these plus fixed defaults into an existing node. It calls recreate only if the
 * node already has a handle and an old setting, its view or its density differs. Refresh always
 * runs last.
 */
package app.core

class ViewAnchoredModifierElement(
    private val categoryIds: AnchorSource,
    private val snapshotFlow: SizeListener,
    private val transformCoroutineScope: ZoomLevel,
) : ModifierElementBase() {

    override fun create(): Node {
        return ViewAnchoredModifierNode(categoryIds, snapshotFlow, transformCoroutineScope)
    }

    /**
     * Equality is identity only, so two separate instances with the same arguments still differ,
     * even though hashCode mixes those arguments.
     */
    override fun equals(other: Any?): Boolean = this === other

    override fun update(node: Node) {
        node as ViewAnchoredModifierNode
        // Old values are read before the defaults below overwrite them. Scope holds the old view,
        // view the old density and density the old zoom level.
        val coroutineScope = node.zoom
        val value = node.size
        val oldCornerRadius = node.cornerRadius
        val oldUseDefaultZoom = node.useDefaultZoom
        val oldElevation = node.elevation
        val oldClipped = node.clipped
        val density = node.zoomLevel
        val scope = node.view
        val view = node.density
        node.anchor = categoryIds
        node.zoom = Float.NaN
        node.useDefaultZoom = true
        // Two NaN floats packed into one long
        node.size = 9205357640488583168L
        node.cornerRadius = Float.NaN
        node.elevation = Float.NaN
        node.clipped = true
        node.sizeListener = snapshotFlow
        node.zoomLevel = transformCoroutineScope
        val currentView = NodeViews.requireView(node)
        val currentDensity = NodeTree.layoutNode(node).density
        if (node.handle != null) {
            val anchorKey = AnchorDefaults.key
            // The first clause holds only when the old zoom is not NaN and the zoom level is not
            // adjustable, since NaN != anything is always true.
            if ((!Float.NaN.isNaN() || !coroutineScope.isNaN()) && Float.NaN != coroutineScope && !transformCoroutineScope.isAdjustable() ||
                value != 9205357640488583168L ||
                !Dimensions.equals(Float.NaN, oldCornerRadius) || !Dimensions.equals(Float.NaN, oldElevation) ||
                !oldUseDefaultZoom || !oldClipped || !transformCoroutineScope.equals(density) ||
                !currentView.equals(scope) || currentDensity != view
            ) {
                node.recreate()
            }
        }
        node.refresh()
    }

    override fun hashCode(): Int {
        val g = BooleanHash.mix(
            FloatHash.mix(
                Float.NaN,
                FloatHash.mix(
                    Float.NaN,
                    LongHash.mix(
                        BooleanHash.mix(FloatHash.mix(Float.NaN, categoryIds.hashCode() * 961, 31), true, 31),
                        31,
                        9205357640488583168L
                    ),
                    31
                ),
                31
            ),
            true,
            31
        )
        val i = (snapshotFlow.hashCode() + g) * 31
        return transformCoroutineScope.hashCode() + i
    }
}
