/*
 * Contract the activity component implements to inject a TvPlayerActivity;
 * Hilt_TvPlayerActivity.inject calls it.
 */
package com.dorrorio.tv.player;

public interface TvPlayerActivity_GeneratedInjector {
  void injectTvPlayerActivity(TvPlayerActivity tvPlayerActivity);
}
