package com.dravolix.xgetter.sites.mexdrop

import com.dravolix.xgetter.core.Logger
import com.dravolix.xgetter.core.NoOpLogger
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.sites.generic.Generic
import okhttp3.OkHttpClient

/** The host's own page format is not in the sources: its pages are read as [Generic] reads them. */
class Mixdrop(
    url: String,
    client: OkHttpClient,
    headers: HashMap<String, String>,
    configData: Configuration.Data,
    logger: Logger = NoOpLogger()
) : Generic(url, client, headers, configData, logger)
