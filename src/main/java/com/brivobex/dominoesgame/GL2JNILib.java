/*
 * Declares the JNI entry points of the native game library, which the static block loads when the
 * class is first initialized. Most pairs, such as adAction and adActionSet, form shared flags that
 * the native side sets and the activity polls and resets.
 */
package com.brivobex.dominoesgame;

public class GL2JNILib {

	 public static native void init(int width, int height);
    public static native void step();
    public static native void destroy();
    public static native void input(int type, int x, int y);
    public static native int backKeyAction();
    public static native void backKeySet();
    public static native int adAction();
    public static native void adActionSet(int iVal);
    public static native int reviewAction();
    public static native void reviewActionSet(int iVal);
    public static native void networkAvailableSet(int iVal);
    public static native void deInit();
    public static native void assetLoad(int iAssetID, int iAssetSize, int iSuccess, int iTempId);
    public static native void pause(int iPause);

    static {
        System.loadLibrary("3DDominoes");
    }
}
