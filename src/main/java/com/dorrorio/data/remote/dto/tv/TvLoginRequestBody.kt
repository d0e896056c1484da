package com.dorrorio.data.remote.dto.tv

/** Body of POST tv/login/request: the device is known by the request headers. */
class TvLoginRequestBody
