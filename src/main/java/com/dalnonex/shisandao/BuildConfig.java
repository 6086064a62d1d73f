package com.dalnonex.shisandao;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
