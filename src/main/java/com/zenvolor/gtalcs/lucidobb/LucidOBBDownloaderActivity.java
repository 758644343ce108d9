package com.zenvolor.gtalcs.lucidobb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The expansion-file step. The files come from the app store, which is not part of this app; the
 * game activity reports when they are missing. This hands the file names on to the SuccessIntent
 * activity and finishes.
 */
public class LucidOBBDownloaderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Intent successIntent = new Intent().setClassName(this, intent.getStringExtra("SuccessIntent"));
        successIntent.putExtra("OBBFilename", intent.getStringExtra("OBBFilename"));
        successIntent.putExtra("PatchFilename", intent.getStringExtra("PatchFilename"));
        startActivity(successIntent);
        finish();
    }
}
