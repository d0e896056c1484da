/*
 * Implements a one-argument callback that picks one fixed behaviour by the byte type and casts
 * both the captured input and the call argument to the types that behaviour needs. The low cases
 * set graphics layer properties, record watched or read objects, draw a drawable, forward focus or
 * menu data, clamp a float, or toggle a state. Cases 11 to 22 hand the pair to sign-in, media,
 * player, settings and top-strip helpers. The secondary constructor builds a type-8 wrapper around
 * another instance, which passes text context menu data on to it. A type that does not match the
 * runtime classes of input and argument fails at the first cast.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import com.dorrorio.domain.model.classify.ContentClass
import com.dorrorio.domain.model.player.DecoderPriority
import com.dorrorio.domain.model.player.VideoAspect
import com.dorrorio.domain.model.preferences.ApplicationPreferences
import com.dorrorio.domain.model.preferences.PlayerSettingsData
import com.dorrorio.domain.model.profile.ViewerProfile
import com.dorrorio.domain.model.profile.ViewerSession
import com.dorrorio.tv.auth.TvGoogleSignInState
import com.dorrorio.tv.auth.handleSignInResult
import com.dorrorio.tv.auth.launchSignInIntent
import com.dorrorio.tv.media.TvMediaDetailsViewModel
import com.dorrorio.tv.media.directPlayEffect
import com.dorrorio.tv.media.mediaDetailsScreenSlot
import com.dorrorio.tv.play.TvDirectPlayViewModel
import com.dorrorio.tv.player.TvPlayerViewModel
import com.dorrorio.tv.player.createPlayerView
import com.dorrorio.tv.settings.TvSettingsViewModel
import com.dorrorio.tv.ui.components.TvStripVisibility
import com.dorrorio.tv.ui.components.onTvTopStripFocused
import com.dorrorio.tv.ui.components.storeAffordanceWidth

/**
 * Single-argument callback whose behaviour is selected by [type]; [input] is the captured value.
 */
class TvActionFunction(val input: Any?, val type: Byte) : (Any?) -> Any? {

    /** Wraps [inner] so that it receives the data of text context menu nodes. */
    constructor(inner: TvActionFunction) : this(inner, 8)

