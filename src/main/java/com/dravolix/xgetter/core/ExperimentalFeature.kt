/*
 * Marker annotation for classes and functions; it is kept in binaries but is not visible to
 * reflection.
 */
package com.dravolix.xgetter.core

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class ExperimentalFeature
