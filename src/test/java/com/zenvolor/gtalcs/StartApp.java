package com.zenvolor.gtalcs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts the app the way a phone's launcher does, and prints where it ended. Not a test: the plain
 * test run leaves it out; `mvn -B test -Dtest=StartApp [-Dobb=PATH]` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        ShadowEnvironment.addExternalDir("sdcard");
        String obb = System.getProperty("obb");
        if (obb != null) {
            File obbDir = RuntimeEnvironment.getApplication().getObbDir();
            obbDir.mkdirs();
            Files.copy(new File(obb).toPath(), new File(obbDir, "main.9.com.zenvolor.gtalcs.obb").toPath());
        }

        Activity activity = Robolectric.buildActivity(BootGameActivity.class).setup().get();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }

        System.out.println("Activity up: " + activity.getClass().getName());
        if (activity instanceof GTAActivityBase)
            System.out.println("GL view made: " + (((GTAActivityBase) activity).mGLView != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null)
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
    }
}
