package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Test-only stand-in for the device's EGL context; it has no GL of its own.
 */
public class EGLContextImpl extends EGLContext {

    /**
     * The handle is ignored, so every instance is alike.
     */
    public EGLContextImpl(long handle) {
    }


    @Override
    public GL getGL() {
        return null;
    }
}
