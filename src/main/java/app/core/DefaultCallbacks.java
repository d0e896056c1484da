/*
 * Callback interface whose onHide and onShow default to doing nothing.
 */
package app.core;

public interface DefaultCallbacks {
    default void onHide() {
    }

    default void onShow() {
    }
}
