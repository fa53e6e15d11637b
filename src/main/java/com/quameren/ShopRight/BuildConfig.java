package com.quameren.ShopRight;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
