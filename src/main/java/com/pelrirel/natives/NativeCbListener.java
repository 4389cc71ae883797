/*
 * Game-side callback for a payment's result or the app's exit.
 */
package com.pelrirel.natives;

/** Implemented by the game: the outcome of a payment (info: the pay point) or of the exit. */
public interface NativeCbListener {
    void onResult(boolean success, String info);
}
