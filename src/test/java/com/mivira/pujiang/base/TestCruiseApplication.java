package com.mivira.pujiang.base;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses this in place of CruiseApplication under src/test: the host has no native library
 * folder, so SoLoader, which Fresco.initialize calls, runs in its test mode.
 */
public class TestCruiseApplication extends CruiseApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
