package com.zenvolor.gtalcs;

import android.app.Activity;

/**
 * Calls into the native engine that can come before GTAJNIlib is loaded: the engine keeps the
 * activity to call back into, and pauses and resumes its music playlist with it.
 */
public class CommonAPI {

    static {
        System.loadLibrary("GTALcs");
    }

    public static native void SetMainActivity(Activity activity);

    public static native void PlaylistOnActivityPause();

    public static native void PlaylistOnActivityResume();
}
