/*
 * Exercises CityInfo.init under Robolectric in three cases: a lookup against a local server on
 * port 18090, no network with a cached value, and a failed lookup that falls back to the current
 * values after a wait. Reports are joined as "province,id,city" into a queue so each test can wait
 * for them with a timeout.
 */
package com.braletor.units.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityInfoTest {
    private Activity activity;
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<String>();
    /**
     * The joined string has the same form as the cached value, so reports and cache compare as
     * plain strings.
     */
    private final LocCallBack callback = (province, provinceId, city) -> reports.add(province + "," + provinceId + "," + city);

    @Before
    public void freshCityInfo() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the static cityInfo field so that no instance from an earlier test carries over.
        CityInfo.cityInfo = null;
    }

    @Test
    public void theLookupIsReportedOnceAndCached() throws Exception {
        StandInServer server = new StandInServer(18090, "", "127.0.0.1=zhejiang/hangzhou");
        try {
            CityInfo.getInstance().init(activity, callback);
            // 33 is zhejiang's id in PinyinUtils.regionNames, so this report shows the name was
            // mapped to its id.
            assertEquals("zhejiang,33,hangzhou", reports.poll(10, TimeUnit.SECONDS));
            // the wait thread ends within a second of the report, which it may not repeat
            assertNull(reports.poll(2, TimeUnit.SECONDS));
            assertEquals("zhejiang,33,hangzhou", LocationUtils.readCache(activity, "z_default_loc"));
            // a later init is told the accepted values at once
            CityInfo.getInstance().init(activity, callback);
            // poll without a timeout: the second init must report before it returns.
            assertEquals("zhejiang,33,hangzhou", reports.poll());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutNetworkTheCachedValuesAreReportedAtOnce() {
        LocationUtils.saveCache(activity, "z_default_loc", "sichuan,51,chengdu");
        // A null active network makes LocationUtils.isNetworkAvailable return false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CityInfo.getInstance().init(activity, callback);
        assertEquals("sichuan,51,chengdu", reports.poll());
    }

    @Test
    public void aFailedLookupReportsTheCurrentValuesAfterTheWait() throws Exception {
        CityInfo info = CityInfo.getInstance();
        String current = info.getProvince() + "," + info.getProvinceId() + "," + info.getCity();
        long start = System.currentTimeMillis();
        info.init(activity, callback);
        assertEquals(current, reports.poll(20, TimeUnit.SECONDS));
        // Nothing listens on 18090 here, so the lookup fails and the report comes only after at
        // least 14000 ms, within the 20-second poll.
        assertTrue(System.currentTimeMillis() - start >= 14000);
    }
}
