package com.dorrorio.domain.model;

public final class R {
    private R() {}
}
