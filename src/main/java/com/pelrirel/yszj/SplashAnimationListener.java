/*
 * Animation listener whose only action is to call MainActivity.HideSplash when the splash fade
 * ends. Its start and repeat hooks do nothing.
 */
package com.pelrirel.yszj;

import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    SplashAnimationListener(MainActivity ma) {
        activity = ma;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        MainActivity.HideSplash();
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
