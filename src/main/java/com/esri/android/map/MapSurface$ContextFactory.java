/*
 * Supplies the GLSurfaceView with OpenGL ES 2 contexts bound to one MapSurface. Creating a context
 * logs any pending EGL errors around the call and then unpauses the surface. Destroying one starts
 * the surface's release runnable on a new thread and destroys the EGL context without waiting for
 * it.
 */
package com.esri.android.map;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class MapSurface$ContextFactory implements GLSurfaceView.EGLContextFactory {

	final MapSurface surface;
	MapSurface$ContextFactory(MapSurface surface) {
		this.surface = surface;
	}
	
	public EGLContext createContext(EGL10 egl, EGLDisplay display,
			EGLConfig config) {
		
		MapSurface.checkEglError("Before eglCreateContext", egl);
		// 0x3098: EGL_CONTEXT_CLIENT_VERSION, requesting an OpenGL ES 2 context
		int[] attrib_list = {0x3098, 2, EGL10.EGL_NONE};
		EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);
		MapSurface.checkEglError("After eglCreateContext", egl);
		// This runs for every new context, so a map released earlier has its native handle
		// recreated here.
		surface.unPause();
		return context;
	}

	public void destroyContext(EGL10 egl, EGLDisplay display,
			EGLContext context) {

		// release the resources here
	
		new Thread(surface.release).start();
		egl.eglDestroyContext(display, context);
	}
}
