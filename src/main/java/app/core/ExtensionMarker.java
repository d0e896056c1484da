package app.core;

/**
 * Marker interface with no members; implementers are recognised by type alone.
 */
public interface ExtensionMarker {
}
