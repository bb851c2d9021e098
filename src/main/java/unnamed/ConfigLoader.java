/*
 * Parses XML from a URL, a file or a Reader into an EventSink, using a new XmlReader for each
 * call, and returns the elapsed milliseconds. The URL and file sources are decoded as UTF-8. Each
 * two-argument overload makes unknown tags an error only when the ErrorLog level is exactly 400.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

public class ConfigLoader
{	
	public static long load( URL url, EventSink sink )
	throws Exception { return load( url, sink, ( ErrorLog.getLevel() == 400 ) ); }

	public static long load( URL url, EventSink sink, boolean errorOnUnknownTag )
	throws Exception
	{		
		long then = System.currentTimeMillis();
		url.openConnection();
		InputStream stream = url.openStream();
		InputStreamReader streamReader = new InputStreamReader( stream, "UTF-8" );
		BufferedReader reader = new BufferedReader( streamReader );
		// Both readers are closed even when parsing throws. Exceptions from closing are not caught
		// here, so they reach the caller.
		try
		{
			new XmlReader().parse( reader, sink, errorOnUnknownTag );
		}
		finally
		{
			streamReader.close();
			reader.close();
		}
		
		return System.currentTimeMillis() - then;
	}

	public static long load( File xml, EventSink sink )
	throws Exception { return load( xml, sink, ( ErrorLog.getLevel() == 400 ) ); }

	public static long load( File xml, EventSink sink, boolean errorOnUnknownTag )
	throws Exception
	{
		long then = System.currentTimeMillis();
		InputStreamReader fileReader = new InputStreamReader( new FileInputStream( xml ), "UTF-8" );
		BufferedReader reader = new BufferedReader( fileReader );
		try
		{
			new XmlReader().parse( reader, sink, errorOnUnknownTag );
		}
		finally
		{
			// Here, unlike the URL variant, a failure while closing is printed and logged but not
			// rethrown, so a successful parse still returns its time.
			try
			{
				fileReader.close();
				reader.close();
			}
			catch ( IOException e )
			{
				e.printStackTrace();
				
				ErrorLog.logThrowable( e );
			}
		}
		
		return System.currentTimeMillis() - then;
	}

	public static long load( Reader reader, EventSink sink )
	throws Exception { return load( reader, sink, ( ErrorLog.getLevel() == 400 ) ); }

	public static long load( Reader reader, EventSink sink, boolean errorOnUnknownTag )
	throws Exception
	{
		long then = System.currentTimeMillis();
		try
		{
			new XmlReader().parse( reader, sink, errorOnUnknownTag );
		}
		finally
		{
			// This overload closes the caller's reader, whether or not parsing succeeded.
			reader.close();
		}
		
		return System.currentTimeMillis() - then;
	}
}
