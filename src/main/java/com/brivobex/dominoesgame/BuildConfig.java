package com.brivobex.dominoesgame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
