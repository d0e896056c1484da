/*
 * Builds TvWeeklyScheduleViewModel from two javax.inject Providers captured by the static create
 * method. Each get call draws one value from each provider, casts them and passes them through
 * newInstance; the factory itself stores no built view model.
 */
package com.dorrorio.tv.schedule;

import app.core.AppConfigManager;
import app.core.MediaRepository;
import javax.inject.Provider;

public final class TvWeeklyScheduleViewModel_Factory implements Provider {
  private final Provider mediaRepositoryProvider;

  private final Provider configManagerProvider;

  private TvWeeklyScheduleViewModel_Factory(Provider mediaRepositoryProvider,
      Provider configManagerProvider) {
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.configManagerProvider = configManagerProvider;
  }

  @Override
  public TvWeeklyScheduleViewModel get() {
    // The media repository is fetched before the config manager; a wrongly typed provider value
    // fails here with ClassCastException.
    return newInstance((MediaRepository) mediaRepositoryProvider.get(), (AppConfigManager) configManagerProvider.get());
  }

  public static TvWeeklyScheduleViewModel_Factory create(Provider mediaRepositoryProvider,
      Provider configManagerProvider) {
    return new TvWeeklyScheduleViewModel_Factory(mediaRepositoryProvider, configManagerProvider);
  }

  public static TvWeeklyScheduleViewModel newInstance(MediaRepository mediaRepository,
      AppConfigManager configManager) {
    return new TvWeeklyScheduleViewModel(mediaRepository, configManager);
  }
}
