package com.dorrorio.data.remote.profiles;

import app.core.ComponentProvider;
import app.core.ProfileSessionHandler;

/**
 * Provider that creates a new PlaybackRemote on each get() and keeps no instance.
 */
public final class PlaybackRemote_Factory implements ComponentProvider {
  private final ComponentProvider clientProvider;

  private PlaybackRemote_Factory(ComponentProvider clientProvider) {
    this.clientProvider = clientProvider;
  }

  public static PlaybackRemote_Factory create(ComponentProvider clientProvider) {
    return new PlaybackRemote_Factory(clientProvider);
  }

  public static PlaybackRemote newInstance(ProfileSessionHandler client) {
    return new PlaybackRemote(client);
  }

  @Override
  public PlaybackRemote get() {
    // The cast throws ClassCastException when clientProvider returns something other than a
    // ProfileSessionHandler.
    return newInstance((ProfileSessionHandler) clientProvider.get());
  }
}
