package com.dravolix.xgetter.sites.vidguard

import com.dravolix.xgetter.core.Logger
import com.dravolix.xgetter.core.NoOpLogger
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.sites.generic.Generic
import okhttp3.OkHttpClient

/** The host's own page format is not in the sources: its pages are read as [Generic] reads them. */
class Vidguard(
    url: String,
    client: OkHttpClient,
    headers: HashMap<String, String>,
    configData: Configuration.Data,
    logger: Logger = NoOpLogger()
) : Generic(url, client, headers, configData, logger)
