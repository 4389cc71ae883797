/*
 * Checks each server call through Pay. The listener gets "status body" strings from a local server
 * on port 18090 that knows the gift codes GIFT-A and GIFT-B.
 */
package com.pelrirel.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Through Pay as the game calls it, against the server stand-in at the manifest's GAME_SERVER. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    private StandInServer server;
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
    private final NativeUrlListener listener = (code, result) -> answers.add(code + " " + result);

    @Before
    public void start() throws Exception {
        server = new StandInServer(18090, "GIFT-A,GIFT-B");
        Pay.javaInit(Robolectric.buildActivity(android.app.Activity.class).setup().get());
    }

    @After
    public void stop() {
        server.stop();
    }

    private String answer() throws InterruptedException {
        // 15 seconds leaves room for ServerApi's 10-second connect timeout.
        return answers.poll(15, TimeUnit.SECONDS);
    }

    @Test
    public void downloadReturnsWhatWasUploaded() throws Exception {
        // The form is already URL-encoded; the server decodes data to level=3&gold=120, which the
        // download then returns as stored.
        Pay.UploadSaveData("userId=u7&data=level%3D3%26gold%3D120", listener);
        assertEquals("200 saved u7", answer());
        Pay.DownloadSaveData("u7", listener);
        assertEquals("200 level=3&gold=120", answer());
    }

    @Test
    public void aGiftCodeIsAcceptedOnce() throws Exception {
        Pay.SubmitGiftCode("GIFT-A", listener);
        assertEquals("200 accepted GIFT-A", answer());
        Pay.SubmitGiftCode("GIFT-A", listener);
        // A used code comes back as 403; ServerApi reads the error stream in that case, so the
        // body still arrives.
        assertEquals("403 refused GIFT-A", answer());
    }

    @Test
    public void aUserGetsAnOpenFrameChance() throws Exception {
        Pay.GetOpenFrameChance("u7", listener);
        // The chance may be any number of one or two digits.
        assertTrue(answer().matches("200 \\d{1,2}"));
    }

    @Test
    public void theListenerHearsTheFailureWhenTheServerIsNotThere() throws Exception {
        server.stop();
        Pay.SubmitGiftCode("GIFT-B", listener);
        // With nothing listening, the connection fails before any status, so the code stays -1 and
        // the result is the exception's text.
        assertTrue(answer().startsWith("-1 java.net.ConnectException"));
    }
}
