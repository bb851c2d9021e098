package unnamed;

/**
 * Interface defining the methods needed to listen for time events.
 *
 */
public interface TimeListener
{
	public void onTime( long timeMillis );
}
