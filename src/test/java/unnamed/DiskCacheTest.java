package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiskCacheTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void theLeastRecentlyUsedEntryIsEvictedWithItsFileAndAReputMovesToTheFront() throws Exception {
        // Capacity 2.
        DiskCache cache = new DiskCache(dir.getRoot(), 2);
        // As ImageCache3 gives them: absolute file names.
        String a = dir.newFile("a.img").getAbsolutePath();
        String b = dir.newFile("b.img").getAbsolutePath();
        cache.put("a", a);
        cache.put("b", b);
        // This get marks "a" as used, so "b" is the least recently used when "c" arrives.
        assertEquals(a, cache.get("a"));
        cache.put("c", "c.img");
        assertNull(cache.get("b"));
        // Evicting an entry deletes its file.
        assertFalse(new File(b).exists());
        // A re-put deletes the old file and moves "a" to the front.
        cache.put("a", "a2.img");
        assertFalse(new File(a).exists());
        cache.put("d", "d.img");
        // "a" is now the most recent, so "d" evicts "c".
        assertNull(cache.get("c"));
        assertEquals("a2.img", cache.get("a"));
        assertEquals(2, cache.size());
    }

    @Test
    public void loadKeepsTheSavedOrderUpToTheCapacityAndDropsEntriesWhoseFileIsGone() throws Exception {
        DiskCache cache = new DiskCache(dir.getRoot(), 4);
        String[] keys = { "a", "b", "c", "d?x=1" };
        for (String key : keys) {
            String file = dir.newFile(key.substring(0, 1)).getAbsolutePath();
            // b by a name relative to the cache's folder, which is not the working directory
            cache.put(key, key.equals("b") ? "b" : file);
        }
        // With the file of "c" gone, load must drop "c".
        assertTrue(new File(cache.get("c")).delete());
        // This get moves "d" to the front, so the save order is d c b a.
        cache.get("d?x=1");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cache.save(out);
        // Saved most recent first: d c b a. Capacity 3 reads d c b, and c has no file; d's key
        // holds "=".
        DiskCache loaded = new DiskCache(dir.getRoot(), 3);
        // a stream that hands over one byte per read
        loaded.load(new FilterInputStream(new ByteArrayInputStream(out.toByteArray())) {
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }
        });
        // Only "d" and "b" are left.
        assertEquals(2, loaded.size());
        assertNull(loaded.get("a"));
        assertNull(loaded.get("c"));
        loaded.put("e", "e");
        loaded.put("f", "f");
        // "e" and "f" push out "b", the oldest entry. Its relative name is resolved against the
        // cache folder when the file is deleted.
        assertNull(loaded.get("b"));
        assertFalse(new File(dir.getRoot(), "b").exists());
        // The "=" in this key survives the save and load.
        assertEquals(new File(dir.getRoot(), "d").getAbsolutePath(), loaded.get("d?x=1"));
    }
}
