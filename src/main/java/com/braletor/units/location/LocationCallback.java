/*
 * One-method callback carrying a looked-up province, its id and its city.
 */
package com.braletor.units.location;

/** Hears a location: province, its id in PinyinUtils.regionNames, and city. */
public interface LocationCallback {
    void onLocation(String province, String provinceId, String city);
}
