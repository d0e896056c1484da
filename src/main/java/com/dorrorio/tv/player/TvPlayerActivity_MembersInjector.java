/*
 * Sets TvPlayerActivity's viewerProfiles field from a provider: create wraps the provider, the
 * typed injectMembers resolves it and writes the field through injectViewerProfiles, and the
 * Object overload casts and delegates.
 */
package com.dorrorio.tv.player;

import app.core.ViewerProfileRepository;
import javax.inject.Provider;

import dagger.MembersInjector;

public final class TvPlayerActivity_MembersInjector implements MembersInjector {
  private final Provider viewerProfilesProvider;

  private TvPlayerActivity_MembersInjector(Provider viewerProfilesProvider) {
    this.viewerProfilesProvider = viewerProfilesProvider;
  }

  public static MembersInjector create(
      Provider viewerProfilesProvider) {
    return new TvPlayerActivity_MembersInjector(viewerProfilesProvider);
  }

  public static void injectViewerProfiles(TvPlayerActivity instance, ViewerProfileRepository viewerProfiles) {
    instance.viewerProfiles = viewerProfiles;
  }

  public void injectMembers(TvPlayerActivity instance) {
    // Resolves the provider on each injection, so two activities may receive different ViewerProfileRepository
    // instances.
    injectViewerProfiles(instance, (ViewerProfileRepository) viewerProfilesProvider.get());
  }

  /**
   * The cast is unchecked up front, so any instance other than a TvPlayerActivity throws a
   * ClassCastException.
   */
  public void injectMembers(Object instance) {
    injectMembers((TvPlayerActivity) instance);
  }
}
