/*
 * Keeps observable Compose state for each featured item id in two maps. One map holds the watch
 * type and favorite value, and the other holds the button loading flags. A caller must first get
 * an item's state through getState or getLoadingState. The update and set methods change only
 * entries that already exist and do nothing for unknown ids. Each change stores a new copy of the
 * data class, so composables that read the returned State recompose.
 */
package com.dorrorio.tv.home.composables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

class FeaturedStateHolder {
    
    private val _featuredStates = mutableMapOf<Int, MutableState<FeaturedState>>()
    private val _loadingStates = mutableMapOf<Int, MutableState<ButtonLoadingState>>()
    
    /**
     * The initial values are used only on the first call for an id. For example, getState(5,
     * "movie", 1) followed by getState(5, null, 0) still gives watchType "movie".
     */
    fun getState(featuredId: Int, initialWatchType: String?, initialIsFavorite: Int): State<FeaturedState> {
        return _featuredStates.getOrPut(featuredId) {
            mutableStateOf(FeaturedState(watchType = initialWatchType, isFavorite = initialIsFavorite))
        }
    }
    
    /**
     * Get or create button loading state for a featured item
     */
    fun getLoadingState(featuredId: Int): State<ButtonLoadingState> {
        return _loadingStates.getOrPut(featuredId) {
            mutableStateOf(ButtonLoadingState())
        }
    }
    
    fun updateWatchType(featuredId: Int, watchType: String?) {
        _featuredStates[featuredId]?.let { state ->
            state.value = state.value.copy(watchType = watchType)
        }
    }
    
    fun updateFavorite(featuredId: Int, isFavorite: Int) {
        _featuredStates[featuredId]?.let { state ->
            state.value = state.value.copy(isFavorite = isFavorite)
        }
    }
    
    /**
     * Get current featured state, or null if none was created yet
     */
    fun peek(featuredId: Int): FeaturedState? {
        val current: State<FeaturedState>? = _featuredStates[featuredId]
        return current?.value
    }
    
    fun setFavoriteLoading(featuredId: Int, isLoading: Boolean) {
        _loadingStates[featuredId]?.let { state ->
            val value = state.value
            state.value = value.copy(isFavoriteLoading = isLoading)
        }
    }
    
    fun setMyListClicked(featuredId: Int, isClicked: Boolean) {
        _loadingStates[featuredId]?.let { state ->
            val value = state.value
            state.value = value.copy(isMyListClicked = isClicked)
        }
    }
}
