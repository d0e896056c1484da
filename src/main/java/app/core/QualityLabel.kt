package app.core

/** The label a quality chip shows: the extractor's quality name, blank when there is none. */
fun qualityLabel(quality: String?): String = quality?.trim().orEmpty()
