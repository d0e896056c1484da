package com.dravolix.xgetter;

public final class R {
    private R() {}
}
