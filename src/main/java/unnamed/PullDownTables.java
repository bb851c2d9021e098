package unnamed;

/**
 * Holds the position tables read by the pull-down and feed controllers. Each generated table
 * starts and ends at fixed values.
 */
public class PullDownTables extends MenuButtonGroup
{
	public PullDownTables( ListenerList listenerList, TickerController controller, int x, int y )
	{
		super( listenerList, controller, x, y );
		
		buttonIds = new int[] { 
			1708, 1626, 1577, 1528, 1479, 1430, 1381, 1332, 
			1283, 1234, 1185, 1136, 1087, 1038, 985
		};
		stateIds = new int[] { 1980, 1857, 1794, 1731, 1668 };
		textIds = new int[] { -100, -76, -52, -28, -4, 20, 44, 68, 92, 116, 140, 164, 188, 212, 244 };
		
		sizeIds = new int[] { 0, 15, 30, 45, 60, 75, 90, 100 };
		alphaIds = new int[] { 100, 90, 75, 60, 45, 30, 15, 0 };
		
		layoutIds = new int[ 20 ];
		int Diff = 18;
		layoutIds[ 0 ] = -100;
		layoutIds[ 19 ] = 244;
		// After each step the spacing is recomputed as the remaining distance over the slots left.
		// Integer division lets it drift, and the last slot is forced to 244.
		for ( int i = 1; i < layoutIds.length - 1; ++i )
		{
			layoutIds[ i ] = layoutIds[ i - 1 ] + Diff;
			Diff = ( 244 - layoutIds[ i ] ) / ( layoutIds.length - 1 - i );
		}
		
		colorIds = new int[ 20 ];
		offsetIds = new int[ 20 ];
		colorIds[ 0 ] = 1090;
		offsetIds[ 0 ] = -61;
		colorIds[ 19 ] = 953;
		offsetIds[ 19 ] = 244;
		// colorIds runs down from 1090 to 953, a step of -137/19 = -7 at first.
		Diff = ( colorIds[ 19 ] - colorIds[ 0 ] ) / ( colorIds.length - 1 );
		for ( int i = 1; i < colorIds.length - 1; ++i )
		{
			colorIds[ i ] = colorIds[ i - 1 ] + Diff;
			// offsetIds is a curve of each x value. Only the middle 18 slots use it, because the
			// ends are fixed at -61 and 244.
			offsetIds[ i ] = ( int ) ( 1.03099E10f * (float ) Math.pow( colorIds[ i ], -2 )
				+ 1.796359E7f * (float ) Math.atan( colorIds[ i ] ) - 28209400f );
			Diff = ( colorIds[ 19 ] - colorIds[ i ] ) / ( colorIds.length - 1 - i );
		}

		labelIds = new int[ 24 ];
		Diff = -31;
		labelIds[ 0 ] = 1708;
		labelIds[ 23 ] = 985;
		for ( int i = 1; i < labelIds.length - 1; ++i )
		{
			labelIds[ i ] = labelIds[ i - 1 ] + Diff;
			Diff = ( 985 - labelIds[ i ] ) / ( labelIds.length - 1 - i );
		}
		
		imageIds = new int[ 21 ];
		Diff = -15;
		imageIds[ 0 ] = 1980;
		imageIds[ 20 ] = 1668;
		for ( int i = 1; i < imageIds.length - 1; ++i )
		{
			imageIds[ i ] = imageIds[ i - 1 ] + Diff;
			Diff = ( 1668 - imageIds[ i ] ) / ( imageIds.length - 1 - i );
		}
	}	
}
