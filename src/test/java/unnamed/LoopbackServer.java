/*
 * Starts a JDK HttpServer bound to loopback on port 0, so the system picks a free port that url()
 * reads back. A single handler serves every path. It reads the whole request body, stores it in
 * bodies, counts down arrived and, if a hold latch is set, waits on it before replying with
 * answer. Because answer and hold are volatile, a test thread can change them between requests or
 * while one is in flight. The cached pool lets a held request wait without blocking other
 * requests.
 */
package unnamed;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Test helper: an HTTP server on 127.0.0.1 (a free port) that records each request body and
 * answers with {@code answer}, after waiting for {@code hold} when one is set.
 */
final class LoopbackServer {
    final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    volatile String answer = "<r><statusCode id=\"100\"/></r>";
    volatile CountDownLatch hold;
    /**
     * The count is 1, so only the first request releases waiters; later countDowns have no effect.
     */
    final CountDownLatch arrived = new CountDownLatch(1);
    private final HttpServer server;
    private final ExecutorService threads = Executors.newCachedThreadPool();

    LoopbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until -1 so the recorded body is complete before arrived is signalled.
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            bodies.add(body.toString("UTF-8"));
            arrived.countDown();
            try {
                // The hold comes after arrived is signalled, so a test can act while the client is
                // still waiting for its answer.
                if (hold != null) {
                    hold.await();
                }
                byte[] out = answer.getBytes("UTF-8");
                // Sends a fixed-length response whose length is the exact UTF-8 byte count of
                // answer.
                exchange.sendResponseHeaders(200, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            } catch (Exception e) {
                exchange.close();
            }
        });
        server.setExecutor(threads);
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    void stop() {
        server.stop(0);
        // shutdownNow interrupts handler threads still blocked on hold.
        threads.shutdownNow();
    }
}
