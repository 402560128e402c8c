package com.esri.android.map;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks the first config with exactly the requested color sizes and at least the requested depth
 * and stencil sizes.
 */
class MapSurface$ConfigChooser implements GLSurfaceView.EGLConfigChooser {

	public MapSurface$ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
		mRedSize = r;
		mGreenSize = g;
		mBlueSize = b;
		mAlphaSize = a;
		mDepthSize = depth;
		mStencilSize = stencil;
	}
	
	private static int EGL_OPENGL_ES2_BIT = 4;
/* This EGL config specification is used to specify 2.0 rendering. We use a minimum size of 4 bits for red/green/blue, but will perform actual matching in
 * chooseConfig() below. */
	private static int[] s_configAttribs2 = { EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4,
		EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

		/* Get the number of minimally matching EGL configurations */
		int[] num_config = new int[1];
		// The first call only counts matching configs; the second call fills the array.
		egl.eglChooseConfig(display, s_configAttribs2, null, 0, num_config);

		int numConfigs = num_config[0];

		// Throws when the device offers no configuration matching the attributes.
		if (numConfigs <= 0) {
			throw new IllegalArgumentException("No configs match configSpec");
		}

		/* Allocate then read the array of minimally matching EGL configs */
		EGLConfig[] configs = new EGLConfig[numConfigs];
		egl.eglChooseConfig(display, s_configAttribs2, configs, numConfigs, num_config);
		/* Now return the "best" one */
		return chooseConfig(egl, display, configs);
	}
	
	
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display,EGLConfig[] configs) {
		for (EGLConfig config : configs) {
			int d = findConfigAttrib(egl, display, config,EGL10.EGL_DEPTH_SIZE, 0);
			int s = findConfigAttrib(egl, display, config,EGL10.EGL_STENCIL_SIZE, 0);
			if ((d >= mDepthSize) && (s >= mStencilSize)) {
				int r = findConfigAttrib(egl, display, config,EGL10.EGL_RED_SIZE, 0);
				int g = findConfigAttrib(egl, display, config,EGL10.EGL_GREEN_SIZE, 0);
				int b = findConfigAttrib(egl, display, config,EGL10.EGL_BLUE_SIZE, 0);
				int a = findConfigAttrib(egl, display, config,EGL10.EGL_ALPHA_SIZE, 0);
				if ((r == mRedSize) && (g == mGreenSize)&& (b == mBlueSize) && (a == mAlphaSize)) {
					return config;
				}
			}
		}
		// Returns null when no config matches exactly.
		return null;
	}

	private int findConfigAttrib(EGL10 egl, EGLDisplay display,EGLConfig config, int attribute, int defaultValue) {

		// Reuses one buffer, so concurrent calls on the same chooser would share it.
		if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
			return mValue[0];
		}
		return defaultValue;
	}

	private int[] mValue = new int[1];

	int mRedSize;
	int mGreenSize;
	int mBlueSize;
	int mAlphaSize;
	int mDepthSize;
	int mStencilSize;
}
