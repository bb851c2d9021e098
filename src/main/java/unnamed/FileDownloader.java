/*
 * Copies a URL's content into a local file in fixed-size chunks, totalling bytes read and time
 * spent reading and writing. It passes each read's count to a TimeListener, an ElapsedTimer by
 * default. The loop continues while the synchronized continueDownloading flag is set, so
 * stopDownloading from another thread or the timeout task ends it before the next read. The return
 * value is that flag, so true means the stream ended without being stopped.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class FileDownloader
{
    private boolean continueDownloading;
    private long timeoutMillis;
    private Timer timer;
    private long bytesRead;
    private long readTimeMillis;
    private long writeTimeMillis;
    private TimeListener progressListener;


    public FileDownloader()
    {
        setProgressListener(new ElapsedTimer());
    }

    /**
     * A null listener is ignored and the previous one is kept.
     */
    public void setProgressListener(TimeListener listener)
    {
        if (listener != null)
            this.progressListener = listener;
    }

    public boolean downloadFile(String url, File file) throws IOException
    {
        // 128 * 1024 is a 131,072-byte buffer.
        int bufferSize = 128 * 1024;
    	return downloadWithBuffer(url, file, bufferSize);
    }


    private void scheduleTimeout()
    {
        // Without a timer no timeout is scheduled and the download runs until the stream ends or
        // is stopped.
        if (timer == null)
            return;

        TimerTask timerTask = new TimerTask()
        {
			public void run()
            {
                onTimeout();
            }
        };
        timer.schedule(timerTask, timeoutMillis);
    }


    /**
     * Only clears the flag; a read already blocked is not interrupted, and the loop stops at its
     * next check.
     */
    private void onTimeout()
    {
    	System.out.println("DOWNLOAD TIMEOUT EXPIRED!");
        ErrorLog.log("DOWNLOAD TIMEOUT EXPIRED!", 300);
    	stopDownloading();
    }

    public boolean downloadWithBuffer(String urlString, File file, int bufferSize) throws IOException
    {
    	ErrorLog.log("FileDownloader downloading url " + urlString + " to file " + file.getAbsolutePath(), 400);

        final URL url = new URL(urlString);
        url.openConnection();
        File targetFolder = file.getAbsoluteFile().getParentFile();
        // Parent folders are created before the output stream opens, so a new path does not fail
        // on a missing directory.
        targetFolder.mkdirs();
        scheduleTimeout();

        final long startTimeMillis = System.currentTimeMillis();
        InputStream in = url.openStream();
        final long openTimeMillis = System.currentTimeMillis();
        final long openElapsedMillis = openTimeMillis - startTimeMillis;

        final FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[bufferSize];

        int read = 0;
        readTimeMillis = 0L;
        writeTimeMillis = 0L;
        bytesRead = 0L;

        // Set just before the loop, so a stop requested before this point is overwritten.
        startDownloading();

        try
        {
            while (read != -1 && isDownloading())
            {
                final long beforeReadMillis = System.currentTimeMillis();
                read = in.read(buffer);
                long afterReadMillis = System.currentTimeMillis();
                long elapsedMillis = afterReadMillis - beforeReadMillis;

                bytesRead += read;
                this.readTimeMillis += elapsedMillis;

                // The listener gets every read's count, including the final -1 at end of stream.
                if (progressListener != null)
                    progressListener.onTime(read);

                if (read != -1)
                {
                    final long beforeWriteMillis = System.currentTimeMillis();
                    out.write(buffer, 0, read);

                    long afterWriteMillis = System.currentTimeMillis();
                    long writeElapsed = afterWriteMillis - beforeWriteMillis;
                    this.writeTimeMillis += writeElapsed;
                }

            }
            // Reached only when the loop exits without an exception; an exception skips the cancel
            // and goes straight to the finally block.
            if (timer != null)
            {
            	System.out.println("CANCEL TIMER.");
            	System.out.println("continueDownloading = " + continueDownloading);
            	timer.cancel();
            }
        }
        finally
        {
            final long startCloseMillis = System.currentTimeMillis();
            out.close();
            in.close();
            final long finishCloseMillis = System.currentTimeMillis();
            final long closeTimeMillis = finishCloseMillis - startCloseMillis;
            // Closing time is added to the write total.
            writeTimeMillis += closeTimeMillis;
        }

        // True when the loop ended at end of stream; false when it was stopped.
        return isDownloading();
    }

	 public synchronized void startDownloading()
	 {
	     this.continueDownloading = true;
	 }
	
	 public synchronized void stopDownloading()
	 {
	     this.continueDownloading = false;
	 }
	
	 public synchronized boolean isDownloading()
	 {
	     return continueDownloading;
	 }


}
