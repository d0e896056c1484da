/*
 * Marker annotation with no elements. No retention is declared, so it defaults to class-file
 * retention and cannot be read by reflection at runtime.
 */
package app.core;

public @interface InternalMarker {
}
