package com.braletor.units.location;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Lazy singleton that reports province, province id and city once. The values come from the cache,
 * an IP lookup, or a fallback after 15 seconds.
 */
public class CityInfo {
	public static CityInfo cityInfo = null;
	final int maxWaitSeconds = 15;

	public static CityInfo getInstance() {
		if (cityInfo == null) {
			cityInfo = new CityInfo();
		}
		return cityInfo;
	}

	Context context;
	String cacheKey = "z_default_loc";
	boolean locationReady = false;
	/**
	 * Defaults. The cache and the first accepted location overwrite them.
	 */
	static String province = PinyinUtils.regionNames[1];
	static String provinceId = PinyinUtils.regionNames[0];
	static String city = "other";
	LocCallBack callback;
	public boolean isDebug = false;

	public void setDebug(boolean debug) {
		this.isDebug = debug;
	}

	// 定位监听
	LocationCallback locationListener = new CityLocationListenerImpl(this);

	private CityInfo() {
	}

	private void startWaitThread() {
		/* 等待时间主动给上级一个默认值 */
		new Thread(new LocationWaitTask(this)).start();
	}

	/**
	 * 初始化IpLocator
	 */
	public void init(Activity context, LocCallBack call) {
		this.context = context;
		this.callback = call;
		Log.i("z_loc", "init");
		loadCachedLocation();
		startWaitThread();
		// With no network, or with a location already accepted, the current values are reported at
		// once. The wait thread's later report is then ignored. The listener ignores every report
		// once a location is accepted, so a later caller is told here.
		if (locationReady && call != null) {
			call.onResult(province, provinceId, city);
		} else if (!LocationUtils.isNetworkAvailable(this.context) || locationReady) {
			locationListener.onLocation(province, provinceId, city);
		} else {
			IpLocator.getInstance().lookup(locationListener);
		}
	}

	private void loadCachedLocation() {
		String cacheLoc = LocationUtils.readCache(context, cacheKey);
		try {
			if (!TextUtils.isEmpty(cacheLoc)) {
				// Cache format is "province,provinceId,city". A shorter entry throws, which keeps
				// the defaults for any fields not yet assigned.
				province = cacheLoc.split(",")[0];
				provinceId = cacheLoc.split(",")[1];
				city = cacheLoc.split(",")[2];
			}
		} catch (Exception e) {
			Log.v("z_loc", "default:" + e.getMessage());
		}
	}
	/**
	 * 获取城市
	 * 
	 * @return 城市
	 */
	public String getCity() {
		return city;
	}

	/**
	 * 获取省份
	 * 
	 * @return 省份
	 */
	public String getProvince() {
		return province;
	}

	/**
	 * 获取省份id
	 * 
	 * @return 省份id
	 */
	public String getProvinceId() {
		return provinceId;
	}

}
