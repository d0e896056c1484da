/*
 * Models the person screen's three states: loading, a loaded Person, or failure.
 */
package com.dorrorio.tv.person

import com.dorrorio.domain.model.people.Person

sealed interface TvPersonUiState {
    data object Loading : TvPersonUiState
    data class Success(val person: Person) : TvPersonUiState
    data object Error : TvPersonUiState
}
