package unnamed;

/**
 * The player's BD-J profile, as the ticker chooses its feed by it; profile 2 is read in
 * BdLiveDeviceInfo.
 */
public class BluRayProfiles
{
	public static boolean isProfile1()
	{
		// Only the exact value "YES" counts; an unset property or any other value means not
		// profile 1.
		return "YES".equals(System.getProperty("bluray.profile.1"));
	}

	public static boolean isProfile1Minor1()
	{
		return "1".equals(System.getProperty("bluray.p1.version.minor"));
	}

	public static boolean isProfile2()
	{
		return BdLiveDeviceInfo.supportsProfile2();
	}
}
