/*
 * Turns a subscriber count into SharingCommands: START while anyone subscribes, otherwise STOP
 * after startDelay and, once stopTimeout elapses, a replay-cache reset.
 */
package app.core

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

class SharingCommandCollector(
	val config: SharingConfig,
) {
	suspend fun collect(
		collector: FlowCollector<SharingCommand>,
		subscriptionCount: Int
	) {
		if(subscriptionCount > 0) collector.emit(SharingCommand.START)
		else {
			delay(config.startDelay)
			if(config.stopTimeout > 0) {
				collector.emit(SharingCommand.STOP)
				delay(config.stopTimeout)
			}
			collector.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
		}
	}
}
