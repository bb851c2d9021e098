package framework.logging;

/**
 * Writer-kind codes. Only OFF is used in the shown code, as the empty level mask; FILE (3) equals
 * DISPLAY plus SYSTEM_OUT, so these are not independent bits.
 */
public interface LoggerTypes {

	/**
	 * Don't log anything.
	 */
	public static final int OFF = 0x00;

	/**
	 * Log to the system output stream.
	 */
	public static final int SYSTEM_OUT = 0x01;

	/**
	 * Log to the screen.
	 */
	public static final int DISPLAY = 0x02;

	/**
	 * Log to a file.
	 */
	public static final int FILE = 0x03;

	/**
	 * Log to the DVB Test stream.
	 */
	public static final int DVBTEST = 0x04;
	
}
