package com.elvomex.galaxy360;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
