/*
 * The injection contract for TvMainActivity. ActivityC implements it, which lets
 * Hilt_TvMainActivity cast its component to this type.
 */
package com.dorrorio.tv;

public interface TvMainActivity_GeneratedInjector {
    void injectTvMainActivity(TvMainActivity tvMainActivity);
}
