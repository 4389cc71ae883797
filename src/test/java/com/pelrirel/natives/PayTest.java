/*
 * Drives the game-facing Pay calls, with MiCommplatform's test flag deciding whether a payment
 * succeeds, and collects each result as a "success info" string. It covers paid and unpaid
 * payments, the back-press exit, repair of an order whose callback failed, and PayActivity.
 */
package com.pelrirel.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import com.gamesdk.core.SdkManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private Activity activity;
    private final List<String> results = new ArrayList<String>();
    private final NativeCbListener callback = (success, info) -> results.add(success + " " + info);

    @Before
    public void init() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Pay.javaInit(activity);
    }

    @After
    public void unpaid() {
        // The paid flag is static, so it is reset after every test to keep the next one unpaid by
        // default.
        MiCommplatform.setPaidForTest(false);
    }

    @Test
    public void payFailsUnpaidAndSucceedsWithThePayPointWhenPaid() {
        Pay.doPay(1, callback);
        MiCommplatform.setPaidForTest(true);
        Pay.doPay(2, callback);
        // info is the pay point's index, so xid 1 unpaid and xid 2 paid produce these two strings.
        assertEquals(List.of("false 1", "true 2"), results);
    }

    @Test
    public void backPressedReportsTheExitAndFinishesTheActivity() {
        Pay.onBackPressed(callback);
        assertEquals(List.of("true exit"), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void repairHandsOnAPaidOrderWhoseCallbackFailedOnce() {
        MiCommplatform.setPaidForTest(true);
        try {
            Pay.doPay(0, (success, info) -> {
                throw new IllegalStateException("the game could not deliver " + info);
            });
            // Reached only if the callback's exception is swallowed; the exception must reach the
            // caller.
            fail();
        } catch (IllegalStateException expected) {
        }
        Pay.doPay(1, callback);
        NativeRepairPayListener repair = (xid, orderId) -> results.add("repair " + xid);
        // Order 0 stayed stored because its callback threw, while order 1 was removed after its
        // callback returned. Only 0 is repaired, and the second call finds nothing left.
        Pay.repairPay(repair);
        Pay.repairPay(repair);
        assertEquals(List.of("true 1", "repair 0"), results);
    }

    @Test
    public void payActivityPaysItsPayPointAndFinishes() {
        SdkManager.setPayCb(callback);
        Intent intent = new Intent(activity, PayActivity.class).putExtra("payposition", 2);
        // The activity pays during create and finishes at once; without the paid flag, the result
        // reported through SdkManager's pay callback is false.
        assertTrue(Robolectric.buildActivity(PayActivity.class, intent).create().get().isFinishing());
        assertEquals(List.of("false 2"), results);
    }
}
