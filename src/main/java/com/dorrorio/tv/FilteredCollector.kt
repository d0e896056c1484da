package com.dorrorio.tv

import kotlinx.coroutines.flow.FlowCollector

// Passes on only the values that are true.
internal class FilteredCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // T must be Boolean at runtime. Any other value throws ClassCastException.
        if (value as Boolean) {
            downstream.emit(value)
        }
    }
}
