/*
 * Activity that hosts a UnityPlayer as its whole content view and forwards lifecycle, memory,
 * configuration, focus and input events to it. Pause and resume are also reported to SdkManager.
 * The player is created in onCreate, so every other callback relies on onCreate having run first.
 */
package com.pelrirel.yszj;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.gamesdk.core.SdkManager;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer unityPlayer;

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so that later getIntent calls return it instead of the launch
        // intent.
        setIntent(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Sets a 32-bit RGBX pixel format for the window that the player draws into.
        getWindow().setFormat(PixelFormat.RGBX_8888);
        this.unityPlayer = new UnityPlayer(this);
        setContentView(this.unityPlayer);
        this.unityPlayer.requestFocus();
    }

    protected void onDestroy() {
        this.unityPlayer.quit();
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        this.unityPlayer.pause();
        SdkManager.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        this.unityPlayer.resume();
        SdkManager.onResume(this);
    }
    
    public void onLowMemory() {
        super.onLowMemory();
        this.unityPlayer.lowMemory();
    }

    /**
     * TargetApi only silences the lint check here; it adds no version check at run time.
     */
    @TargetApi(9)
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.unityPlayer.configurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.unityPlayer.windowFocusChanged(hasFocus);
    }

    @TargetApi(12)
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to the player, and all others take the normal dispatch
        // path.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return this.unityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Key down and up, touch and generic motion all return the player's injectEvent result, so the
     * player decides whether each event counts as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.unityPlayer.injectEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.unityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return this.unityPlayer.injectEvent(event);
    }
    
    @TargetApi(12)
    public boolean onGenericMotionEvent(MotionEvent event) {
        return this.unityPlayer.injectEvent(event);
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level triggers lowMemory; other trim levels reach only the
        // superclass.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            this.unityPlayer.lowMemory();
        }
    }
}
