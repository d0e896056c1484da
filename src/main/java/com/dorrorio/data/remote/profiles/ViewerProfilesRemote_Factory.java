/*
 * Supplies ViewerProfilesRemote objects for dependency injection; get() resolves the client
 * through the stored provider each time and passes it to newInstance, which constructs a new
 * remote.
 */
package com.dorrorio.data.remote.profiles;

import javax.inject.Provider;
import app.core.ProfileSessionHandler;

public final class ViewerProfilesRemote_Factory implements Provider {
  private final Provider clientProvider;

  private ViewerProfilesRemote_Factory(Provider clientProvider) {
    this.clientProvider = clientProvider;
  }

  /**
   * This is the only way to obtain a factory, since the constructor is private.
   */
  public static ViewerProfilesRemote_Factory create(Provider clientProvider) {
    return new ViewerProfilesRemote_Factory(clientProvider);
  }

  public static ViewerProfilesRemote newInstance(ProfileSessionHandler client) {
    return new ViewerProfilesRemote(client);
  }

  @Override
  public ViewerProfilesRemote get() {
    return newInstance((ProfileSessionHandler) clientProvider.get());
  }
}
