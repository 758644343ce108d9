package com.zenvolor.gtalcs.lucidobb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LucidOBBDownloaderActivityTest {

    @Test
    public void startsSuccessIntentWithFileNamesAndFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LucidOBBDownloaderActivity.class)
                .putExtra("SuccessIntent", "com.zenvolor.gtalcs.GTAActivity")
                .putExtra("OBBFilename", "main.obb")
                .putExtra("PatchFilename", "patch.obb");
        LucidOBBDownloaderActivity downloader = Robolectric.buildActivity(LucidOBBDownloaderActivity.class, intent).setup().get();

        Intent next = shadowOf(downloader).getNextStartedActivity();
        assertEquals("com.zenvolor.gtalcs.GTAActivity", next.getComponent().getClassName());
        assertEquals("main.obb", next.getStringExtra("OBBFilename"));
        assertEquals("patch.obb", next.getStringExtra("PatchFilename"));
        assertTrue(downloader.isFinishing());
    }
}
