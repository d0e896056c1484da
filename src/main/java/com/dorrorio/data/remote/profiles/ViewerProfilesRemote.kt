package com.dorrorio.data.remote.profiles

import retrofit2.Retrofit
import app.core.ProfileSessionHandler

/** The profiles API; its calls are made on the remote itself. */
class ViewerProfilesRemote(val api: ViewerProfilesApi) : ViewerProfilesApi by api {
    constructor(client: ProfileSessionHandler) : this(
        (client.refreshProvider.value as Retrofit).create(ViewerProfilesApi::class.java)
    )
}
