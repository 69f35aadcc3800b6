package com.zenmelio.tuolaji;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
