/*
 * Runs one of two coroutine tasks, chosen by a variant byte. Each public constructor fixes the
 * variant and stores its arguments in shared, loosely typed fields. Variant zero anchors a
 * progress holder to a time stamp for the session and registers sync and progress actions. Variant
 * one resolves a time stamp for a text and position, scales it by the playback speed, and updates
 * the input selection when the result still applies. Each run method casts the fields back to the
 * types that its constructor stored.
 */
package app.core

import kotlinx.coroutines.CoroutineScope

class PositionSyncContinuation private constructor(
    private val variant: Byte,
    private val controller: Any,
    private val tag: Any,
    private val tracker: Any,
    private val time: Long,
    private val speed: Any,
    private val lastPosition: TimeStamp?
) {
    /**
     * Variant zero stores progress in controller, session in tag, timeSource in tracker, and
     * profile in speed.
     */
    constructor(
        progress: ProgressHolder,
        timeSource: TimeSource,
        session: VideoSession,
        time: Long,
        profile: ProfileSource
    ) : this(0, progress, session, timeSource, time, profile, null)

    /**
     * Variant one stores player in controller, text in tag, selection in tracker, and speed in
     * speed. Its constructor also keeps lastPosition.
     */
    constructor(
        player: PlaybackController,
        text: String,
        time: Long,
        lastPosition: TimeStamp,
        selection: InputSelectionHolder,
        speed: PlaybackSpeed
    ) : this(1, player, text, selection, time, speed, lastPosition)

    suspend fun run(scope: CoroutineScope): Any? {
        return if (variant == 0.toByte()) runPositionSync(scope) else runSeek()
    }

    // Variant 0
    private suspend fun runPositionSync(scope: CoroutineScope): Any? {
        val session = tag as VideoSession
        val timeSource = tracker as TimeSource
        val progress = controller as ProgressHolder

        val producerScope = scope

        // The anchor has to be set on progress before track is called, because both actions
        // receive that same progress holder.
        val timeStamp = timeSource.anchorFor(session, time)
        progress.anchor = timeStamp

        val profile = speed as ProfileSource
        val syncAction = MultiActionLambda(timeSource, progress, profile, producerScope)
        val progressAction = ProgressAction(timeSource, progress, session, 3)

        progress.track(syncAction, progressAction)

        return Unit
    }

    // Variant 1
    private suspend fun runSeek(): Any? {
        val playbackSpeed = speed as PlaybackSpeed
        val text = tag as String
        val selection = tracker as InputSelectionHolder
        val position = time

        val player = controller as PlaybackControllerImpl

        // The lookup is skipped for an empty text or an empty position. In that case result is
        // null and nothing is updated.
        val result: TimeStamp? = if (text.isNotEmpty() && !TimeStamp.isEmpty(position)) {
            val lifecycle = SelectionSuggestCoroutine(position, text, null, player)
            CoroutineLauncher.runWith(player.context, DelayedPlayerRelease(player, lifecycle, null)) as TimeStamp?
        } else {
            null
        }

        // ts.value is split into its upper and lower 32-bit halves. Each half is scaled by
        // playbackSpeed, and the two are repacked with TimeMath.pack.
        result?.let { ts ->
            val textOffsetMs = TimeMath.pack(
                playbackSpeed.scale((ts.value shr 32).toInt()),
                playbackSpeed.scale((ts.value and 0xffffffffL).toInt())
            )
            // The selection is updated only if three checks pass: the new offset differs from
            // lastPosition, the selection still holds the same text, and it still uses this same
            // speed instance.
            if (!TimeStamp.isEqual(textOffsetMs, lastPosition) &&
                Objects2.areEqual(selection.currentValue().content.text, text) &&
                playbackSpeed === selection.speed) {

                // onChange is called with the new offset before position is stored, so both carry
                // the same packed value.
                selection.onChange.invoke(InputSelectionHolder.withSelection(selection.currentValue().content, textOffsetMs))
                selection.position = TimeStamp(textOffsetMs)
            }
        }

        return Unit
    }
}
