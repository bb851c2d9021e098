package unnamed;

import com.lormevio.bdlive.core.ConnectionListener;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Will intermittently check internet connectivity.
 */
public class ConnectivityMonitor implements ConnectionTimeoutListener, Runnable
{	
	private ConnectionListener listener;
	
	private long intervalMillis;
	
	//connection state constants
	private final int CONNECTED_STATE=1;
   private final int DISCONNECTED_STATE=0;
	private int state=DISCONNECTED_STATE;
	
	private Thread thread;
	private ConnectionTimer timer;
	private String url;

	/**
	 * Creates a monitor that checks the given URL every intervalms milliseconds
	 * and reports connection changes to the listener.
	 */
	public ConnectivityMonitor(ConnectionListener listener, String url, long intervalms)
	{
		this.url = url;
		this.intervalMillis=intervalms;
		this.listener=listener;
		thread=new Thread(this);
		// A check that does not respond within 60 s fires onConnectionTimeout.
		timer=new ConnectionTimer(this, 60*1000L);
	}
	
	public void start()
	{
		thread.start();
	}
	
	public void stop()
	{
		this.thread.interrupt();
		timer.cancel();
	}
	
	/**
	 * Checks connection to targetURL.
	 */
	private boolean checkConnection()
   {
		try
		{
			HttpURLConnection connection=(HttpURLConnection)new URL(this.url).openConnection();
			// The timer spans only the request, and it is cancelled on both success and failure.
			timer.start();
	      connection.getResponseCode();
	      connection.disconnect();
	      timer.cancel();
	      return true;
		}
		catch(Exception e)
		{
         timer.cancel();
		}
		return false;
	}
	
	/**
	 * Sleeps for a while and then checks to see if connection state has changed.
	 */
   public void run()
	{
		// The state starts as disconnected, so a first successful check reports a gain. Listeners
		// are told only on a change.
		while (!Thread.currentThread().isInterrupted())
		{
			if (checkConnection())
	    	{
				if (this.state==DISCONNECTED_STATE)
	    		{
					listener.onConnectionGained();
	    		}
				this.state=CONNECTED_STATE;
	    	}
	    	else
	    	{
	    		if(this.state==CONNECTED_STATE)
	    		{
					listener.onConnectionLost();
	    		}
				this.state=DISCONNECTED_STATE;
	    	}
	         
	      try
	      {
	        	Thread.sleep(this.intervalMillis);
	      }
	      catch (InterruptedException e)
	      {
	        	// An interrupt during the sleep ends the loop, because catching it clears the
	        	// interrupted flag.
	        	break;
	      }
		}
	}

	/**
	 * Runs on the timer's thread and reports a loss even if the state was already disconnected.
	 */
	public void onConnectionTimeout()
	{
		listener.onConnectionLost();
		state=DISCONNECTED_STATE;
	}
	
}
