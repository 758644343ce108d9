/*
 * Runs the game on top of the shared loading-screen base activity. onCreate hands the expansion
 * and patch file names from its launch intent to an ObbDownloadHelper, with this activity as the
 * callbacks object. onExpansionReady then gives the native library its file paths and builds the
 * GL view, while showNoConnectionDialog reports that the files are unavailable. The activity also
 * streams accelerometer readings to the native library, remapped by the display rotation captured
 * at creation, and starts the TouchSense native library. Sensor registration follows pause and
 * resume.
 */
package com.zenvolor.gtalcs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

public class GTAActivity extends GTAActivityBase implements SensorEventListener, ActivityCallbacks {

    private static String logTag = GTAActivityBase.class.getSimpleName();

    //Sensors
    private Sensor accelerometer;
    private SensorManager sensorManager;
    private WindowManager windowManager;
    /**
     * Assigned only in onCreate; onSensorChanged reads it to choose the axis mapping.
     */
    private int rotation;

    public GTAActivity() {
        LaunchMode launchMode = LaunchMode.Unknown;
    }

    @Override
    public final void showNoConnectionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(R.string.NoConnectionOrExpansions)
                .setPositiveButton(android.R.string.ok, new OkClickListener(this))
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    public final void onExpansionReady(String gameFilesDirectory) {
        //Call up to the native code to tell the game where the path to the cd files is and our private files directory
        GTAJNIlib.setPrivateFilesDir(getFilesDir().getAbsolutePath() + "/");
        // The private path gets a trailing slash appended, while gameFilesDirectory is passed
        // unchanged; both are set before createView builds the GL view.
        GTAJNIlib.setGameFilesDir(gameFilesDirectory);

        createView();
    }

    @Override
    public void createView() {
        super.createView();
    }

    @Override
    @SuppressLint("InlinedApi")
    protected void setDeviceOrientation() {
        // API 18 and later use USER_LANDSCAPE, which allows either landscape side but respects the
        // user's rotation lock; older versions fall back to SENSOR_LANDSCAPE. The base onCreate
        // and onConfigurationChanged both call this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            Log.i(logTag, String.format("Setting orientation to SCREEN_ORIENTATION_USER_LANDSCAPE"));
        } else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Implemented in the ImmEmulatorJ library, which onCreate loads right before calling it;
     * calling it before the load fails with UnsatisfiedLinkError.
     */
    native void initTouchSense(Context context);

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle icicle) {
        LaunchMode launchMode = LaunchMode.OBB;
        super.onCreate(icicle);

        Intent intent = getIntent();
        String obbFilename = intent.getStringExtra("OBBFilename");
        String patchFileName = intent.getStringExtra("PatchFilename");
        // Either extra is null if the launching intent lacks it.
        new ObbDownloadHelper(this, this, obbFilename, patchFileName);

        //Set up the accelerometer
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            // Success! There's an accelerometer.
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Registration happens only when the device reports an accelerometer; otherwise the
            // accelerometer stays null, which onResume checks.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }

        //Also record the display rotation in order to make sure input events registered are always the same
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        rotation = windowManager.getDefaultDisplay().getRotation();

        //Load the native TouchSense library and initialise it
        System.loadLibrary("ImmEmulatorJ");
        initTouchSense(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonAPI.PlaylistOnActivityPause();
        // Stops sensor updates while paused; onResume registers the listener again.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonAPI.PlaylistOnActivityResume();
        if (accelerometer != null)
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float ax, ay, az;
            // At ROTATION_0 or ROTATION_180 the x and y axes are swapped, so readings (2, 5, 9.8)
            // give ax 5, ay -2, az 9.8. At 90 or 270 degrees the raw values pass through
            // unchanged.
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    ax = event.values[1];
                    ay = -event.values[0];
                    az = event.values[2];
                    break;
                default:
                    //Get the raw values wrt the screen coordinates
                    ax = event.values[0];
                    ay = event.values[1];
                    az = event.values[2];
                    break;
            }

            // The y value is negated whenever ax is negative, so ax -3, ay 4 sends (-3, -4, az),
            // while ax 5, ay -2 sends (5, -2, az).
            GTAJNIlib.setAccelerometer(ax, ax < 0.0f ? -ay : ay, az);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
