/*
 * Holds the download-authorization API, built in the secondary constructor from the session
 * handler's refreshProvider.
 */
package com.dorrorio.data.remote.profiles

import app.core.ProfileSessionHandler

class DownloadAuthorizationRemote(val api: DownloadAuthorizationApi) {
    constructor(client: ProfileSessionHandler) : this(
        client.refreshProvider.value.create(DownloadAuthorizationApi::class.java)
    )
}
