/*
 * Application used under Robolectric: it puts the native loader in test mode before the real
 * start, then starts Fresco again with Java-heap buffers and native code off.
 */
package com.belnovia.cube;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/** Robolectric's application: Fresco's native loader and native memory cannot work on the JVM. */
public class TestCubeApplication extends CubeApplication {
    @Override
    public void onCreate() {
        // Must come before super.onCreate, whose own Fresco start would otherwise try to load
        // native libraries.
        SoLoader.setInTestMode();
        super.onCreate();
        // replaces the pipeline of CubeApplication's own Fresco.initialize with one in Java memory
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build());
    }
}
