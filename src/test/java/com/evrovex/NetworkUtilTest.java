/*
 * Tests NetworkUtil.getConfig against a local HTTP server. A 200 reply with JSON must reach
 * success with a non-null NetEntity, a 500 reply must reach failure, and the request must carry
 * the query app=tycoon&chn=GP. Results pass from the callback thread to the test through a
 * one-slot queue.
 */
package com.evrovex;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {
    /**
     * volatile because the server's handler thread reads mStatus and writes mQuery while the test
     * thread does the opposite.
     */
    private volatile int mStatus;
    private volatile String mQuery;

    private static String fetch(Context context) throws InterruptedException {
        BlockingQueue<String> result = new ArrayBlockingQueue<>(1);
        NetworkUtil.getConfig(new NetworkUtil.NetCallBack() {
            @Override
            public void success(NetEntity netEntity) {
                // A null entity is reported as "null", so a success without data fails the
                // assertion.
                result.add(netEntity == null ? "null" : "success");
            }

            @Override
            public void failure() {
                result.add("failure");
            }
        }, context);
        // Waits at most 10 seconds; if no callback arrives this returns null, which fails the
        // assertEquals.
        return result.poll(10, TimeUnit.SECONDS);
    }

    /** The code's https address is routed to a server on this machine. */
    @Test
    public void configCallsSuccessForJsonAndFailureForAServerError() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            mQuery = exchange.getRequestURI().getQuery();
            byte[] body = "{\"ads\":[]}".getBytes();
            // Both requests get the same body; only the status code tells success from failure.
            exchange.sendResponseHeaders(mStatus, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        int port = server.getAddress().getPort();
        // The factory can be set only once per JVM, and a second call throws Error. Returning null
        // for other protocols keeps their default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // getFile keeps the path and query, so only the scheme, host and port change.
                return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
            }
        });
        try {
            mStatus = 200;
            assertEquals("success", fetch(RuntimeEnvironment.getApplication()));
            assertEquals("app=tycoon&chn=GP", mQuery);
            mStatus = 500;
            assertEquals("failure", fetch(RuntimeEnvironment.getApplication()));
        } finally {
            server.stop(0);
        }
    }
}
