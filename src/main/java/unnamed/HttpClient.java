package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Posts a request body over HTTP and gives access to the answer. close() may be called from
 * another thread (ServerRequest's timeout) while postToUrl blocks.
 */
public class HttpClient {

    private volatile HttpURLConnection connection;

    /**
     * Sends the body as UTF-8 XML with the given headers and returns once the answer's status line
     * and headers have arrived.
     */
    public void postToUrl(String url, HttpHeaders headers, String body) throws IOException {
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        // The connection is stored before anything is sent so close() from another thread can
        // disconnect it while the post blocks.
        connection = post;
        byte[] data = body.getBytes("UTF-8");
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setUseCaches(false);
        post.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        headers.applyTo(post);
        OutputStream out = post.getOutputStream();
        try {
            out.write(data);
        } finally {
            // The stream is closed even when the write fails.
            out.close();
        }
        // Blocks until the status line and headers arrive so getServerDate and getResponseReader
        // can read them; the status code is not checked here.
        post.getResponseCode();
    }

    public BufferedReader getResponseReader() throws IOException {
        return new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
    }

    public void close() {
        HttpURLConnection post = connection;
        if (post != null) {
            post.disconnect();
        }
    }

    /**
     * The Date header of the last answer in the SDK's date format, in the player's time zone: for
     * example "Tue, 10 Jun 2025 12:00:00 GMT" gives "2025-06-10 12:00:00" on a player at GMT.
     */
    public String getServerDate() {
        // A missing or unreadable Date header gives 0, the epoch, rather than an error.
        Date date = new Date(connection.getHeaderFieldDate("Date", 0L));
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
