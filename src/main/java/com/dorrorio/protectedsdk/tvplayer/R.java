package com.dorrorio.protectedsdk.tvplayer;

public final class R {
}
