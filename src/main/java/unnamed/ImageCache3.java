/*
 * Maps image names to temporary file paths inside a cache folder and keeps that map in an index
 * file through DiskCache. The constructor loads any existing index, then saves it back, so the
 * file exists after the first run. getImagePath returns the stored path or creates a new temp file
 * and records it. Every load and save failure is swallowed.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache3
{
    private DiskCache entries;
    private File cacheDir;
    private String fileName;

    public ImageCache3(File cacheDir, String fileName, int maxEntries)
    {
        this.cacheDir = cacheDir;
        this.fileName = fileName;
        entries = new DiskCache(cacheDir, maxEntries);
        // Loading before saving keeps earlier entries; a missing index on first run just leaves
        // the map empty.
        loadEntries();
        saveEntries();
    }

    public String getImagePath(String imageName) throws IOException
    {
        String file = entries.get(imageName);
        if (file == null)
        {
            // createTempFile with a null suffix uses ".tmp" and creates the empty file, so the
            // name is taken at once.
            file = createTempPath();
            entries.put(imageName, file);
        }

        // The index is rewritten on every call, including hits.
        saveEntries();
        return file;
    }

    private void saveEntries()
    {
        try
        {
            File file = new File(cacheDir, fileName);
            if (!file.exists())
            {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            try
            {
                entries.save(out);
            }
            finally
            {
                out.close();
            }
        }
        catch (Exception e)
        {
        }
    }

    private void loadEntries()
    {
        try
        {
            if (!cacheDir.exists())
            {
                cacheDir.mkdirs();
            }

            File file = new File(cacheDir, fileName);
            FileInputStream in = new FileInputStream(file);
            try
            {
                entries.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (Exception e)
        {
        }
    }

    private String createTempPath() throws IOException
    {
        return File.createTempFile("img", null, cacheDir).getAbsolutePath();
    }
}
