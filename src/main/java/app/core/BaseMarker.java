/*
 * Empty abstract class with no members, so only subclasses can be instantiated.
 */
package app.core;

public abstract class BaseMarker {
}
