package com.zenvolor.gtalcs;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The OK button of the missing-expansion dialog: the game can't run, so it finishes the activity.
 */
public class OkClickListener implements DialogInterface.OnClickListener {

    private final Activity mActivity;

    public OkClickListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mActivity.finish();
    }
}
