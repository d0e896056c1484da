package com.dorrorio.tv.auth

/** Which sub-pane of the auth screen is currently shown. */
internal enum class TvAuthPane { SIGN_IN, REGISTER, FORGOT, RESET }
