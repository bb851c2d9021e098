package unnamed;

/**
 * The player's BD-J profile, as the ticker chooses its feed by it. The system properties are read
 * in BdLiveDeviceInfo.
 */
public class BluRayProfiles
{
	public static boolean isProfile1()
	{
		return BdLiveDeviceInfo.isProfile1();
	}

	public static boolean isProfile1Minor1()
	{
		return BdLiveDeviceInfo.isProfile1Minor1();
	}

	public static boolean isProfile2()
	{
		return BdLiveDeviceInfo.supportsProfile2();
	}
}
