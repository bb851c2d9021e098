/*
 * Posts a message through an HttpClient and parses the XML answer into an EventSink, guarded by a
 * 15-second timer. execute arms the timer, sends, then reads and checks the response unless the
 * timer fired first. The timer thread sets the synchronized timedOut flag, closes the connection
 * and notifies the listener. checkResponse accepts status 100 or an Information or Warning status
 * type.
 */
package unnamed;

import java.io.BufferedReader;
import java.util.Timer;
import java.util.TimerTask;

public class ServerRequest
{
    protected HttpClient connection;
    private boolean timedOut;

    protected HttpHeaders headers = new HttpHeaders();

    private ConnectionTimeoutListener listener;
    private long timeoutMillis;

    public ServerRequest(ConnectionTimeoutListener listener)
    {
        this.listener = listener;
        connection = new HttpClient();
        timeoutMillis = 15 * 1000;
    }

    private void sendRequest(String url, String message) throws Exception
    {
        connection.postToUrl(url, headers, message);
    }

    protected void execute(String output, String url, EventSink sink) throws Exception
    {
        Timer timer = new Timer();
        try {
            // Reset on each call so a timeout from an earlier request does not skip this response.
            clearTimedOut();
            timer.schedule(
                new TimerTask() {
                    public void run() { triggerTimeout(ServerRequest.this); } },
                timeoutMillis
            );

            // If the timeout fires during the send, execute returns without error and leaves the
            // sink unfilled, so callers learn of it only through the listener.
            sendRequest(url, output);

            // the response is only read if the timeout task has not closed the connection
            if(!isTimedOut()) {
                // Cancelling here discards the pending timeout task before the response is read.
                timer.cancel();
                readResponse(sink);
                checkResponse(sink);
            }
        }
        catch(Exception e) {
            // The timer is cancelled on failure too, or its task would still fire later and close
            // the connection.
            timer.cancel();
            throw(e);
        }
    }

    private void readResponse(EventSink sink) throws Exception
    {
        BufferedReader reader = connection.getResponseReader();
        try {
            XmlReader parser = new XmlReader();
            parser.parse(reader, sink); }
        catch (Exception e) {
            // Parse errors are printed and passed on, so a broken answer never reaches
            // checkResponse.
            e.printStackTrace();
            throw e;
        }
        finally {
            reader.close();
        }
    }

    protected void checkResponse(EventSink sink) throws ServerResponseException
    {
        int status = sink.getStatus();
        // Status 200 with type Warning passes; status 200 with type Error throws.
        if(status != 100 && !isInformational(sink)) {
            throw(new ServerResponseException(sink.getStatus(), sink.getStatusType(), sink.getStatusText()));
        }
    }

    private boolean isInformational(EventSink sink)
    {
        // Case-insensitive, so "warning" passes; a null status type throws here.
        return sink.getStatusType().equalsIgnoreCase("Information")
                || sink.getStatusType().equalsIgnoreCase("Warning");
    }

    /**
     * Runs on the timer thread; the flag is set before the connection closes.
     */
    private void onTimeout()
    {
        ErrorLog.log("Connection Timeout. " + timeoutMillis + " milliseconds since attempted connection.", 300);
        markTimedOut();
        connection.close();
        ErrorLog.log("Network closed", 300);
        listener.onConnectionTimeout();
    }

    private synchronized void clearTimedOut()
    {
        timedOut = false;
    }

    private synchronized void markTimedOut()
    {
        timedOut = true;
    }

    private synchronized boolean isTimedOut()
    {
        return timedOut;
    }

    public String getResponse()
    {
        return connection.getServerDate();
    }

    static void triggerTimeout(ServerRequest request)
    {
        request.onTimeout();
    }

}
