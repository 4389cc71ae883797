/*
 * Game-side callback for the outcome of a server request.
 */
package com.pelrirel.natives;

/** Implemented by the game: the server's HTTP status and answer, or -1 and the failure. */
public interface NativeUrlListener {
    void onResult(int code, String result);
}
