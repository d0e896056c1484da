/*
 * Maps a path string to an AsyncResult; a lambda can implement it.
 */
package app.core;

public interface PathResolver {

  AsyncResult resolve(String path);
}
