package com.zenvolor.gtalcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GTAActivityTest {

    private File obbDir;

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("sdcard");
        obbDir = RuntimeEnvironment.getApplication().getObbDir();
    }

    static List<String> engineCalls() {
        return ShadowLog.getLogsForTag("Engine").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static Activity startNext(Activity activity) throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void bootDownloaderAndGameStartWithExpansion() throws Exception {
        obbDir.mkdirs();
        new File(obbDir, "main.9.com.zenvolor.gtalcs.obb").createNewFile();

        GTAActivity game = (GTAActivity) startNext(startNext(Robolectric.buildActivity(BootGameActivity.class).setup().get()));

        assertNotNull(game.mGLView);
        List<String> calls = engineCalls();
        assertTrue(calls.contains("setPrivateFilesDir " + game.getFilesDir().getAbsolutePath() + "/"));
        assertTrue(calls.contains("setGameFilesDir " + obbDir.getAbsolutePath() + "/"));
    }
}
