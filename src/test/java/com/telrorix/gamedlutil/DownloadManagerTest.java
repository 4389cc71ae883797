/*
 * Runs DownloadManager against an in-process HTTP server that serves 30000 seeded random bytes. It
 * checks the bundles the callback receives, the Range requests the server sees and the resulting
 * file. Three download threads split the file into 10000-byte ranges. The stall latch holds every
 * range but the first at its halfway point, so tests can stop or break a download at a known
 * point: 10000 + 5000 + 5000 = 20000 bytes written.
 */
package com.telrorix.gamedlutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private final byte[] source = new byte[30000];
    /**
     * Synchronized because the server's handler threads add to it concurrently.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /** While set, the server sends the first half of each range but the first, then waits for it. */
    private volatile CountDownLatch stall;
    private HttpServer server;
    private String url;
    private File dir;
    private final Context context = RuntimeEnvironment.getApplication();
    private final BlockingQueue<Bundle> messages = new LinkedBlockingQueue<Bundle>();
    private final DownloadCallback callback = msg -> messages.add(msg.getData());

    /** A local HTTP server that serves source at /files/game.bin and honours Range. */
    @Before
    public void startServer() throws Exception {
        // A fixed seed makes the content the same on every run.
        new Random(7).nextBytes(source);
        dir = new File(context.getFilesDir(), "downloads");
        // Gives the files directory storage stats under Robolectric.
        ShadowStatFs.registerStats(context.getFilesDir(), 100, 100, 100);
        // Port 0 takes any free port; the url below is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/files/game.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = source.length - 1;
            if (range != null) {
                ranges.add(range);
                String[] bounds = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(bounds[0]);
                to = Integer.parseInt(bounds[1]);
            }
            // Without Range the whole file goes out as 200; with it, a 206 of to - from + 1 bytes
            // is sent, e.g. 10000 for bytes=10000-19999.
            exchange.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
            OutputStream out = exchange.getResponseBody();
            // Read once, so a test clearing the field mid-request does not change this response's
            // path.
            CountDownLatch wait = stall;
            if (from > 0 && wait != null) {
                // For bytes=10000-19999 this sends bytes 10000 to 14999, then the rest after the
                // latch opens.
                int half = (to - from + 1) / 2;
                out.write(source, from, half);
                out.flush();
                from += half;
                try {
                    wait.await();
                } catch (InterruptedException e) {
                    // An interrupted wait ends the handler without sending the rest.
                    return;
                }
            }
            out.write(source, from, to - from + 1);
            exchange.close();
        });
        // A thread pool lets stalled handlers wait without blocking the others, which they would
        // do on the default single dispatch thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/files/game.bin";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The messages up to the first finish (type 3) or failure (type 2); the last one is that. */
    private List<Bundle> messagesUntilTheEnd() throws InterruptedException {
        List<Bundle> received = new ArrayList<Bundle>();
        Bundle msg;
        do {
            // Waits up to 20 seconds for each bundle; progress bundles have type 1, and the loop
            // stops at the first bundle of another type.
            msg = messages.poll(20, TimeUnit.SECONDS);
            received.add(msg);
        } while (msg.getInt("type") == 1);
        return received;
    }

    @Test
    public void downloadsTheWholeFileUnderTheNameFromTheUrl() throws Exception {
        new DownloadManager(context, url, callback).start_download(dir.getPath(), "", "d1");
        List<Bundle> received = messagesUntilTheEnd();
        Bundle finish = received.get(received.size() - 1);
        assertEquals(3, finish.getInt("type"));
        assertEquals("game.bin", finish.getString("filename"));
        assertEquals("d1", finish.getString("id"));
        // The last progress bundle, just before the finish, counts all 30000 bytes.
        assertEquals(source.length, received.get(received.size() - 2).getInt("downloadSize"));
        assertArrayEquals(source, Files.readAllBytes(new File(dir, "game.bin").toPath()));
        // One Range request per thread when nothing was saved before.
        assertEquals(3, ranges.size());
    }

    @Test
    public void aBadAnswerIsAFailureWithInitsCode() throws Exception {
        DownloadManager manager = new DownloadManager(context, url.replace("game", "missing"), callback);
        manager.start_download(dir.getPath(), "x.bin", "d2");
        Bundle failure = messagesUntilTheEnd().get(0);
        assertEquals(2, failure.getInt("type"));
        // The missing path answers 404, and the failure carries init's code 2 in idx.
        assertEquals(2, failure.getInt("idx"));
        manager.stop_down();
    }

    @Test
    public void aStoppedDownloadThatKeptItsStateResumesFromIt() throws Exception {
        stall = new CountDownLatch(1);
        DownloadManager first = new DownloadManager(context, url, callback);
        first.start_download(dir.getPath(), "game.bin", "d3");
        // the first of the 3 threads has written its 10000 bytes, the others half of theirs
        while (messages.poll(20, TimeUnit.SECONDS).getInt("downloadSize") < 20000) {
        }
        // and has counted it, which each thread does after the write
        while (first.downloader.threads[0].getDownLength() + first.downloader.threads[1].getDownLength()
                + first.downloader.threads[2].getDownLength() < 20000) {
            Thread.sleep(10);
        }
        // true keeps the saved state; releasing the latch and clearing stall afterwards lets the
        // second run download without stalling.
        first.downloader.stop(true);
        stall.countDown();
        stall = null;
        // The record exists for this url at the full 30000-byte size.
        assertTrue(new DownLoad_DB(context).isExist(url, source.length));
        ranges.clear();
        messages.clear();

        new DownloadManager(context, url, callback).start_download(dir.getPath(), "game.bin", "d3");
        List<Bundle> received = messagesUntilTheEnd();
        assertEquals(3, received.get(received.size() - 1).getInt("type"));
        // The first progress bundle of the resumed run already includes the 20000 saved bytes.
        assertTrue(received.get(0).getInt("downloadSize") > 20000);
        Collections.sort(ranges);
        // Thread 0 had finished, so it asks for nothing, and threads 1 and 2 ask only for their
        // unwritten halves; the list is sorted because the threads request in any order.
        assertEquals(List.of("bytes=15000-19999", "bytes=25000-29999"), ranges);
        assertArrayEquals(source, Files.readAllBytes(new File(dir, "game.bin").toPath()));
        // The finished download leaves no resume record.
        assertFalse(new DownLoad_DB(context).isExist(url, source.length));
    }

    @Test
    public void aWriteErrorIsAFailureAndKeepsOnlyWhatWasWritten() throws Exception {
        stall = new CountDownLatch(1);
        DownloadManager manager = new DownloadManager(context, url, callback);
        manager.start_download(dir.getPath(), "game.bin", "d4");
        int written;
        do {
            written = messages.poll(20, TimeUnit.SECONDS).getInt("downloadSize");
        } while (written < 20000);
        // the storage goes away under the two threads still reading
        manager.downloader.randomAccessFile.close();
        stall.countDown();
        stall = null;
        List<Bundle> received = messagesUntilTheEnd();
        assertEquals(2, received.get(received.size() - 1).getInt("type"));
        int saved = 0;
        for (Integer[] thread : new DownLoad_DB(context).getData(url).values()) {
            saved += thread[3];
        }
        // The saved down lengths add up to exactly what was reported written, so no failed write
        // was counted.
        assertEquals(written, saved);
    }
}
