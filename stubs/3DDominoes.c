/* Stand-in for lib3DDominoes.so, the native game engine and renderer, which is not rebuilt here.
 * It keeps only the native side's state as plain ints; it draws nothing and runs no game. */
#include <jni.h>

#define NATIVE(type, name) JNIEXPORT type JNICALL Java_com_brivobex_dominoesgame_GL2JNILib_##name

static int backKeyAction, adAction, reviewAction, networkAvailable, paused;

NATIVE(void, init)(JNIEnv *env, jclass cls, jint width, jint height) {}
NATIVE(void, step)(JNIEnv *env, jclass cls) {}
NATIVE(void, input)(JNIEnv *env, jclass cls, jint type, jint x, jint y) {}

NATIVE(jint, backKeyAction)(JNIEnv *env, jclass cls) { return backKeyAction; }
NATIVE(void, backKeySet)(JNIEnv *env, jclass cls) { backKeyAction = 1; }
NATIVE(jint, adAction)(JNIEnv *env, jclass cls) { return adAction; }
NATIVE(void, adActionSet)(JNIEnv *env, jclass cls, jint iVal) { adAction = iVal; }
NATIVE(jint, reviewAction)(JNIEnv *env, jclass cls) { return reviewAction; }
NATIVE(void, reviewActionSet)(JNIEnv *env, jclass cls, jint iVal) { reviewAction = iVal; }
NATIVE(void, networkAvailableSet)(JNIEnv *env, jclass cls, jint iVal) { networkAvailable = iVal; }
NATIVE(void, pause)(JNIEnv *env, jclass cls, jint iPause) { paused = iPause; }

/* The library stays loaded after deInit, so the actions start again from none. */
NATIVE(void, deInit)(JNIEnv *env, jclass cls) { backKeyAction = adAction = reviewAction = 0; }
