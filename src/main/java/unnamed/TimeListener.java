package unnamed;

/**
 * Interface defining the methods needed to listen for time events.
 *
 */
public abstract interface TimeListener
{
	public void onTime( long timeMillis );
}
