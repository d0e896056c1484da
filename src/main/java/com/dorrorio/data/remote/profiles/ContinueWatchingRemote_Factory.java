/*
 * Builds ContinueWatchingRemote objects for dependency injection: get() takes a client from the
 * wrapped provider and passes it to newInstance, so each call yields a fresh remote.
 */
package com.dorrorio.data.remote.profiles;

import javax.inject.Provider;
import app.core.ProfileSessionHandler;

public final class ContinueWatchingRemote_Factory implements Provider {
  private final Provider clientProvider;

  private ContinueWatchingRemote_Factory(Provider clientProvider) {
    this.clientProvider = clientProvider;
  }

  public static ContinueWatchingRemote_Factory create(Provider clientProvider) {
    return new ContinueWatchingRemote_Factory(clientProvider);
  }

  public static ContinueWatchingRemote newInstance(ProfileSessionHandler client) {
    return new ContinueWatchingRemote(client);
  }

  @Override
  public ContinueWatchingRemote get() {
    // The untyped provider forces this cast, and a wrongly bound value fails here.
    return newInstance((ProfileSessionHandler) clientProvider.get());
  }
}
