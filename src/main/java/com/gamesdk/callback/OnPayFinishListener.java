/*
 * Callback with no arguments, called once after each pay request ends.
 */
package com.gamesdk.callback;

/** Hears that a payment finished, paid or not. */
public interface OnPayFinishListener {
    void onPayFinish();
}
