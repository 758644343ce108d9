package com.zenvolor.gtalcs;

import android.content.res.AssetManager;

/**
 * The bridge to the native game engine.
 */
public class GTAJNIlib {

    static {
        System.loadLibrary("GTALcs");
    }

    public static native String getGameBuildType();

    public static native void setPrivateFilesDir(String privateFilesDir);

    public static native void setGameFilesDir(String gameFilesDir);

    public static native void setAccelerometer(float x, float y, float z);

    public static native void callSocialClubSignOut();

    public static native void callSocialClubUpdate();

    public static native boolean isOnMainMenuScreen();

    public static native void setAssetManager(AssetManager assetManager);

    public static native void setIsTVDevice(boolean isTVDevice);

    public static native void setHasVibrator(boolean hasVibrator);

    // GTAGLview

    public static native void resize(int width, int height);

    public static native void render();

    public static native void setHasFocus(boolean hasFocus);

    public static native void onBackPressed();

    public static native void onJoystickMotion(float leftX, float leftY, float rightX, float rightY,
                                               float leftTrigger, float rightTrigger, float hatX, float hatY);

    public static native void onKey(int keyCode, boolean down);

    public static native void pause();

    public static native void resume();

    public static native void setInUI(boolean inUI);
}
