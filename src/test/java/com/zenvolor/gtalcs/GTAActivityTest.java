package com.zenvolor.gtalcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GTAActivityTest {

    private File obbDir;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        obbDir = RuntimeEnvironment.getApplication().getObbDir();
        obbDir.mkdirs();
        new File(obbDir, "main.obb").createNewFile();
    }

    private static List<String> engineCalls(String prefix) {
        return ShadowLog.getLogsForTag("Engine").stream().map(log -> log.msg).filter(call -> call.startsWith(prefix))
                .collect(Collectors.toList());
    }

    private static List<String> engineCalls() {
        return engineCalls("");
    }

    private static Activity startNext(Activity activity) throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static ActivityController<GTAActivity> startGame(String obbFilename) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GTAActivity.class).putExtra("OBBFilename", obbFilename);
        return Robolectric.buildActivity(GTAActivity.class, intent).setup();
    }

    @Test
    public void bootDownloaderAndGameStartWithExpansion() throws Exception {
        new File(obbDir, "main.9.com.zenvolor.gtalcs.obb").createNewFile();

        GTAActivity game = (GTAActivity) startNext(startNext(Robolectric.buildActivity(BootGameActivity.class).setup().get()));

        List<String> calls = engineCalls();
        assertTrue(calls.contains("setPrivateFilesDir " + game.getFilesDir().getAbsolutePath() + "/"));
        assertTrue(calls.contains("setGameFilesDir " + obbDir.getAbsolutePath() + "/"));
        assertTrue(calls.contains("setIsTVDevice 0"));
        assertTrue(calls.contains("setHasVibrator 1"));
        assertTrue(calls.contains("SetMainActivity " + game));
        assertEquals("initTouchSense", ShadowLog.getLogsForTag("TouchSense").get(0).msg);
        ViewGroup content = (ViewGroup) game.mGLView.getParent();
        assertSame(game.mGLView, content.getChildAt(content.getChildCount() - 1));
    }

    @Test
    public void missingExpansionShowsDialogAndOkFinishes() {
        GTAActivity game = startGame("missing.obb").get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.error), shadowOf(dialog).getTitle());
        assertEquals(game.getString(R.string.NoConnectionOrExpansions), shadowOf(dialog).getMessage());
        assertNull(game.mGLView);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    private List<String> accelerometerCalls(int rotation, float... values) {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
        startGame("main.obb");
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);

        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build());
        return engineCalls("setAccelerometer");
    }

    @Test
    public void accelerometerSwapsAxesInRotation0AndMirrorsYForNegativeX() {
        assertEquals(List.of("setAccelerometer -2 3 1"), accelerometerCalls(Surface.ROTATION_0, 3, -2, 1));
    }

    @Test
    public void accelerometerPassesValuesThroughInRotation90() {
        assertEquals(List.of("setAccelerometer 1 2 3"), accelerometerCalls(Surface.ROTATION_90, 1, 2, 3));
    }

    @Test
    public void accelerometerListensOnlyWhileResumed() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<GTAActivity> controller = startGame("main.obb");

        controller.pause();
        assertFalse(shadowOf(sensorManager).hasListener(controller.get()));
        controller.resume();
        assertTrue(shadowOf(sensorManager).hasListener(controller.get()));
    }

    @Test
    public void loadingScreenShowsAndHides() {
        GTAActivity game = startGame("main.obb").get();

        game.ShowLoadingScreen();
        assertNotNull(game.mImageView.getDrawable());
        assertEquals(View.VISIBLE, game.mImageView.getVisibility());
        assertEquals(View.VISIBLE, game.mLoadingBarBackgroundView.getVisibility());
        assertEquals(View.VISIBLE, game.mLoadingBarProgressView.getVisibility());
        assertTrue(game.mImageView.getKeepScreenOn());

        game.HideLoadingScreen();
        assertEquals(View.GONE, game.mImageView.getVisibility());
        assertEquals(View.GONE, game.mLoadingBarBackgroundView.getVisibility());
        assertEquals(View.GONE, game.mLoadingBarProgressView.getVisibility());
        assertFalse(game.mImageView.getKeepScreenOn());
    }

    @Test
    public void loadingBarCentresBarAndCropsFill() {
        GTAActivity game = startGame("main.obb").get();
        int barWidth = game.mLoadingBarBackgroundView.getWidth();
        assertEquals(240, barWidth);

        game.ShowLoadingBar(0.5f);
        assertEquals((320 - barWidth) / 2, game.mLoadingBarBackgroundView.getX(), 0);
        assertEquals(120, game.mLoadingBarProgressView.getDrawable().getIntrinsicWidth());
        game.ShowLoadingBar(0);
        assertEquals(120, game.mLoadingBarProgressView.getDrawable().getIntrinsicWidth());
        game.ShowLoadingBar(2);
        assertEquals(240, game.mLoadingBarProgressView.getDrawable().getIntrinsicWidth());
        game.ShowLoadingBar(0.001f);
        assertEquals(1, game.mLoadingBarProgressView.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void wideScreenUsesFullLoadBar() {
        RuntimeEnvironment.setQualifiers("w1280dp-h720dp");
        GTAActivity game = startGame("main.obb").get();

        assertEquals(600, game.mLoadingBarBackgroundView.getDrawable().getIntrinsicWidth());
        assertEquals(600, game.mLoadBarProgressBM.getWidth());
    }

    @Test
    public void downloadBarShowsMegabytesAndHides() {
        GTAActivity game = startGame("main.obb").get();

        game.ShowDownloadBar(0.5f, 1572864, 3145728);
        assertEquals("1.5 MB /3 MB", game.mDownloadBarPercentageText.getText().toString());
        assertEquals(View.VISIBLE, game.mDownloadBarPercentageText.getVisibility());

        game.HideDownloadBar();
        assertEquals(View.GONE, game.mDownloadBarPercentageText.getVisibility());
        assertEquals(View.GONE, game.mImageView.getVisibility());
    }

    @Test
    public void backGoesToEngineAndMinimisesOnMainMenu() {
        GTAActivity game = startGame("main.obb").get();

        game.onBackPressed();
        assertTrue(engineCalls().contains("onBackPressed"));
        assertTrue(shadowOf(game).isTaskMovedToBack());
        assertFalse(game.isFinishing());
    }

    @Test
    public void backIsIgnoredOnKodiakWithoutController() {
        ShadowBuild.setDevice("kodiak");
        GTAActivity game = startGame("main.obb").get();

        game.onBackPressed();
        assertFalse(engineCalls().contains("onBackPressed"));
        assertFalse(shadowOf(game).isTaskMovedToBack());
    }

    @Test
    public void controllerKeysGoToEngineAndVolumeKeysToSystem() {
        GTAActivity game = startGame("main.obb").get();

        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)));
        assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A)));
        assertTrue(engineCalls().containsAll(List.of("onKey 96 1", "onKey 96 0")));

        View decor = game.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        assertFalse(game.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);

        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(2, engineCalls("onKey").size());
    }

    private static MotionEvent stickEvent(int source) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_X, 0.5f);
        coords.setAxisValue(MotionEvent.AXIS_HAT_Y, -1);
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[]{properties},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, source, 0);
    }

    @Test
    public void joystickMotionGoesToEngineAndOtherMotionTakesDefaultPath() {
        GTAActivity game = startGame("main.obb").get();

        assertTrue(game.onGenericMotionEvent(stickEvent(InputDevice.SOURCE_JOYSTICK)));
        assertEquals(List.of("onJoystickMotion 0.5 0 0 0 0 0 0 -1"), engineCalls("onJoystick"));

        assertFalse(game.onGenericMotionEvent(stickEvent(InputDevice.SOURCE_TOUCHSCREEN)));
        assertEquals(1, engineCalls("onJoystick").size());
    }

    @Test
    public void lifecycleReachesEngineAndPlaylist() {
        ActivityController<GTAActivity> controller = startGame("main.obb");
        GTAActivity game = controller.get();

        ShadowLog.reset();
        controller.pause();
        game.onWindowFocusChanged(false);
        assertEquals(List.of("pause", "PlaylistOnActivityPause", "setHasFocus 0", "pause", "PlaylistOnActivityPause"), engineCalls());

        ShadowLog.reset();
        game.mMoviePlaying = true;
        controller.resume();
        assertFalse(game.isMoviePlaying());
        game.onWindowFocusChanged(true);
        assertEquals(List.of("resume", "PlaylistOnActivityResume", "setHasFocus 1", "resume", "PlaylistOnActivityResume"), engineCalls());

        game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        game.onConfigurationChanged(new Configuration());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, game.getRequestedOrientation());
    }

    @Test
    public void engineCallsOnActivity() {
        GTAActivity game = startGame("main.obb").get();

        game.setInUI(true);
        game.setKeepScreenOn(true);
        game.CallSocialClubSignOut();
        game.CallSocialClubUpdate();
        game.MinimiseApp();
        assertTrue(engineCalls().containsAll(List.of("setInUI 1", "callSocialClubSignOut", "callSocialClubUpdate")));
        assertTrue(game.mGLView.getKeepScreenOn());
        assertTrue(shadowOf(game).isTaskMovedToBack());
    }
}
