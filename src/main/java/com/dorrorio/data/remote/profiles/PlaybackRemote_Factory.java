/*
 * Produces PlaybackRemote objects on demand: get() fetches a ProfileSessionHandler from the stored
 * provider and constructs a new remote with it on every call.
 */
package com.dorrorio.data.remote.profiles;

import javax.inject.Provider;
import app.core.ProfileSessionHandler;

public final class PlaybackRemote_Factory implements Provider {
  /**
   * The client is looked up afresh through this provider on each get(), not resolved once.
   */
  private final Provider clientProvider;

  private PlaybackRemote_Factory(Provider clientProvider) {
    this.clientProvider = clientProvider;
  }

  public static PlaybackRemote_Factory create(Provider clientProvider) {
    return new PlaybackRemote_Factory(clientProvider);
  }

  public static PlaybackRemote newInstance(ProfileSessionHandler client) {
    return new PlaybackRemote(client);
  }

  @Override
  public PlaybackRemote get() {
    return newInstance((ProfileSessionHandler) clientProvider.get());
  }
}
