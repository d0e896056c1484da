/*
 * Groups separate helpers: load-state changes on a LoadStateFlow, view-parent lookup,
 * file-directory and future access with fallbacks, hex decoding, map equality and a UTF-8 byte
 * test. loadInto and mapStateValue both cast the flow to LoadStateFlowImpl and read its current
 * LoadState before writing a new one. The other helpers keep no shared state.
 */
package app.core

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewParent
import com.playcine.smart.R
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CancellationException
import java.util.concurrent.Future

object CoroutineUtils {

    // Marks the state as loading, runs the block and stores its outcome.
    suspend fun loadInto(state: LoadStateFlow, block: suspend () -> Any?) {
        // The cast throws ClassCastException for any LoadStateFlow that is not a
        // LoadStateFlowImpl.
        val store = state as LoadStateFlowImpl
        val previousData = (store.value as LoadState).currentData()
        // Loading carries the data from the earlier state, so that data stays available while
        // block runs.
        store.updateState(null, Loading(previousData))
        val newState: LoadState = try {
            Loaded(block())
        } catch (e: CancellationException) {
            LoadCancelled
        } catch (e: Exception) {
            // The state is read again after block, so the failure keeps whatever data the store
            // holds at that moment.
            LoadFailed((store.value as LoadState).currentData(), e)
        }
        store.updateState(null, newState)
    }

    fun resolveParent(view: View): ViewParent? {
        val parent = view.parent
        if (parent != null) {
            return parent
        }
        // When the view has no real parent, the tag is used as a fallback. The result is null if
        // the tag is absent or is not a ViewParent.
        val tag = view.getTag(R.id.view_tree_disjoint_parent)
        if (tag is ViewParent) {
            return tag
        }
        return null
    }

    fun mapStateValue(state: LoadStateFlow, update: (Any?) -> Any?) {
        val store = state as LoadStateFlowImpl
        // For Loaded, an update that returns null leaves the state unchanged. Loading and
        // LoadFailed store a null result as it is. LoadCancelled and LoadIdle are never passed to
        // update.
        val value = when (val current = store.value as LoadState) {
            is Loaded -> update(current.data)?.let { Loaded(it) } ?: current
            is Loading -> Loading(update(current.data))
            is LoadFailed -> LoadFailed(update(current.data), current.error)
            is LoadCancelled, is LoadIdle -> current
        }
        store.setState(value)
    }

    fun filesDir(context: Context): File {
        val filesDir = context.filesDir
        if (filesDir == null) {
            // The first null result gets one retry after a 100 ms sleep, which blocks the calling
            // thread. A second null throws.
            SystemClock.sleep(100L)
            val retriedFilesDir = context.filesDir
            if (retriedFilesDir != null) {
                return retriedFilesDir
            }
            throw IllegalStateException("getFilesDir returned null twice.")
        }
        return filesDir
    }

    /**
     * Any failure is logged and becomes EmptyFutureResult.INSTANCE. A Throwable that is not an
     * Exception is wrapped in one only for logging.
     */
    fun readFuture(future: Future<*>): FutureResult {
        return try {
            FutureResult.of(FutureReader.getDone(future))
        } catch (e: Exception) {
            AppLog.error("Error reading future", e)
            EmptyFutureResult.INSTANCE
        } catch (e: Throwable) {
            AppLog.error("Error reading future", Exception(e))
            EmptyFutureResult.INSTANCE
        }
    }

    // Builds a fixed little-endian byte sequence from obfuscated constants.
    fun magicBytes(): ByteArray {
        val seed = 1037127828 % 1034949299
        val intValue = ((((1070575321.inv() and 0x335e857) or 0x2c3293b0) + ((0x3fcfaed9 and 0x63476a4f) or 0x68d20698) - 1358657052) xor
            (1555319301 % 382697713))
        val shortValue = ((((1529195746.inv() and 0x70a0790) or 0x330b0e) + ((0x5b25ace2 and 0x27280493) or 0x30f56b4f) - 940522761) xor
            seed)
        val parts = intArrayOf(
            350322227, 1077471394, 1759186290, 18931840, 769005128, 1847857001, 24413078, 1982275856,
            1275373743
        )
        val size = IntMixer.mix(
            (parts[1] and parts[0].inv()) or parts[2],
            (parts[0] and parts[3]) or parts[4],
            parts[5],
            parts[6]
        )
        // The buffer needs at least six bytes for the short and int written below, or ByteBuffer
        // throws BufferOverflowException.
        val buffer = ByteBuffer.allocate((parts[7] % 1275373743) xor size)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.putShort(shortValue.toShort())
        buffer.putInt(intValue)
        // The whole backing array is returned, including any zero bytes after the six that were
        // written.
        return buffer.array()
    }

    fun hexToBytes(hex: String): ByteArray {
        // Each byte needs two hex digits, so a string of odd length is rejected.
        if ((hex.length and 1) == 0) {
            val size = hex.length shr 1
            val bytes = ByteArray(size)
            for (index in 0 until size) {
                // Example: for "0aFf", index 1 reads chars 2 and 3, giving 15*16+15 = 255, which
                // toByte stores as -1.
                val charIndex = index + index
                val high = Character.digit(hex[charIndex], 16)
                val low = Character.digit(hex[charIndex + 1], 16)
                if (high == -1 || low == -1) {
                    throw IllegalArgumentException("input is not hexadecimal")
                }
                bytes[index] = (high * 16 + low).toByte()
            }
            return bytes
        }
        throw IllegalArgumentException("Expected a string of even length")
    }

    fun mapEquals(other: Any?, map: Map<*, *>): Boolean {
        if (map === other) {
            return true
        }
        if (other is Map<*, *>) {
            // Entry sets are compared, so maps of different classes with the same key-value pairs
            // count as equal.
            return map.entries == other.entries
        }
        return false
    }

    // UTF-8 continuation bytes lie in 0x80..0xBF, i.e. -128..-65 as signed bytes.
    fun isNotContinuationByte(b: Byte): Boolean = b > -65
}
