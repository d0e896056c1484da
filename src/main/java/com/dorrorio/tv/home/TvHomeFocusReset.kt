package com.dorrorio.tv.home

/**
 * Holder that lets callers request that focus on the TV home screen be
 * reset. [onReset] is null until a handler is registered.
 */
class TvHomeFocusReset {
    /**
     * Only one handler is held at a time, so assigning a new one replaces the old one.
     */
    internal var onReset: (() -> Unit)? = null

    /** Runs the registered reset handler; does nothing when [onReset]
     *  isn't set. */
    fun request() {
        onReset?.invoke()
    }
}
