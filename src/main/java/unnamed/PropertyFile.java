package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Utility class for reading a properties file located under the Blu-ray virtual file system root
 * into an instance of java.util.Properties.
 */
public class PropertyFile
{
	private String fileName;
	private Properties properties;
	
	/**
	 * @param fileName path of the properties file, relative to the file system root
	 */
	public PropertyFile( String fileName )
	{
		this.fileName = fileName;
		ensureLoaded();
	}
	
	public String getProperty( String key )
	{
		ensureLoaded();
		
		return properties.getProperty( key );
	}
	
	/**
	 * Helper method to return value as an integer.
	 * @param value text to parse
	 * @param defaultValue value returned when parsing fails
	 * @return integer represented by value, or defaultValue if it cannot be parsed.
	 */
	public int getIntProperty( String value, int defaultValue )
	{
		try
		{
			return Integer.parseInt( value );
		}
		catch ( Exception ex )
		{
			System.out.println( "Exception parsing " + value + " as int. Returning default value, " + defaultValue );
		}
		
		return defaultValue;
	}
	
	private void ensureLoaded()
	{
		// Loads once. A failure leaves empty properties, and every key then returns null.
		if ( properties != null )
			return;
		
		properties = new Properties();
		loadFile();
	}
	
	private void loadFile()
	{
		try
		{
			FileInputStream propsFile = new FileInputStream( getBaseDir() + File.separator + fileName );
			try
			{
				properties.load( propsFile );
			}
			finally
			{
				propsFile.close();
			}
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	
	private static File getBaseDir()
	{
		return new File( System.getProperty( "bluray.vfs.root" ) );
	}
}
