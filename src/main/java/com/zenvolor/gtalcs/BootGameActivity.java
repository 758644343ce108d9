/*
 * Launcher step that builds an intent for LucidOBBDownloaderActivity and starts it. The intent
 * carries the game activity's class name, the expected main and patch expansion file names, and
 * whether the native build type is "MASTER". The activity then finishes itself, so it leaves the
 * back stack.
 */
package com.zenvolor.gtalcs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenvolor.gtalcs.lucidobb.LucidOBBDownloaderActivity;

public class BootGameActivity extends Activity {

    private static String logTag = BootGameActivity.class.getSimpleName();

    /**
     * Returns the fixed version code 9 and logs it on every call; both expansion file names embed
     * this number.
     */
    private static int logPackageVersion() {
        int packageVersionCode = 9;
        Log.i(logTag, String.format("PACKAGE VERSION IS %d", packageVersionCode));
        return packageVersionCode;
    }

    @SuppressLint("DefaultLocale")
    private String getObbFileName() {
        int packageVersion = logPackageVersion();
        // With version 9 this yields main.9.<package name>.obb; the patch name below follows the
        // same pattern with a "patch" prefix.
        return String.format("main.%d.%s.obb", packageVersion, getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(logTag, "onCreate 1");

        Intent launchIntent = new Intent(this, LucidOBBDownloaderActivity.class);

        String gameActivityName = GTAActivity.class.getName();
        Log.i(logTag, String.format("Setting SuccessIntent to %s", gameActivityName));

        final String obbFilename = getObbFileName();
        Log.i(logTag, String.format("OBB file name : %s", obbFilename));

        launchIntent.putExtra("SuccessIntent", gameActivityName);
        launchIntent.putExtra("OBBFilename", getObbFileName());
        String patchFileName = String.format("patch.%d.%s.obb", logPackageVersion(), getPackageName());
        launchIntent.putExtra("PatchFilename", patchFileName);
        // The comparison is an exact string match, so any build type other than "MASTER" sends
        // false.
        launchIntent.putExtra("IsMasterBuild", GTAJNIlib.getGameBuildType().equals("MASTER"));
        startActivity(launchIntent);

        finish();
    }
}
