/*
 * Base activity for the game. It builds a stack of views for the loading artwork, a centred
 * progress bar and a download-size label. It forwards lifecycle, focus, key, joystick and back
 * events to a GL view once a subclass calls createView. onCreate must run before any Show or Hide
 * method, because those methods use the views it creates; subclasses supply the orientation
 * through setDeviceOrientation. onCreate also reports TV mode, vibrator presence and, for APK
 * data, the asset manager to the native library, and registers the activity with CommonAPI.
 * Immersive mode is reapplied on focus gain and after volume keys.
 */
package com.zenvolor.gtalcs;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Random;

public abstract class GTAActivityBase extends Activity {

    private static String TAG = GTAActivityBase.class.getSimpleName();

    /**
     * Cleared by MovieStopedPlaying; onResume clears it whenever it is true, so the flag does not
     * survive a resume.
     */
    protected boolean mMoviePlaying = false;

    /**
     * Stays Unknown unless it is changed before onCreate reads it; only the APK value makes
     * onCreate hand the asset manager to native code.
     */
    protected GameDataLocation m_dataLocation = GameDataLocation.Unknown;
    protected AssetManager m_assetManager = null;

    /**
     * Null until createView runs, so the event forwarders check it before use.
     */
    protected GTAGLview mGLView = null;
    ImageView mImageView = null;
    ImageView mLoadingBarBackgroundView = null;
    ImageView mLoadingBarProgressView = null;
    /**
     * Shows megabyte counts above the bar; it stays GONE until ShowDownloadBar runs.
     */
    TextView mDownloadBarPercentageText = null;
    /*set when the full-size load bar is wider than the screen*/
    boolean bUseSmallLoadBarAssets = false;

    /**
     * The small or full fill bitmap chosen in onCreate; ShowLoadingBar left-crops it to show
     * progress.
     */
    protected Bitmap mLoadBarProgressBM;


    /**
     * Returns a value from min to max inclusive, so randInt(1, 4) gives 1, 2, 3 or 4. If max is
     * below min, the bound becomes zero or negative and nextInt throws IllegalArgumentException.
     */
    public static int randInt(int min, int max) {

        // Usually this can be a field rather than a method variable
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
    }

    protected void CallSocialClubSignOut() {
        GTAJNIlib.callSocialClubSignOut();
    }

    protected void CallSocialClubUpdate() {
        GTAJNIlib.callSocialClubUpdate();
    }

    private boolean mIsTvDevice = false;
    private boolean mHasVibrator = false;

    public boolean HasVibrator() {
        return mHasVibrator;
    }

    /**
     * Hides the size label as well as everything HideLoadingScreen hides; it needs the views
     * created in onCreate.
     */
    protected void HideDownloadBar() {
        HideLoadingScreen();

        mDownloadBarPercentageText.setVisibility(View.GONE);
    }

    /**
     * Hides the artwork and both bar layers, and brings the GL view to the front if one exists. It
     * also releases the keep-screen-on request that the Show methods set on the image view.
     */
    protected void HideLoadingScreen() {
        mImageView.setVisibility(View.GONE);
        mLoadingBarBackgroundView.setVisibility(View.GONE);
        mLoadingBarProgressView.setVisibility(View.GONE);
        if (mGLView != null)
            mGLView.bringToFront();

        mImageView.setKeepScreenOn(false);
    }

    public boolean IsTvDevice() {
        return mIsTvDevice;
    }

    public void MinimiseApp() {
        moveTaskToBack(true);
    }

    protected void MovieStopedPlaying() {
        mMoviePlaying = false;
    }

    protected void SetFrameRateLock(boolean bFrameRateLock) {
        if (mGLView != null)
            mGLView.setFrameRateLock(bFrameRateLock);
    }

    /**
     * Draws the bar, then places the label at the bar background's x, one bar height above its
     * top. Sizes are shown in MB of 1048576 bytes, so 52428800 of 104857600 bytes gives "50 MB
     * /100 MB".
     */
    protected void ShowDownloadBar(float fProgress, int bytesSoFar, int bytesTotal) {
        ShowLoadingBar(fProgress);

        mDownloadBarPercentageText.setVisibility(View.VISIBLE);
        mDownloadBarPercentageText.bringToFront();
        mDownloadBarPercentageText.setX(mLoadingBarBackgroundView.getX());
        mDownloadBarPercentageText.setY(mLoadingBarBackgroundView.getY() - mLoadingBarBackgroundView.getHeight());

        // Formats with up to two decimals and no trailing zeros, so 1572864 bytes formats as 1.5.
        DecimalFormat df = new DecimalFormat("###.##");
        String textMessage = df.format(((float) bytesSoFar / (1024 * 1024))) + " MB /" + df.format(((float) bytesTotal / (1024 * 1024))) + " MB";

        mDownloadBarPercentageText.setText(textMessage);
    }

