package com.dorrorio.tv.player;

import app.core.SourceRef;
import app.core.au4;

import app.core.qn3;

public final class TvPlayerActivity_MembersInjector implements qn3 {
  private final au4 viewerProfilesProvider;

  private TvPlayerActivity_MembersInjector(au4 viewerProfilesProvider) {
    this.viewerProfilesProvider = viewerProfilesProvider;
  }

  public static qn3 create(
      au4 viewerProfilesProvider) {
    return new TvPlayerActivity_MembersInjector(viewerProfilesProvider);
  }

  public static void injectViewerProfiles(TvPlayerActivity instance, SourceRef viewerProfiles) {
    // Assigns the field directly, so viewerProfiles must stay visible to this package.
    instance.viewerProfiles = viewerProfiles;
  }

  public void injectMembers(TvPlayerActivity instance) {
    // Resolves the provider on each injection, so two activities may receive different SourceRef
    // instances.
    injectViewerProfiles(instance, (SourceRef) viewerProfilesProvider.get());
  }

  public void injectMembers(Object instance) {
    // Untyped entry point; an argument that is not a TvPlayerActivity throws ClassCastException.
    injectMembers((TvPlayerActivity) instance);
  }
}
