package com.zenvolor.gtalcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenvolor.gtalcs.lucidobb.LucidOBBDownloaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootGameActivityTest {

    @Test
    public void startsDownloaderWithExpansionNamesAndFinishes() {
        BootGameActivity boot = Robolectric.buildActivity(BootGameActivity.class).setup().get();

        Intent next = shadowOf(boot).getNextStartedActivity();
        assertEquals(LucidOBBDownloaderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(GTAActivity.class.getName(), next.getStringExtra("SuccessIntent"));
        assertEquals("main.9.com.zenvolor.gtalcs.obb", next.getStringExtra("OBBFilename"));
        assertEquals("patch.9.com.zenvolor.gtalcs.obb", next.getStringExtra("PatchFilename"));
        assertTrue(next.getBooleanExtra("IsMasterBuild", false));
        assertTrue(boot.isFinishing());
    }
}
