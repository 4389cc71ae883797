/*
 * Game activity that lays a splash view over the Unity player at start and fades its image in over
 * 3000 ms. When the fade ends, or when HideSplash is called from elsewhere, the view is removed.
 * Static fields keep the player, the view and the animation so that the static HideSplash can
 * reach them.
 */
package com.pelrirel.yszj;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.gamesdk.log.Logger;
import com.unity3d.player.UnityPlayer;

public class MainActivity extends UnityPlayerActivity {
	private static UnityPlayer unityPlayer = null;
	static AlphaAnimation splashAnimation = null;
	private static View splashView = null;

	/**
	 * A second call does nothing, since each branch nulls the fields it checks.
	 */
	public static void HideSplash() {
    	Logger.e("HideSplash run");
        if (splashAnimation != null) {
            splashAnimation.cancel();
            splashAnimation = null;
        }
        if (unityPlayer != null) {
            unityPlayer.removeView(splashView);
            unityPlayer = null;
            splashView = null;
        }
    }

    @Override
    @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		unityPlayer = super.unityPlayer;
		
		// splash
        splashAnimation = new AlphaAnimation(0, 1);
        splashAnimation.setDuration(3000);
        int idImage = 0, id;
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Layout and view ids are looked up by name at run time rather than through a generated R
        // class.
        id = getResources().getIdentifier("activity_splash", "layout", getPackageName());
        splashView = layoutInflater.inflate(id, null);
        idImage = splashView.getResources().getIdentifier("splash_frame", "id", getPackageName());

        ImageView splashImage = splashView.findViewById(idImage);
        
        splashImage.setAnimation(splashAnimation);

        unityPlayer.addView(splashView);
        splashAnimation.start();
        splashAnimation.setAnimationListener(new SplashAnimationListener(this));
        
	}
}