    /**
     * The result depends on the branch: true or false, Unit, null, a Float, a copied session, or
     * whatever the helper returns. Callers must expect the type that matches the type they built.
     */
    override fun invoke(input1: Any?): Any? = when (type) {
        // Calls the captured float supplier and appends its value to the list argument.
        0.toByte() -> {
            (input as (() -> Float))
            (input1 as MutableList<Any?>).add(input())
            true
        }
        1.toByte() -> {
            (input as ShadowGraphicsLayerElement)
            (input1 as GraphicsLayerScope).apply {
                // Elevation is not taken from the element: it is three times the scope's density.
                // The shape, clip and both shadow colors come from the element.
                shadowElevation = density * 3f
                shape = input.shape
                clip = input.clip
                ambientShadowColor = input.ambientColor
                spotShadowColor = input.spotColor
            }
            Unit
        }
        2.toByte() -> {
            (input as LayerProps)
            (input1 as GraphicsLayerScope).apply {
                // Copies each listed layer property of the captured props onto the scope, so the
                // layer mirrors the props exactly.
                scaleX = input.scaleX
                scaleY = input.scaleY
                alpha = input.alpha
                translationX = input.translationX
                translationY = input.translationY
                transformOrigin = input.transformOrigin
                shadowElevation = input.shadowElevation
                rotationX = input.rotationX
                rotationY = input.rotationY
                rotationZ = input.rotationZ
                cameraDistance = input.cameraDistance
                compositingStrategy = input.compositingStrategy
                shape = input.shape
                clip = input.clip
                ambientShadowColor = input.ambientShadowColor
                spotShadowColor = input.spotShadowColor
                blendMode = input.blendMode
                renderMode = input.renderMode
                renderEffect = input.renderEffect
                layerStyle = input.layerStyle
            }
            Unit
        }
        3.toByte() -> {
            (input as SubscriptionHolder).apply {
                val subscription = currentSubscription!!
                if (currentSubscription != subscription) {
                    Reporter.report("Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions")
                }
                // Records input1 as watched. A first object is held in workingSoleWatchedObject. A
                // second object moves both into a new WatchSet and clears the sole slot, so at
                // most one of the two fields is normally set.
                val watchSet = workingWatchSet
                val soleWatched = workingSoleWatchedObject
                if (watchSet == null) {
                    if (soleWatched == null) {
                        workingSoleWatchedObject = input1
                    } else {
                        WatchSets.empty
                        workingWatchSet = WatchSet<Any?>().apply {
                            add(soleWatched)
                            add(input1)
                        }
                        workingSoleWatchedObject = null
                    }
                } else {
                    // If both fields are set, this is only reported. The object is still added to
                    // the set.
                    if (soleWatched != null) {
                        Reporter.report("workingSoleWatchedObject must be null when workingWatchSet is non-null")
                    }
                    watchSet.add(input1)
                }
            }
            Unit
        }
        4.toByte() -> {
            (input as AttachListener).run {
                // Holding the lock, counts input1 as a read in the slot's current scope. The first
                // read in a scope creates a ReadCounts and registers it under that scope.
                // currentScope must be non-null.
                synchronized(lock) {
                    val scopeMap = slot as SubscriptionSlot
                    val scope = scopeMap.currentScope!!
                    val token = scopeMap.currentToken
                    var reads = scopeMap.currentScopeReads
                    if (reads == null) {
                        reads = ReadCounts()
                        scopeMap.currentScopeReads = reads
                        scopeMap.scopeToValues.set(scope, reads)
                    }
                    scopeMap.recordRead(input1, token, scope, reads)
                }
            }
            Unit
        }
        5.toByte() -> {
            val block = input as ((Any?, Any?) -> Any?)
            val converter = ViewDefaults.converter
            val entry = input1 as FrozenUnion
            // Passes the entry's current state value and the decoded form of its encoded value to
            // the two-argument block. The block's result is discarded.
            block.invoke(entry.valueState.value, converter.fromEncoded.invoke(entry.encodedValue))
            Unit
        }
        6.toByte() -> {
            val drawable = input as Drawable
            val scope = input1 as DrawScope
            val canvas = scope.drawContext.canvas
            // The size packs the width and height as float bits in the high and low 32 bits.
            drawable.setBounds(
                0,
                0,
                Float.fromBits((scope.size shr 32).toInt()).toInt(),
                Float.fromBits((scope.size and 0xffffffffL).toInt()).toInt(),
            )
            // The drawable paints onto the native Android canvas behind the scope's canvas. Its
            // bounds are the scope size truncated to whole pixels, so a width of 100.7 gives a
            // right bound of 100.
            drawable.draw(AndroidCanvasBridge.toNativeCanvas(canvas))
            Unit
        }
        7.toByte() -> {
            (input as FocusState).apply { (input1 as (Any?) -> Unit).invoke(input) }
            Unit
        }
        8.toByte() -> {
            (input as TvActionFunction)
            // Passes the node's menu data to the wrapped function. Any other node type fails the
            // assertion and yields null.
            val node = input1 as NodeKey
            if (node is TextContextMenuDataNode) {
                input(node.menuData)
                true
            } else {
                Assertions.fail("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
                null
            }
        }
        9.toByte() -> {
            val clamp = input as FloatClamp
            var delta = input1 as Float
            val current = clamp.current
            val target = current.value + delta
            val limit = clamp.limit
            // Keep the current value within 0..limit.
            if (target > limit.value) {
                // Shrinks delta so that the value stays in range. With current 5 and limit 10,
                // delta 8 becomes 5 and the value becomes 10; delta -7 becomes -5 and the value
                // becomes 0. The delta actually applied is returned.
                delta = limit.value - current.value
            } else if (target < 0.0f) {
                delta = -current.value
            }
            current.value = current.value + delta
            delta
        }
        10.toByte() -> {
            val holder = input as WorkSpecHolder2
            val checked = (input1 as CheckedSource).checked
            // A checked value sets the holder to On or Off and returns true. A null value leaves
            // the holder unchanged and returns false.
            if (checked != null) {
                ToggleNodes.applyState(holder, if (checked) TextBoxValue.On else TextBoxValue.Off)
                true
            } else {
                false
            }
        }
        // From here to case 22, each branch casts the pair to the helper's parameter types and
        // returns that helper's result.
        11.toByte() -> handleSignInResult(input as TvGoogleSignInState, input1 as LaunchResult)
        12.toByte() -> launchSignInIntent(input as ResultLauncher, input1 as Intent)
        13.toByte() -> mediaDetailsScreenSlot(input as TvMediaDetailsViewModel, input1 as Int?)
        14.toByte() -> directPlayEffect(input as TvDirectPlayViewModel, input1 as LaunchResult)
        15.toByte() -> TvMediaDetailsViewModel.lookupByContentClass(input as Map<*, *>, input1 as ContentClass)
        16.toByte() -> createPlayerView(input as TvPlayerViewModel, input1 as Context)
        17.toByte() -> storeAffordanceWidth(input as WidthState, input1 as PackedSize)
        18.toByte() -> TvSettingsViewModel.withDirectPlay(input as Boolean?, input1 as ApplicationPreferences)
        19.toByte() -> TvSettingsViewModel.withDefaultAspect(input as VideoAspect, input1 as PlayerSettingsData)
        20.toByte() -> TvSettingsViewModel.withDecoderPriority(input as DecoderPriority, input1 as PlayerSettingsData)
        21.toByte() -> TvSettingsViewModel.withTheme(input as AppThemeType, input1 as ApplicationPreferences)
        22.toByte() -> onTvTopStripFocused(input as TvStripVisibility, input1 as FocusEvent)
        else -> {
            // Any type outside 0..22 lands here: the session argument is copied with its profile
            // replaced by the captured profile.
            val profile = input as ViewerProfile
            (input1 as ViewerSession).copy(profile = profile)
        }
    }
}
