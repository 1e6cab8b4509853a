package com.syvero.housemother;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
