/*
 * Checks that ConnectivityMonitor, polling a loopback /ping URL, reports each change of state once
 * to its listener. A forced timeout counts as a loss, and the next successful check reports a gain
 * again. The counters are atomic because the listener runs on the monitor's own thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.lormevio.bdlive.core.ConnectionListener;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ConnectivityMonitorTest {
    private final AtomicInteger gained = new AtomicInteger();
    private final AtomicInteger lost = new AtomicInteger();

    private final ConnectionListener listener = new ConnectionListener() {
        public void onConnectionLost() { lost.incrementAndGet(); }
        public void onConnectionGained() { gained.incrementAndGet(); }
    };

    private static void waitFor(AtomicInteger count, int value) throws InterruptedException {
        // Waits at most 500 × 10 ms, about 5 s, then asserts the exact count, so too many calls
        // fail just as too few do.
        for (int i = 0; i < 500 && count.get() < value; i++) {
            Thread.sleep(10);
        }
        assertEquals(value, count.get());
    }

    @Test
    public void changesAreReportedOnceAndATimeoutCountsAsALoss() throws Exception {
        LoopbackServer server = new LoopbackServer();
        ConnectivityMonitor monitor = new ConnectivityMonitor(listener, server.url("/ping"), 20);
        monitor.start();
        try {
            waitFor(gained, 1);
            // Further successful checks in these 200 ms must not report a second gain.
            Thread.sleep(200);
            assertEquals(1, gained.get());
            assertEquals(0, lost.get());
            // What the check timer calls after 60 s without an answer.
            monitor.onConnectionTimeout();
            assertEquals(1, lost.get());
            waitFor(gained, 2);
        } finally {
            // Stopping in finally shuts down the monitor's thread and the server even when an
            // assertion fails.
            monitor.stop();
            server.stop();
        }
    }
}
