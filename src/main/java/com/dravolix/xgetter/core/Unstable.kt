/*
 * Marker for classes only that carries a reason string; it is kept in source and dropped at
 * compile time.
 */
package com.dravolix.xgetter.core

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS,
)
annotation class Unstable(val reason: String)
