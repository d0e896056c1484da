package com.dorrorio.tv.media

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows a short Toast for each emitted string resource id.
 */
private class ToastCollector(
    private val context: Context
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Each value must be a string resource id, or makeText throws.
        Toast.makeText(context, value, Toast.LENGTH_SHORT).show()
    }
}
