/*
 * Creates DownloadAuthorizationRemote objects for dependency injection: create wraps a client
 * provider, and each get() asks that provider for a ProfileSessionHandler and builds a new remote
 * around it.
 */
package com.dorrorio.data.remote.profiles;

import javax.inject.Provider;
import app.core.ProfileSessionHandler;

public final class DownloadAuthorizationRemote_Factory implements Provider {
  private final Provider clientProvider;

  private DownloadAuthorizationRemote_Factory(Provider clientProvider) {
    this.clientProvider = clientProvider;
  }

  public static DownloadAuthorizationRemote_Factory create(Provider clientProvider) {
    return new DownloadAuthorizationRemote_Factory(clientProvider);
  }

  /**
   * Lets callers that already hold a client skip the provider entirely.
   */
  public static DownloadAuthorizationRemote newInstance(ProfileSessionHandler client) {
    return new DownloadAuthorizationRemote(client);
  }

  @Override
  public DownloadAuthorizationRemote get() {
    return newInstance((ProfileSessionHandler) clientProvider.get());
  }
}
