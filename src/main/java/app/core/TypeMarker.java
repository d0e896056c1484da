/*
 * Empty interface: implementers inherit no methods and no constants.
 */
package app.core;

public interface TypeMarker {
}
