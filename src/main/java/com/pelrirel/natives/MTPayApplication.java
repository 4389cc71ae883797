/*
 * Application subclass that, on start, sets up TalkingDataGA with the app id and channel read from
 * manifest metadata. It then registers a MiAppInfo with MiCommplatform and loads the native
 * library megjb.
 */
package com.pelrirel.natives;

import com.gamesdk.util.AppUtils;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unicom.shield.UnicomApplicationWrapper;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MTPayApplication extends UnicomApplicationWrapper{

	/**
	 * Public static so other code can reach the MiAppInfo once onCreate has run; it is null until
	 * then.
	 */
	public static MiAppInfo appInfo = null;
	@Override
	public void onCreate() {
		super.onCreate();
		
		
		TalkingDataGA.init(this, AppUtils.getMetaData(this, "TD_APPID"), AppUtils.getMetaData(this, "TD_CHANNEL"));
		
        appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");
        appInfo.setAppKey("YOUR_MI_APP_KEY");
        
        MiCommplatform.Init(this, appInfo);
        
        try {
		    System.loadLibrary("megjb");
		} catch (Exception e) {
		}
        
	}
	
	
	
}
