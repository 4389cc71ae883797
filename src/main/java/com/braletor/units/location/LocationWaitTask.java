package com.braletor.units.location;

/**
 * 时间等待
 */
class LocationWaitTask implements Runnable {
	final CityInfo cityInfo;

	LocationWaitTask(CityInfo ci) {
		cityInfo = ci;
	}

	@Override
	public void run() {
		int i = 0;
		// Up to maxWaitSeconds one-second sleeps. An interrupt does not advance the count.
		while (!cityInfo.locationReady && i < cityInfo.maxWaitSeconds) {
			try {
				Thread.sleep(1000);
				i++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Reports whatever values are current. The report is ignored if a location was already
		// accepted.
		cityInfo.locationListener.onLocation(CityInfo.province,
				CityInfo.provinceId, CityInfo.city);
	}
}
