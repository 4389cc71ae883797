/*
 * Launches the app as the manifest describes it and checks the start-up splash and the forwarding
 * of lifecycle calls and keys. The splash test relies on the frames run by visible() to advance
 * the clock through the fade. The forwarding test reads what the player and TalkingDataGA write to
 * the log.
 */
package com.pelrirel.yszj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;

import com.pelrirel.natives.MTPayApplication;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as the host does: the manifest's application, then its launcher activity is created. */
    private ActivityController<? extends Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MTPayApplication);
        Log.i("Start", "application " + app.getClass().getName() + " created, native library megjb loaded");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the manifest's launch intent instead of being named here,
        // so the test follows whatever activity the manifest launches.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).create();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startsWithTheSplashInThePlayerAndRemovesItAfterTheFade() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        Activity activity = controller.get();
        UnityPlayer player = ((UnityPlayerActivity) activity).unityPlayer;
        // The splash is looked up by the resource name splash_frame and must be inside the player
        // right after create.
        assertNotNull(player.findViewById(activity.getResources().getIdentifier("splash_frame", "id", activity.getPackageName())));
        Log.i("Start", "splash shown in the player");

        long shown = SystemClock.uptimeMillis();
        // the window shows: the frames run the fade, advancing the clock
        controller.start().resume().visible();
        // After the fade the splash view is gone and nothing else is left in the player.
        assertEquals(0, player.getChildCount());
        // At least 3000 ms of the advanced clock must pass before the removal.
        assertTrue(SystemClock.uptimeMillis() - shown >= 3000);
        Log.i("Start", "splash removed after a fade of " + (SystemClock.uptimeMillis() - shown) + " ms");
        MainActivity.HideSplash();
        // A second HideSplash after the removal leaves the player unchanged.
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void pauseResumeAndKeysReachThePlayerAndTheSdk() throws Exception {
        ActivityController<? extends Activity> controller = launch().start().resume().visible();
        // Clears the start-up logs so only the pause and resume that follow are counted.
        ShadowLog.clear();
        controller.pause().resume();
        assertEquals(List.of("pause", "resume"), logs("UnityPlayer"));
        assertEquals(List.of("onPause MainActivity", "onResume MainActivity"), logs("TalkingDataGA"));

        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        // Index 2 comes after the pause and resume entries, so the key event is the third thing
        // the player logs.
        assertTrue(logs("UnityPlayer").get(2).startsWith("injectEvent KeyEvent { action=ACTION_DOWN"));
    }
}
