/*
 * Stand-in for the native game engine, libGTALcs.so, the library that GTAJNIlib and CommonAPI
 * load. The engine is not rebuilt: each call logs its name and arguments under the tag "Engine",
 * the build type is "MASTER", the game is always on its main menu, and nothing is drawn.
 */
#include "log.h"

#define TAG "Engine"
#define LIB(name) Java_com_zenvolor_gtalcs_GTAJNIlib_##name
#define API(name) Java_com_zenvolor_gtalcs_CommonAPI_##name

static jobject mainActivity;

static void logString(JNIEnv *env, const char *call, jstring value) {
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    logInfo(env, TAG, "%s %s", call, chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

static void logObject(JNIEnv *env, const char *call, jobject value) {
    jmethodID toString = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, value), "toString", "()Ljava/lang/String;");
    logString(env, call, (*env)->CallObjectMethod(env, value, toString));
}

JNIEXPORT jstring JNICALL LIB(getGameBuildType)(JNIEnv *env, jclass cls) {
    logInfo(env, TAG, "getGameBuildType");
    return (*env)->NewStringUTF(env, "MASTER");
}

JNIEXPORT void JNICALL LIB(setPrivateFilesDir)(JNIEnv *env, jclass cls, jstring dir) {
    logString(env, "setPrivateFilesDir", dir);
}

JNIEXPORT void JNICALL LIB(setGameFilesDir)(JNIEnv *env, jclass cls, jstring dir) {
    logString(env, "setGameFilesDir", dir);
}

JNIEXPORT void JNICALL LIB(setAccelerometer)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z) {
    logInfo(env, TAG, "setAccelerometer %g %g %g", x, y, z);
}

JNIEXPORT void JNICALL LIB(callSocialClubSignOut)(JNIEnv *env, jclass cls) {
    logInfo(env, TAG, "callSocialClubSignOut");
}

JNIEXPORT void JNICALL LIB(callSocialClubUpdate)(JNIEnv *env, jclass cls) {
    logInfo(env, TAG, "callSocialClubUpdate");
}

JNIEXPORT jboolean JNICALL LIB(isOnMainMenuScreen)(JNIEnv *env, jclass cls) {
    logInfo(env, TAG, "isOnMainMenuScreen");
    return JNI_TRUE;
}

JNIEXPORT void JNICALL LIB(setAssetManager)(JNIEnv *env, jclass cls, jobject assetManager) {
    logObject(env, "setAssetManager", assetManager);
}

JNIEXPORT void JNICALL LIB(setIsTVDevice)(JNIEnv *env, jclass cls, jboolean isTVDevice) {
    logInfo(env, TAG, "setIsTVDevice %d", isTVDevice);
}

JNIEXPORT void JNICALL LIB(setHasVibrator)(JNIEnv *env, jclass cls, jboolean hasVibrator) {
    logInfo(env, TAG, "setHasVibrator %d", hasVibrator);
}

JNIEXPORT void JNICALL LIB(resize)(JNIEnv *env, jclass cls, jint width, jint height) {
    logInfo(env, TAG, "resize %d %d", width, height);
}

JNIEXPORT void JNICALL LIB(render)(JNIEnv *env, jclass cls) {
    logInfo(env, TAG, "render");
}

JNIEXPORT void JNICALL LIB(setHasFocus)(JNIEnv *env, jclass cls, jboolean hasFocus) {
    logInfo(env, TAG, "setHasFocus %d", hasFocus);
}

JNIEXPORT void JNICALL LIB(onBackPressed)(JNIEnv *env, jclass cls) {
    logInfo(env, TAG, "onBackPressed");
}

JNIEXPORT void JNICALL LIB(onJoystickMotion)(JNIEnv *env, jclass cls, jfloat leftX, jfloat leftY, jfloat rightX,
                                             jfloat rightY, jfloat leftTrigger, jfloat rightTrigger, jfloat hatX, jfloat hatY) {
    logInfo(env, TAG, "onJoystickMotion %g %g %g %g %g %g %g %g", leftX, leftY, rightX, rightY, leftTrigger,
            rightTrigger, hatX, hatY);
}

JNIEXPORT void JNICALL LIB(onKey)(JNIEnv *env, jclass cls, jint keyCode, jboolean down) {
    logInfo(env, TAG, "onKey %d %d", keyCode, down);
}

JNIEXPORT void JNICALL LIB(pause)(JNIEnv *env, jclass cls) {
    logInfo(env, TAG, "pause");
}

JNIEXPORT void JNICALL LIB(resume)(JNIEnv *env, jclass cls) {
    logInfo(env, TAG, "resume");
}

JNIEXPORT void JNICALL LIB(setInUI)(JNIEnv *env, jclass cls, jboolean inUI) {
    logInfo(env, TAG, "setInUI %d", inUI);
}

JNIEXPORT void JNICALL API(SetMainActivity)(JNIEnv *env, jclass cls, jobject activity) {
    if (mainActivity != NULL)
        (*env)->DeleteGlobalRef(env, mainActivity);
    mainActivity = (*env)->NewGlobalRef(env, activity);
    logObject(env, "SetMainActivity", activity);
}

JNIEXPORT void JNICALL API(PlaylistOnActivityPause)(JNIEnv *env, jclass cls) {
    logInfo(env, TAG, "PlaylistOnActivityPause");
}

JNIEXPORT void JNICALL API(PlaylistOnActivityResume)(JNIEnv *env, jclass cls) {
    logInfo(env, TAG, "PlaylistOnActivityResume");
}
