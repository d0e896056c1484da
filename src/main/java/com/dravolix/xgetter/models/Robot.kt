package com.dravolix.xgetter.models

/** What a server may use to drive a page it cannot read with plain requests. */
interface Robot
