package com.pelrirel.yszj;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.gamesdk.core.SdkManager;
import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity player as the whole content view and forwards lifecycle, memory and input events
 * to it.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer unityPlayer;

    @Override
    protected void onNewIntent(Intent paramIntent) {
        // Keeps getIntent() returning the latest intent when an existing instance receives a new
        // one.
        setIntent(paramIntent);
    }

    protected void onCreate(Bundle paramBundle) {
        // 1 is FEATURE_NO_TITLE. It must be requested before any content is set.
        requestWindowFeature(1);
        super.onCreate(paramBundle);
        // 2 is PixelFormat.RGBX_8888.
        getWindow().setFormat(2);
        this.unityPlayer = new UnityPlayer(this);
        setContentView(this.unityPlayer);
        this.unityPlayer.requestFocus();
    }

    protected void onDestroy() {
        // The player quits before super.onDestroy tears down the activity.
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

    @TargetApi(9)
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
        this.unityPlayer.configurationChanged(paramConfiguration);
    }

    public void onWindowFocusChanged(boolean paramBoolean) {
        super.onWindowFocusChanged(paramBoolean);
        this.unityPlayer.windowFocusChanged(paramBoolean);
    }

    @TargetApi(12)
    public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) {
        // Action 2 is ACTION_MULTIPLE. Those events go straight to the player, and all others take
        // the normal dispatch path.
        if (paramKeyEvent.getAction() == 2)
            return this.unityPlayer.injectEvent(paramKeyEvent);
        return super.dispatchKeyEvent(paramKeyEvent);
    }

    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        return this.unityPlayer.injectEvent(paramKeyEvent);
    }

    public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
        return this.unityPlayer.injectEvent(paramKeyEvent);
    }

    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        return this.unityPlayer.injectEvent(paramMotionEvent);
    }
    
    @TargetApi(12)
    public boolean onGenericMotionEvent(MotionEvent paramMotionEvent) {
        return this.unityPlayer.injectEvent(paramMotionEvent);
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level counts as low memory. Other trim levels are not
        // forwarded.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            this.unityPlayer.lowMemory();
        }
    }
}
