package app.core

internal suspend fun PollUntilNonNull(
    producer: NoArgAction<BooleanArray?>,
    collector: FlowCollector<BooleanArray?>
) {
        // Emit values until the producer returns null
        while (true) {
            // A null from the producer ends the loop and is never emitted.
            val value = producer.invoke() ?: break
            collector.emit(value)
        }
    }
