/*
 * Game-side callback that delivers a paid order left undelivered earlier.
 */
package com.pelrirel.natives;

/** Implemented by the game: a paid order whose delivery was never confirmed, to deliver now. */
public interface NativeRepairPayListener {
    void onRepairPay(int xid, String orderId);
}
