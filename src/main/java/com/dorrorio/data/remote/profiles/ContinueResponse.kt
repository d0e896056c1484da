/*
 * Response wrapper whose data list holds the continue-watching entries.
 */
package com.dorrorio.data.remote.profiles

data class ContinueResponse(val data: List<ContinueEntry>)
