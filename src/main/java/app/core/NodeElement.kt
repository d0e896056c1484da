/*
 * Creates jz1 nodes from value through c and pushes a new value into an existing node through W0
 * in g. Equality compares value with equals, and a null value hashes to 0.
 */
package app.core

import app.core.fq3
import app.core.jz1
import app.core.lt3
import app.core.zp3

internal class NodeElement(val value: lt3?) :
    fq3() {

    override fun c(): zp3 = jz1(value, 1 , null)

    override fun g(node: zp3) {
        (node as jz1).W0(value)
    }

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NodeElement) return false
        if (this.value != other.value) return false
        return true
    }

}
