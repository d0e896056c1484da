/*
 * Holds a Compose graphics layer's parameters as an immutable modifier element and turns them into
 * a GraphicsLayerModifierNode. Compose calls create for a new node and update to push changed
 * values into an existing one. It decides whether update is needed by comparing elements with
 * equals and hashCode, so those two must cover the same fields. outsets is typed Any and is
 * compared and hashed through its own equals and hashCode.
 */
package app.core

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.Nodes
import androidx.compose.ui.node.requireCoordinator

internal class GraphicsLayerModifierElement(
	val scaleX: Float,
	val scaleY: Float,
	val alpha: Float,
	val translationX: Float,
	val translationY: Float,
	val shadowElevation: Float,
	val rotationX: Float,
	val rotationY: Float,
	val rotationZ: Float,
	val cameraDistance: Float,
	val transformOrigin: TransformOrigin,
	val shape: Shape,
	val clip: Boolean,
	val ambientShadowColor: Color,
	val spotShadowColor: Color,
	val compositingStrategy: CompositingStrategy,
	val blendMode: BlendMode,
	val colorFilter: ColorFilter?,
	val outsets: Any,
) : ModifierNodeElement<GraphicsLayerModifierNode>() {

	/**
	 * Runs only when a new node is needed; later changes arrive through update, so every field
	 * passed here must also be copied there.
	 */
	override fun create(): GraphicsLayerModifierNode {
		return GraphicsLayerModifierNode(
			scaleX = scaleX,
			scaleY = scaleY,
			alpha = alpha,
			translationX = translationX,
			translationY = translationY,
			shadowElevation = shadowElevation,
			rotationX = rotationX,
			rotationY = rotationY,
			rotationZ = rotationZ,
			cameraDistance = cameraDistance,
			transformOrigin = transformOrigin,
			shape = shape,
			clip = clip,
			ambientShadowColor = ambientShadowColor,
			spotShadowColor = spotShadowColor,
			compositingStrategy = compositingStrategy,
			blendMode = blendMode,
			colorFilter = colorFilter,
			outsets = outsets
		)
	}

	/**
	 * Compose calls update only when the new element is unequal to the previous one, so a field
	 * left out here would leave the node stale. Floats use compareTo, which treats NaN as equal to
	 * NaN and 0.0 as different from -0.0, matching Float.hashCode.
	 */
	override fun equals(other: Any?): Boolean {
		if(this === other) return true
		if(other !is GraphicsLayerModifierElement) return false
		return scaleX.compareTo(other.scaleX) == 0 &&
			scaleY.compareTo(other.scaleY) == 0 &&
			alpha.compareTo(other.alpha) == 0 &&
			translationX.compareTo(other.translationX) == 0 &&
			translationY.compareTo(other.translationY) == 0 &&
			shadowElevation.compareTo(other.shadowElevation) == 0 &&
			rotationX.compareTo(other.rotationX) == 0 &&
			rotationY.compareTo(other.rotationY) == 0 &&
			rotationZ.compareTo(other.rotationZ) == 0 &&
			cameraDistance.compareTo(other.cameraDistance) == 0 &&
			transformOrigin == other.transformOrigin &&
			shape == other.shape &&
			clip == other.clip &&
			ambientShadowColor == other.ambientShadowColor &&
			spotShadowColor == other.spotShadowColor &&
			compositingStrategy == other.compositingStrategy &&
			blendMode == other.blendMode &&
			colorFilter == other.colorFilter &&
			outsets == other.outsets
	}

	override fun update(node: GraphicsLayerModifierNode) {
		node.scaleX = scaleX
		node.scaleY = scaleY
		node.alpha = alpha
		node.translationX = translationX
		node.translationY = translationY
		node.shadowElevation = shadowElevation
		node.rotationX = rotationX
		node.rotationY = rotationY
		node.rotationZ = rotationZ
		node.cameraDistance = cameraDistance
		node.transformOrigin = transformOrigin
		node.shape = shape
		node.clip = clip
		node.ambientShadowColor = ambientShadowColor
		node.spotShadowColor = spotShadowColor
		node.compositingStrategy = compositingStrategy
		node.blendMode = blendMode
		node.colorFilter = colorFilter
		node.outsets = outsets
		// Once the fields are set, an attached node's layerBlock is handed again, with true, to
		// the coordinator wrapped by its layout coordinator so the layer is refreshed from the new
		// values; a detached node skips this because requireCoordinator expects attachment.
		val invalidate = node.layerBlock
		if(node.isAttached) {
			val wrapper = node.requireCoordinator(Nodes.Layout).wrapped
			wrapper?.updateLayerBlock(invalidate, true)
		}
	}

	override fun hashCode(): Int {
		// Mixes the fields in the same order as equals with the usual 31 multiplier, so equal
		// elements give equal hashes; a null colorFilter contributes 0.
		var result = scaleX.hashCode()
		result = 31 * result + scaleY.hashCode()
		result = 31 * result + alpha.hashCode()
		result = 31 * result + translationX.hashCode()
		result = 31 * result + translationY.hashCode()
		result = 31 * result + shadowElevation.hashCode()
		result = 31 * result + rotationX.hashCode()
		result = 31 * result + rotationY.hashCode()
		result = 31 * result + rotationZ.hashCode()
		result = 31 * result + cameraDistance.hashCode()
		result = 31 * result + transformOrigin.hashCode()
		result = 31 * result + shape.hashCode()
		result = 31 * result + clip.hashCode()
		// slot of the always-null render effect, which hashes to 0
		result = 31 * result
		result = 31 * result + ambientShadowColor.hashCode()
		result = 31 * result + spotShadowColor.hashCode()
		result = 31 * result + compositingStrategy.hashCode()
		result = 31 * result + blendMode.hashCode()
		result = 31 * result + (colorFilter?.hashCode() ?: 0)
		result = 31 * result + outsets.hashCode()
		return result
	}

	override fun toString(): String {
		// renderEffect is printed as a fixed null because the element has no such field, matching
		// the empty slot in hashCode.
		return "GraphicsLayerElement(scaleX=$scaleX, scaleY=$scaleY, alpha=$alpha" +
			", translationX=$translationX, translationY=$translationY" +
			", shadowElevation=$shadowElevation, rotationX=$rotationX, rotationY=$rotationY" +
			", rotationZ=$rotationZ, cameraDistance=$cameraDistance" +
			", transformOrigin=$transformOrigin, shape=$shape, clip=$clip" +
			", renderEffect=null, ambientShadowColor=$ambientShadowColor" +
			", spotShadowColor=$spotShadowColor, compositingStrategy=$compositingStrategy" +
			", blendMode=$blendMode, colorFilter=$colorFilter, outsets=$outsets)"
	}
}
