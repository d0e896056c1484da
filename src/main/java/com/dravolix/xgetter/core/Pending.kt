/*
 * Marker for classes only; it is kept in source and dropped by the compiler, so it has no runtime
 * effect.
 */
package com.dravolix.xgetter.core

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS,
)
annotation class Pending
