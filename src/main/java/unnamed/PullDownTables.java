/*
 * Fills the inherited MenuButtonGroup animation tables. Some tables are fixed steps. The frame
 * tables fix their first and last values, then fill the inner slots by dividing the remaining
 * distance by the remaining slots. Integer truncation makes the steps uneven, and the final step
 * absorbs any remainder.
 */
package unnamed;

public class PullDownTables extends MenuButtonGroup
{
	public PullDownTables( ListenerList listenerList, TickerController controller, int x, int y )
	{
		super( listenerList, controller, x, y );
		
		barXSteps = new int[] { 
			1708, 1626, 1577, 1528, 1479, 1430, 1381, 1332, 
			1283, 1234, 1185, 1136, 1087, 1038, 985
		};
		globeXSteps = new int[] { 1980, 1857, 1794, 1731, 1668 };
		pullDownYSteps = new int[] { -100, -76, -52, -28, -4, 20, 44, 68, 92, 116, 140, 164, 188, 212, 244 };
		
		// These tables have eight entries, the range that FeedController's onIndexChanged indexes.
		scalePercents = new int[] { 0, 15, 30, 45, 60, 75, 90, 100 };
		fadeOutAlphas = new int[] { 100, 90, 75, 60, 45, 30, 15, 0 };
		
		pullDownYLine = new int[ 20 ];
		// The first step is 18. From i=1 the step is recomputed: -100+18 = -82, then (244+82)/18 =
		// 18 with the fraction dropped.
		int Diff = 18;
		pullDownYLine[ 0 ] = -100;
		pullDownYLine[ 19 ] = 244;
		for ( int i = 1; i < pullDownYLine.length - 1; ++i )
		{
			pullDownYLine[ i ] = pullDownYLine[ i - 1 ] + Diff;
			Diff = ( 244 - pullDownYLine[ i ] ) / ( pullDownYLine.length - 1 - i );
		}
		
		pullDownXFrames = new int[ 20 ];
		pullDownYFrames = new int[ 20 ];
		pullDownXFrames[ 0 ] = 1090;
		pullDownYFrames[ 0 ] = -61;
		pullDownXFrames[ 19 ] = 953;
		pullDownYFrames[ 19 ] = 244;
		// pullDownXFrames runs down from 1090 to 953, a step of -137/19 = -7 at first.
		Diff = ( pullDownXFrames[ 19 ] - pullDownXFrames[ 0 ] ) / ( pullDownXFrames.length - 1 );
		for ( int i = 1; i < pullDownXFrames.length - 1; ++i )
		{
			pullDownXFrames[ i ] = pullDownXFrames[ i - 1 ] + Diff;
			// pullDownYFrames is a curve of each x value. Only the middle 18 slots use it, because the
			// ends are fixed at -61 and 244.
			pullDownYFrames[ i ] = ( int ) ( 1.03099E10f * (float ) Math.pow( pullDownXFrames[ i ], -2 )
				+ 1.796359E7f * (float ) Math.atan( pullDownXFrames[ i ] ) - 28209400f );
			// For example, at i=1 x is 1083, and the next step is (953-1083)/18, which truncates
			// to -7.
			Diff = ( pullDownXFrames[ 19 ] - pullDownXFrames[ i ] ) / ( pullDownXFrames.length - 1 - i );
		}

		// 24 frames run from 1708 to 985. After 1677 the step is -692/22, which truncates to -31.
		barXFrames = new int[ 24 ];
		Diff = -31;
		barXFrames[ 0 ] = 1708;
		barXFrames[ 23 ] = 985;
		for ( int i = 1; i < barXFrames.length - 1; ++i )
		{
			barXFrames[ i ] = barXFrames[ i - 1 ] + Diff;
			Diff = ( 985 - barXFrames[ i ] ) / ( barXFrames.length - 1 - i );
		}
		
		// 21 frames run from 1980 to 1668. After 1965 the step is -297/19, which truncates to -15.
		globeXFrames = new int[ 21 ];
		Diff = -15;
		globeXFrames[ 0 ] = 1980;
		globeXFrames[ 20 ] = 1668;
		for ( int i = 1; i < globeXFrames.length - 1; ++i )
		{
			globeXFrames[ i ] = globeXFrames[ i - 1 ] + Diff;
			Diff = ( 1668 - globeXFrames[ i ] ) / ( globeXFrames.length - 1 - i );
		}
	}	
}
