/*
 * Response envelope whose data field holds a ProfileGrantDto.
 */
package com.dorrorio.data.remote.profiles

data class SelectedProfileDto(val data: ProfileGrantDto)
