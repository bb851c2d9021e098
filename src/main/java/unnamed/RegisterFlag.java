/*
 * Stores one flag in player register 1810 as 1 or 0. Any value other than 1 reads as false.
 */
package unnamed;

import org.bluray.system.RegisterAccess;

public class RegisterFlag
{
	private static final RegisterAccess access = RegisterAccess.getInstance();

	public static void setEnabled( boolean flag )
	{
		access.setGPR( 1810, ( flag ) ? 1 : 0 );
	}
	
	public static boolean isEnabled()
	{
		return ( access.getGPR( 1810 ) == 1 );
	}
}
