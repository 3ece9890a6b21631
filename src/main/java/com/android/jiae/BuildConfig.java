package com.android.jiae;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
