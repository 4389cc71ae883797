package com.braletor.units.location;

/**
 * 地址回调
 */
public interface LocCallBack {
	/**
	 * 获取位置后回调
	 * @param province 省份
	 * @param provinceId 省份ID
	 * @param city 城市
	 */
	void onResult(String province, String provinceId, String city);
}
