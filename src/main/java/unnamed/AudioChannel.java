package unnamed;

/**
 * The ticker's sound channel, opened when the ticker starts and closed when it stops.
 * clickSound is the click MenuStateMachine plays; PanningPlayer is handed no clip, so its
 * start() returns at once.
 */
public class AudioChannel
{
	public static PanningPlayer clickSound = new PanningPlayer();

	/**
	 * A fresh player for each start of the ticker.
	 */
	public static void open()
	{
		// close() stops whichever player open() made last.
		clickSound = new PanningPlayer();
	}

	public static void close()
	{
		clickSound.stop();
	}
}
