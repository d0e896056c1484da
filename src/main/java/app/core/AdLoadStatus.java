/*
 * The three states an ad load can be in: requested, loaded, or failed.
 */
package app.core;

public enum AdLoadStatus {
   AD_REQUESTED,
   AD_LOADED,
   AD_LOAD_FAILED;
}
