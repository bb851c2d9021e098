/*
 * Schedules a one-shot timeout on a java.util.Timer. start() cancels any earlier timer, so only
 * the latest schedule can fire. When the delay elapses, the timer thread logs, sets timedOut and
 * calls the listener.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public class ConnectionTimer
{
    private ConnectionTimeoutListener listener;
    private long timeoutMillis;
    private boolean timedOut;

    private Timer timer;

    public ConnectionTimer(ConnectionTimeoutListener timeoutListener, long timeoutMillis)
    {
        this.listener = timeoutListener;
        this.timeoutMillis = timeoutMillis;
    }

    public void start()
    {
        if (timer != null)
            timer.cancel();

        timer = new Timer();
        TimerTask timerTask = new TimerTask()
        {
        	public void run()
            {
        		onTimeout();
            }
        };
        // One-shot: runs once after timeoutMillis unless cancel() comes first.
        timer.schedule(timerTask, timeoutMillis);
    }

    /**
     * Must follow start(), since timer is null until then.
     */
    public void cancel()
    {
        timer.cancel();
    }

    private void onTimeout()
    {
        ErrorLog.log("ConnectionTimer onTimeout()", 300);
        setTimedOut();
        listener.onConnectionTimeout();
    }

    private synchronized void setTimedOut()
    {
        this.timedOut = true;
    }
    
}
