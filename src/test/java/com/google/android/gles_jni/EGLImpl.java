/*
 * Stubs EGL10 with constant answers and keeps no state, so calls can come in any order. Boolean
 * calls report success, and the two config queries write a count of 1 into numConfig[0]. Context
 * calls return a new EGLContextImpl each time, surface and display calls return null,
 * eglQueryString returns an empty string and eglGetError reports EGL_SUCCESS.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Test-only stand-in for the device's EGL, which has no JVM implementation: it answers that one
 * configuration exists and otherwise does nothing.
 */
public class EGLImpl implements EGL10 {

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
        // Only the count is written and configs is left as the caller passed it; numConfig needs
        // at least one slot or this throws ArrayIndexOutOfBoundsException.
        numConfig[0] = 1;
        return true;
    }


    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        return true;
    }


    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
        // Each call builds a new object, so two calls never return the same instance;
        // EGLContextImpl ignores the handle 0.
        return new EGLContextImpl(0);
    }


    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
        return null;
    }


    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
        return null;
    }


    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
        // No surface object exists, so callers get null and may pass it back to eglMakeCurrent,
        // eglSwapBuffers or eglDestroySurface, which accept anything and report success.
        return null;
    }


    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }


    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }


    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        return true;
    }


    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        // Same count as eglChooseConfig, so both ways of asking for configurations agree on one.
        numConfig[0] = 1;
        return true;
    }


    @Override
    public EGLContext eglGetCurrentContext() {
        // This is a different instance from the one eglCreateContext returned, because each call
        // here builds a new context as well.
        return new EGLContextImpl(0);
    }


    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        return null;
    }


    @Override
    public EGLSurface eglGetCurrentSurface(int readdraw) {
        return null;
    }


    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return null;
    }


    @Override
    public int eglGetError() {
        // No call here can fail, so no error is ever pending.
        return EGL10.EGL_SUCCESS;
    }


    @Override
    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        return true;
    }


    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        return true;
    }


    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return true;
    }


    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        // An empty string rather than null, so callers that search the returned string find
        // nothing instead of dereferencing null.
        return "";
    }


    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return true;
    }


    @Override
    public boolean eglReleaseThread() {
        return true;
    }


    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }


    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }


    @Override
    public boolean eglWaitGL() {
        return true;
    }


    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
