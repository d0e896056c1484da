/*
 * Exposes the user's display preferences to the TV UI as an always-available theme state. It maps
 * each preferences emission to a TvThemeState and drops repeats. The result is held for the life
 * of the ViewModel.
 */
package com.dorrorio.tv.ui.theme

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.core.PreferencesRepository

@HiltViewModel
class TvThemeViewModel @Inject constructor(
    preferencesRepository: PreferencesRepository,
) : ViewModel() {
    /**
     * distinctUntilChanged compares the data class by value, so changes to unrelated preferences
     * emit nothing. Eagerly starts collecting as soon as the ViewModel is created, and the default
     * state is shown until the first emission arrives.
     */
    val theme = preferencesRepository.appPreferences
        .map { preferences ->
            TvThemeState(
                appTheme = preferences.display.themeType.toTvAppTheme(),
                amoled = preferences.display.useHighContrastDarkTheme,
            )
        }
        .distinctUntilChanged()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = TvThemeState(),
        )
}
