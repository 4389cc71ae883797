/*
 * Accepts only the first location report for its CityInfo. It stores the values in CityInfo's
 * static fields, tells the callback, caches them, then sets locationReady. It is synchronized so
 * that two reporters can't both pass the check.
 */
package com.braletor.units.location;

import android.util.Log;

/**
 * 定位回调
 */
class CityLocationListenerImpl implements LocationCallback {
	final CityInfo cityInfo;

	CityLocationListenerImpl(CityInfo ci) {
		cityInfo = ci;
	}

	@Override
	public synchronized void onLocation(String provinceName, String provinceID,
			String cityValue) {
		if (!cityInfo.locationReady) {
			Log.i("z_loc", "return");
			CityInfo.province = provinceName;
			CityInfo.provinceId = provinceID;
			CityInfo.city = cityValue;
			if (cityInfo.callback != null) {
				cityInfo.callback.onResult(provinceName, provinceID, cityValue);
			}
			String loc = provinceName + "," + provinceID + "," + cityValue;
			LocationUtils.saveCache(cityInfo.context, cityInfo.cacheKey,
					loc);
			cityInfo.locationReady = true;
		}
	}
}
