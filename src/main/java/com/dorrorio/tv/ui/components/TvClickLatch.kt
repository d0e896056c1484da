package com.dorrorio.tv.ui.components

/** Armed by a long press so the click that comes with the same key release is swallowed. */
class TvClickLatch {
    var armed = false
}
