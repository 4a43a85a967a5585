/*
 * Sets up an OpenGL ES 2 surface whose touches, size changes and frames become calls to input,
 * init and step on GL2JNILib.
 */
package com.brivobex.dominoesgame;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's surface: an OpenGL ES 2 context whose renderer and touches go to the native side.
 */
class GL2JNIView extends GLSurfaceView {

    public GL2JNIView(Context context) {
        super(context);
        // The version has to be set before setRenderer, because GLSurfaceView rejects the change
        // once a renderer is installed.
        setEGLContextClientVersion(2);
        setRenderer(new Renderer());
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        GL2JNILib.input(event.getAction(), (int) event.getX(), (int) event.getY());
        // Returning true claims the whole gesture, so its later move and up events arrive here
        // too.
        return true;
    }

    private static class Renderer implements GLSurfaceView.Renderer {
        public void onDrawFrame(GL10 gl) {
            GL2JNILib.step();
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GL2JNILib.init(width, height);
        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }
    }
}
