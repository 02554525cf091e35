package com.beldebex.video;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Build;
import android.view.Surface;

/**
 * An EGL (OpenGL ES 2) window surface on the encoder's input Surface, so that frames drawn with GL
 * on the current thread go to the encoder.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class InputSurface {
	/**
	 * EGL_RECORDABLE_ANDROID: the config can render into a surface a video encoder reads.
	 */
	private static final int EGL_RECORDABLE_ANDROID = 0x3142;

	private EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
	private EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;
	private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;
	private Surface mSurface;

	public InputSurface(Surface surface) {
		if (surface == null) {
			throw new NullPointerException("surface is null");
		}
		mSurface = surface;

		mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		if (mEGLDisplay == EGL14.EGL_NO_DISPLAY) {
			throw new RuntimeException("unable to get EGL14 display");
		}
		int[] version = new int[2];
		if (!EGL14.eglInitialize(mEGLDisplay, version, 0, version, 1)) {
			mEGLDisplay = null;
			throw new RuntimeException("unable to initialize EGL14");
		}

		int[] attribList = {
				EGL14.EGL_RED_SIZE, 8,
				EGL14.EGL_GREEN_SIZE, 8,
				EGL14.EGL_BLUE_SIZE, 8,
				EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
				EGL_RECORDABLE_ANDROID, 1,
				EGL14.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] numConfigs = new int[1];
		try {
			if (!EGL14.eglChooseConfig(mEGLDisplay, attribList, 0, configs, 0, configs.length, numConfigs, 0) || numConfigs[0] == 0) {
				throw new RuntimeException("unable to find RGB888+recordable ES2 EGL config");
			}

			int[] contextAttribs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
			mEGLContext = EGL14.eglCreateContext(mEGLDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
			checkEglError("eglCreateContext");
			if (mEGLContext == null) {
				throw new RuntimeException("null context");
			}

			int[] surfaceAttribs = { EGL14.EGL_NONE };
			mEGLSurface = EGL14.eglCreateWindowSurface(mEGLDisplay, configs[0], mSurface, surfaceAttribs, 0);
			checkEglError("eglCreateWindowSurface");
			if (mEGLSurface == null) {
				throw new RuntimeException("surface was null");
			}
		} catch (RuntimeException e) {
			releaseEgl();
			throw e;
		}
	}

	/**
	 * Makes this surface's context current on the calling thread.
	 */
	public void makeCurrent() {
		if (!EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext)) {
			throw new RuntimeException("eglMakeCurrent failed");
		}
	}

	/**
	 * Sends the drawn frame to the encoder.
	 */
	public boolean swapBuffers() {
		return EGL14.eglSwapBuffers(mEGLDisplay, mEGLSurface);
	}

	/**
	 * The presentation time of the next frame, in nanoseconds.
	 */
	public void setPresentationTime(long nsecs) {
		EGLExt.eglPresentationTimeANDROID(mEGLDisplay, mEGLSurface, nsecs);
	}

	/**
	 * Releases the EGL objects and the encoder's Surface.
	 */
	public void release() {
		releaseEgl();
		if (mSurface != null) {
			mSurface.release();
		}
		mSurface = null;
	}

	/**
	 * Releases the EGL objects, as far as eglSetup got in making them.
	 */
	private void releaseEgl() {
		if (mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
			EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
			if (mEGLSurface != null && !mEGLSurface.equals(EGL14.EGL_NO_SURFACE)) {
				EGL14.eglDestroySurface(mEGLDisplay, mEGLSurface);
			}
			if (mEGLContext != null && !mEGLContext.equals(EGL14.EGL_NO_CONTEXT)) {
				EGL14.eglDestroyContext(mEGLDisplay, mEGLContext);
			}
			EGL14.eglReleaseThread();
			EGL14.eglTerminate(mEGLDisplay);
		}
		mEGLDisplay = EGL14.EGL_NO_DISPLAY;
		mEGLContext = EGL14.EGL_NO_CONTEXT;
		mEGLSurface = EGL14.EGL_NO_SURFACE;
	}

	private void checkEglError(String msg) {
		int error = EGL14.eglGetError();
		if (error != EGL14.EGL_SUCCESS) {
			throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
		}
	}
}