    /**
     * Always uses loading_screen_3 as the backdrop behind the bar and keeps the screen on.
     */
    protected void ShowLoadingBar(float fProgress) {
        mImageView.setImageResource(R.raw.loading_screen_3);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.bringToFront();
        mImageView.setKeepScreenOn(true);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Integer division centres the bar and truncates the half, so a 1920 px screen with a 600
        // px bar gives x 660.
        float loadbarX = (size.x - mLoadingBarBackgroundView.getWidth()) / 2;
        mLoadingBarBackgroundView.bringToFront();
        mLoadingBarBackgroundView.setX(loadbarX);
        mLoadingBarBackgroundView.setVisibility(View.VISIBLE);


        // Progress at or below 0 leaves the fill view unchanged; values above 1 are clamped so the
        // crop never exceeds the bitmap width.
        if (fProgress > 0.0f) {
            if (fProgress > 1.0f)
                fProgress = 1.0f;

            // The fill is a left crop of the full bitmap, e.g. a 600 px bitmap at 0.5 gives a 300
            // px crop, and at least 1 px for any progress above zero.
            Bitmap sizedProgressBar = Bitmap.createBitmap(mLoadBarProgressBM,
                    0,
                    0,
                    Math.max(1, (int) (mLoadBarProgressBM.getWidth() * fProgress)),
                    mLoadBarProgressBM.getHeight());

            mLoadingBarProgressView.setImageBitmap(sizedProgressBar);
            mLoadingBarProgressView.setX(loadbarX);
            mLoadingBarProgressView.setVisibility(View.VISIBLE);
            mLoadingBarProgressView.bringToFront();
        }
    }

    protected void ShowLoadingScreen() {
        // randInt(1, 4) picks one of the four loading screens with equal chance.
        int nRandomLoadScreen = randInt(1, 4);

        switch (nRandomLoadScreen) {
            case 1:
                mImageView.setImageResource(R.raw.loading_screen_1);
                break;
            case 2:
                mImageView.setImageResource(R.raw.loading_screen_2);
                break;
            case 3:
                mImageView.setImageResource(R.raw.loading_screen_3);
                break;
            case 4:
                mImageView.setImageResource(R.raw.loading_screen_4);
                break;
            default:
                mImageView.setImageResource(R.raw.loading_screen_1);
                break;
        }

        mImageView.setVisibility(View.VISIBLE);
        mLoadingBarBackgroundView.setVisibility(View.VISIBLE);
        // Both bar layers become visible wherever they currently sit; until ShowLoadingBar centres
        // them, they sit at x equal to the screen width, past the right edge.
        mLoadingBarProgressView.setVisibility(View.VISIBLE);
        mImageView.bringToFront();
        mImageView.setKeepScreenOn(true);
    }

