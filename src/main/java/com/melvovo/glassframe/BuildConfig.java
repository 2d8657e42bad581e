package com.melvovo.glassframe;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
