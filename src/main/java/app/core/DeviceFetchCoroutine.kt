/*
 * Holds four small suspend routines. One loads the account's devices and maps each DTO to a
 * Device. One loops forever, waiting for a frame signal and then invalidating the owner's render
 * target after a frame. One emits the first refresh event, and one runs a node's pointer input
 * handler with the node as its scope.
 */
package app.core

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import com.dorrorio.data.remote.dto.device.DeviceDto
import com.dorrorio.domain.model.device.Device
import com.dorrorio.domain.model.device.DeviceAccountProofRequired
import kotlin.coroutines.coroutineContext
import retrofit2.HttpException

class DeviceFetchCoroutine(
    private val repo: DeviceRepositoryImpl,
) {
    suspend fun fetchDevices(): List<Device> {
        val session = DeviceSession.INSTANCE
        try {
            val mac = session.deviceKey()
            // With a device key, the recovery call is used; otherwise the plain list call is used.
            val dtos: List<DeviceDto>? = if (mac != null) {
                repo.api.recoverDevices(mac).also { it.slotAvailable }.data
            } else {
                repo.api.listDevices().data
            }
            // A null data list becomes an empty result. Blank names and types become null, so a
            // deviceName of "  " maps to null.
            return dtos.orEmpty().map { dto ->
                Device(
                    dto.id,
                    dto.deviceName?.takeIf { it.isNotBlank() },
                    dto.deviceType?.takeIf { it.isNotBlank() },
                    dto.appVersion,
                    dto.lastSeenAt,
                    dto.createdAt,
                    dto.current,
                )
            }
        } catch (httpEx: HttpException) {
            // Only 401, 403 and 404 clear the session and turn into DeviceAccountProofRequired.
            // Any other code, such as 500, is rethrown unchanged.
            if (httpEx.code() == 401 || httpEx.code() == 403 || httpEx.code() == 404) {
                session.clear()
                throw DeviceAccountProofRequired()
            }
            throw httpEx
        }
    }

}

/** Waits for each signal of [owner] and, while it has a render target, invalidates it after a frame. */
class FrameLoopCoroutine(
    private val owner: FrameLoopOwner,
) {
    suspend fun run(): Nothing {
        while (true) {
            // With no signal set, the loop goes on without waiting here.
            owner.frameSignal?.awaitSignal()
            if (owner.renderTarget != null) {
                FrameClocks.of(coroutineContext).withFrame(FrameCallback(FrameAction(29), 2))
                // The target is read again after the frame wait, because the suspension lets it
                // change. If it is null by then, nothing is invalidated.
                val target = owner.renderTarget
                if (target != null) {
                    (target as RenderTargetImpl).invalidate()
                }
            }
        }
    }
}

/** Emits the initial refresh event to [collector]. */
suspend fun emitInitialRefresh(collector: FlowCollector2) {
    // no initialize action is available at this point
    val action: InitAction? = null
    // Since action is null, the flag passed to RefreshEvent is false.
    collector.emit(RefreshEvent(action == InitAction.LAUNCH_INITIAL_REFRESH, RefreshState.DEFAULT))
}

/** Runs the pointer input handler of [node] with the node as its scope. */
class PointerInputCoroutine(
    private val node: GesturePointerNode,
) {
    suspend fun run() {
        val handler: PointerInputEventHandler = node.pointerInputEventHandler
        // with makes the handler the receiver, so invoke runs the handler's extension on the node
        // as its scope.
        with(handler) { node.invoke() }
    }
}