    //GL
    public void createView() {
        // Adds the GL view full screen on top of the loading views and gives it focus.
        Log.i(TAG, "Creating View");

        mGLView = new GTAGLview(this);
        addContentView(mGLView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mGLView.bringToFront();
        mGLView.SetHasFocus(true);
    }

    public boolean getIsAmazonDevice() {
        return false;
    }

    /**
     * KITKAT and later use immersive sticky mode, which hides both system bars until a swipe
     * briefly reveals them; earlier versions only dim the bars with LOW_PROFILE.
     */
    protected void hideSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    protected boolean isMoviePlaying() {
        return mMoviePlaying;
    }

    @Override
    public void onBackPressed() {
        if (Build.DEVICE.equals("kodiak"))//kf_phone, ignore back unless a controller is attached
        {
            if (GTAGLview.getNumberControllers() <= 0) {
                Log.i(TAG, String.format("onBackPressed - ignore back button on this device (Kindle Fire phone) 0"));
                return;
            }
        }
        // super.onBackPressed is never called, so back never finishes the activity here. It goes
        // to the GL view, and the app is minimised only when native code reports the main menu.
        if (mGLView != null)
            this.mGLView.onBackPressed();

        if (GTAJNIlib.isOnMainMenuScreen()) {
            MinimiseApp();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies the subclass orientation request after each configuration change delivered
        // here.
        setDeviceOrientation();

        Log.w(TAG, String.format("onConfigurationChanged mode %d", newConfig.orientation));
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setDeviceOrientation();
        hideSystemUI();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Views are added in the order artwork, bar background, bar fill, label, and later
        // bringToFront calls reorder them; the artwork starts INVISIBLE.
        mImageView = new ImageView(this);
        addContentView(mImageView, params);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setVisibility(View.INVISIBLE);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        Bitmap progressBar = BitmapFactory.decodeResource(this.getResources(), R.raw.hud_loadbarprogress);
        // The full-size fill is decoded here only to compare widths; for example, on a 1280 px
        // screen a 1400 px bitmap selects the small assets.
        bUseSmallLoadBarAssets = (progressBar.getWidth() > size.x);

        mLoadingBarBackgroundView = new ImageView(this);
        addContentView(mLoadingBarBackgroundView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (bUseSmallLoadBarAssets) {
            mLoadingBarBackgroundView.setImageResource(R.raw.hud_loadbar_small);
            mLoadBarProgressBM = BitmapFactory.decodeResource(this.getResources(), R.raw.hud_loadbarprogress_small);
        } else {
            mLoadingBarBackgroundView.setImageResource(R.raw.hud_loadbar);
            mLoadBarProgressBM = BitmapFactory.decodeResource(this.getResources(), R.raw.hud_loadbarprogress);
        }

        // Both bar layers start at x equal to the screen width, off the right edge, and at 88% of
        // the screen height, for example y 950.4 on a 1080 px screen.
        mLoadingBarBackgroundView.setX(size.x);
        mLoadingBarBackgroundView.setY(size.y * 0.88f);

        mLoadingBarProgressView = new ImageView(this);
        addContentView(mLoadingBarProgressView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoadingBarProgressView.setX(size.x);
        mLoadingBarProgressView.setY(size.y * 0.88f);


        mDownloadBarPercentageText = new TextView(this);
        addContentView(mDownloadBarPercentageText, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mDownloadBarPercentageText.setY(size.y * 0.88f);
        // The label starts at 88% of both width and height and stays GONE until ShowDownloadBar
        // moves it.
        mDownloadBarPercentageText.setX(size.x * 0.88f);
        mDownloadBarPercentageText.setTextIsSelectable(false);
        mDownloadBarPercentageText.setVisibility(View.GONE);

        // m_dataLocation is read here, after super.onCreate, so a subclass must set it before this
        // method runs.
        if (m_dataLocation == GameDataLocation.APK) {
            m_assetManager = getAssets();
            GTAJNIlib.setAssetManager(m_assetManager);
            Log.i(TAG, "E_GameDataLocation.APK");
        }

        CommonAPI.SetMainActivity(this);

        UiModeManager uiManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        int deviceType = uiManager.getCurrentModeType();
        // TV detection uses the current UI mode type, and the result is stored both in this field
        // and in native code.
        if (deviceType == Configuration.UI_MODE_TYPE_TELEVISION) {
            GTAJNIlib.setIsTVDevice(true);

            mIsTvDevice = true;
        } else {
            GTAJNIlib.setIsTVDevice(false);

            mIsTvDevice = false;
        }

        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // mHasVibrator stays false when no vibrator service is returned.
        if (v != null)
            mHasVibrator = v.hasVibrator();

        GTAJNIlib.setHasVibrator(mHasVibrator);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Only events whose source includes the joystick class go to the GL view, and its return
        // value is used as is.
        if (mGLView != null && (event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0)
            return mGLView.handleJoystickMotionEvent(event);

        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mGLView != null && mGLView.onKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume keys skip the GL view: default handling runs first, then the immersive flags are
        // reapplied.
        if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode || KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            final boolean res = super.onKeyUp(keyCode, event);
            hideSystemUI();

            return res;
        } else {
            // Other keys go to the GL view first, and fall back to default handling when it
            // returns false or does not exist.
            if (mGLView != null && mGLView.onKeyUp(keyCode, event)) {
                return true;
            } else {
                return super.onKeyUp(keyCode, event);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mGLView != null)
            this.mGLView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGLView != null)
            this.mGLView.onResume();

        // Any pending movie flag is cleared on resume through MovieStopedPlaying.
        if (mMoviePlaying) {
            MovieStopedPlaying();
        }
    }

    protected abstract void setDeviceOrientation();

    public void setInUI(boolean bInUI) {
        if (mGLView != null)
            this.mGLView.setInUI(bInUI);
    }

    public void setKeepScreenOn(final boolean keepScreenOn) {
        Log.i(TAG, "Keep screen on");
        mGLView.setKeepScreenOn(keepScreenOn);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mGLView != null)
            this.mGLView.SetHasFocus(hasFocus);

        // Focus gain reapplies immersive mode and runs onResume, and focus loss runs onPause. The
        // GL view and subclass overrides therefore see pause and resume on focus changes as well
        // as on lifecycle changes; in GTAActivity this also re-registers or unregisters the
        // accelerometer.
        if (hasFocus) {
            hideSystemUI();
            Log.i(TAG, String.format("onWindowFocusChanged true"));

            onResume();
        } else {
            Log.i(TAG, String.format("onWindowFocusChanged false"));
            onPause();
        }
    }
}
