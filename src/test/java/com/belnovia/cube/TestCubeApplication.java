package com.belnovia.cube;

import com.facebook.soloader.SoLoader;

/** Robolectric's application: Fresco's native loader cannot start on the JVM. */
public class TestCubeApplication extends CubeApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
