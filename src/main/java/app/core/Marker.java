/*
 * Declares no methods, so implementing it adds only the type, no behavior.
 */
package app.core;

public interface Marker {
}
