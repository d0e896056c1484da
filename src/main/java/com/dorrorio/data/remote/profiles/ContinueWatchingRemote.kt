/*
 * Wraps the continue-watching API; the secondary constructor builds it through create on the
 * session handler's refreshProvider value.
 */
package com.dorrorio.data.remote.profiles

import app.core.ProfileSessionHandler

class ContinueWatchingRemote(val api: ContinueWatchingApi) {
    constructor(client: ProfileSessionHandler) : this(
        client.refreshProvider.value.create(ContinueWatchingApi::class.java)
    )
}
