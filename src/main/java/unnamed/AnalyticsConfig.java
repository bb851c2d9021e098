package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/** 
 * Loads analytics.properties and returns relevant data.  
 */
public class AnalyticsConfig
{
	private Properties properties;
	private String resourceFolder;
	
	/**
	 * @param resourceFolder folder containing analytics.properties
	 */
	public AnalyticsConfig( String resourceFolder )
	{
		this.resourceFolder = resourceFolder;
		ensureLoaded();
	}
	
	public boolean isAnalyticsDisabled()
	{
		ensureLoaded();
		
		String analyticsDisabled = properties.getProperty( "analyticsDisabled" );
		// A missing key, or any value other than 1, leaves analytics enabled.
		return ( parseIntOrDefault( analyticsDisabled, 0 ) == 1 );
	}
	
	/**
	 * Helper method to return "value" as an integer.
	 * @param value text to parse
	 * @param defaultValue value returned when parsing fails
	 * @return integer represented by value, or defaultValue if it cannot be parsed.
	 */
	public static int parseIntOrDefault( String value, int defaultValue )
	{
		try
		{
			// A null value throws inside the try, so it also returns the default.
			return Integer.parseInt( value.trim() );			
		}
		catch ( Exception ex )
		{
			ErrorLog.log( "Exception parsing " + value + " as int. Returning default value, " + defaultValue, 200 );
		}
		
		return defaultValue;
	}
	
	private void ensureLoaded()
	{
		if ( properties != null )
			return;
		
		properties = new Properties();
		loadProperties();
	}
	
	private void loadProperties()
	{
		try
		{
			// With no folder, every setting takes its default.
			if ( resourceFolder == null )
			{
				ErrorLog.log( "No resource folder specified.  Using default values", 100 );
				return;
			}
			
			FileInputStream propsFile = new FileInputStream( resourcePath( "/BDMV/JAR/" + resourceFolder + "/analytics.properties" ) );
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
			ErrorLog.log( resourceFolder + "/analytics.properties not available", 100 );
		}
	}
	
	private String resourcePath( String path )
	{
		// The path already starts with "/", so the result holds a doubled separator.
		return System.getProperty( "bluray.vfs.root" ) + File.separator + path;
	}
}
