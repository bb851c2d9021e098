package framework.logging;

/**
 * Bit flags for the log categories; they are combined with OR in Logger's level state.
 */
public interface Level {

	/**
	 * Turn on the core logging state bit.
	 */
	public static final int CORE = 0X01;

	/**
	 * Turn on the cross content logging state bit.
	 */
	public static final int CROSS = 0X02;

	/**
	 * Turn on the Common logging state bit.
	 */
	public static final int COMMON = 0X04;
	
}
