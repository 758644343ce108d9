package com.zenvolor.gtalcs;

import android.app.Activity;
import android.util.Log;

import java.io.File;

/**
 * Looks for the main expansion file in the activity's OBB folder and tells the callbacks at once,
 * since the caller keeps no reference. The patch file is optional; the engine reads both from that
 * folder.
 */
public class ObbDownloadHelper {

    private static String logTag = ObbDownloadHelper.class.getSimpleName();

    public ObbDownloadHelper(Activity activity, ActivityCallbacks callbacks, String obbFilename, String patchFilename) {
        File obbDir = activity.getObbDir();
        if (new File(obbDir, obbFilename).exists()) {
            Log.i(logTag, String.format("Found %s, patch file %s", obbFilename, patchFilename));
            callbacks.onExpansionReady(obbDir.getAbsolutePath() + "/");
        } else {
            Log.w(logTag, String.format("Missing %s in %s", obbFilename, obbDir));
            callbacks.showNoConnectionDialog();
        }
    }
}
