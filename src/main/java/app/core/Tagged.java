/*
 * Marker interface adding no members of its own to Marker.
 */
package app.core;

public interface Tagged extends Marker {
}
