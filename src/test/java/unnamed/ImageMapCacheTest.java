/*
 * Checks ImageMapCache: a lookup returns null at first and starts a load, maintain() prepares what
 * has loaded and calls update() on the holder, and images stored in the folder are found by a
 * later cache without a new download. Eviction over the byte budget is also covered. The runner
 * runs each task on the calling thread, counts downloads in loads and releases the semaphore for
 * each finished Startable, which loadReady waits on.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageMapCacheTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private File folder;
    private String url;
    private int loads;
    /**
     * One permit per finished Startable; loadReady waits up to 10 s for one.
     */
    private final Semaphore finished = new Semaphore(0);

    /** Runs each task at once, as the xlet does, hands a throw to onComplete and counts finishes. */
    private final EventHandler runner = new EventHandler() {
        public void handle(ResultTask task) {
            loads++;
            try {
                // A success reports status 1 with the result; any throw reports status 0 with the
                // throwable and no result.
                task.onComplete(1, task.call(), null);
            } catch (Throwable t) {
                task.onComplete(0, null, t);
            }
        }

        public void visit(Startable task) {
            try {
                task.start();
                finished.release();
            } catch (InterruptedException e) {
                // visit declares no checked exception, so an interrupt is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    };

    /**
     * Records whether update() was called; its size estimate of 0 keeps it within any budget.
     */
    private static class Holder implements TimeSource {
        boolean updated;
        public long getSizeEstimate() { return 0; }
        public void update() { updated = true; }
    }

    @Before
    public void image() throws Exception {
        folder = new File(dir.getRoot(), "menus");
        File png = dir.newFile("w.png");
        // A blank 10 × 10 PNG, addressed by its file URL.
        ImageIO.write(new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB), "png", png);
        url = png.toURI().toURL().toString();
    }

    /** Looks the image up, lets maintain() prepare it and waits until the holder was told. */
    private void loadReady(ImageMapCache cache) throws Exception {
        Holder holder = new Holder();
        // The first lookup always misses and starts the download.
        assertNull(cache.getImage(url, holder));
        cache.maintain();
        assertTrue(finished.tryAcquire(10, TimeUnit.SECONDS));
        assertTrue(holder.updated);
    }

    @Test
    public void anImageIsDownloadedOncePreparedOnMaintainAndFoundStoredByALaterCache() throws Exception {
        ImageMapCache cache = new ImageMapCache(runner, 1 << 20, folder);
        loadReady(cache);
        assertEquals(1, loads);
        // After maintain() the image is ready and keeps its 10 px width.
        assertEquals(10, cache.getImage(url, null).getWidth());
        loadReady(new ImageMapCache(runner, 1 << 20, folder));
        // A second cache on the same folder finds the stored image, so the download count stays at
        // 1.
        assertEquals(1, loads);
    }

    @Test
    public void aFailedDownloadKeepsNoFileAndOnceEvictedALaterLookupLoadsAgain() throws Exception {
        PlainJvm.keepConsole();
        // the xlet runs the downloads, as in the player
        ImageMapCache cache = new ImageMapCache(new BdLiveXlet(null, null), 100, folder);
        File missing = new File(dir.getRoot(), "missing.png");
        String key = missing.toURI().toString();
        // its estimate alone is over the budget
        Holder holder = new Holder() {
            public long getSizeEstimate() { return 400; }
        };
        assertNull(cache.getImage(key, holder));
        // The failed download leaves no image file, only the cache's imagemap.prp.
        assertArrayEquals(new String[] { "imagemap.prp" }, folder.list());
        // Releasing the holder lets maintain() drop the failed entry; without that the later
        // lookup would not load again.
        cache.releaseImage(key, holder);
        cache.maintain();
        Files.copy(new File(dir.getRoot(), "w.png").toPath(), missing.toPath());
        cache.getImage(key, new Holder());
        cache.maintain();
        // Polls up to 100 × 100 ms, about 10 s, for the new download to become ready.
        for (int i = 0; i < 100 && cache.getImage(key, null) == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(cache.getImage(key, null));
    }

    @Test
    public void overBudgetOnlyUnheldReadyImagesAreEvicted() throws Exception {
        // A 10x10 image counts 400 bytes against a budget of 100.
        ImageMapCache cache = new ImageMapCache(runner, 100, folder);
        loadReady(cache);
        Holder holder = new Holder();
        assertNotNull(cache.getImage(url, holder));
        cache.maintain();
        // Still held, so maintain() keeps it even over budget.
        assertNotNull(cache.getImage(url, null));
        cache.releaseImage(url, holder);
        cache.maintain();
        // Once released, the next maintain() evicts it.
        assertNull(cache.getImage(url, null));
    }
}
