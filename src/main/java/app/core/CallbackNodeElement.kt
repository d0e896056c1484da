/*
 * Creates k44 nodes through c and refreshes existing ones through g, both setting S to the
 * callback. Elements are equal only when they hold the very same callback instance.
 */
package app.core

import app.core.fq3
import app.core.k44
import app.core.zp3

internal class CallbackNodeElement(val callback: Function1<Any, Any>) : fq3() {

    override fun c(): zp3 = k44().also {
        it.S = callback
    }

    override fun g(node: zp3) {
        (node as k44).S = callback
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallbackNodeElement) return false
        return callback === other.callback
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }
}
