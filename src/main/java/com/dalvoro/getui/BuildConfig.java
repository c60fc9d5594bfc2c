package com.dalvoro.getui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
