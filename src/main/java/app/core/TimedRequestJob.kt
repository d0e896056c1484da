/*
 * Animates the anim of data toward targetValue as a PackedSize, using the config's dispatcher.
 */
package app.core

suspend fun runTimedRequest(data: AnimData, targetValue: Long, config: TimedConfig) {
    data
        .anim
        .animate(PackedSize(targetValue), config.dispatcher)
        .finalState
}
