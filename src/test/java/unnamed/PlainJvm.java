package unnamed;

import java.io.PrintStream;

/**
 * Test helper. libbluray's org.videolan.Logger, loaded with RegisterAccess (TickerController,
 * BdLiveXlet), swaps System.out and System.err for streams that only the player binds; tests keep
 * the JVM's own so that printing still works.
 */
final class PlainJvm {
    static void keepConsole() throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        // Loading the class swaps the streams; putting the saved ones back right away keeps the
        // JVM's own.
        Class.forName("org.videolan.Logger");
        System.setOut(out);
        System.setErr(err);
    }
}
