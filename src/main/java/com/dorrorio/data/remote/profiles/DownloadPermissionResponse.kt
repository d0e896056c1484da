/*
 * Wrapper whose data field holds the download permission.
 */
package com.dorrorio.data.remote.profiles

data class DownloadPermissionResponse(val data: DownloadPermission)
