/*
 * Slides the pullDownGroup sprite by mapping each navigator index to a position from the
 * MenuButtonGroup tables. The first 20 indices use the opening frames, the middle holds still and
 * the last 20 replay the frames in reverse. The constructor binds and initializes the elements of
 * every ready entry and parks the group at y 0. updateHighlight shows only the elements of one
 * entry.
 */
package unnamed;

public class PullDownController extends IndexNavigator implements Handler
{
   private TickerController controller;
	private SpriteGroup group;
	private boolean started;
	private int offset;

	public PullDownController( ListenerList listenerList, SpriteGroup group,
		TickerController controller, int x )
	{	
		super( listenerList, 312 );

		this.controller = controller;
		this.group = group;
		offset = x;
		started = false;
		for ( int u = 0; u < controller.getItems().size(); ++u )
		{
			if ( controller.getFeedList().getEntry( u ).isReady() )
			{ 
				for ( int s = 0; s < controller.getFeedList().getEntry( u ).getElements().size(); ++s )
				{
					( (TickerElementBase) controller.getFeedList().getEntry( u ).getElements().get( s ) ).bindElement();
					( (TickerElementBase)controller.getFeedList().getEntry( u ).getElements().get( s ) ).initialize();
				}
			}
		}			
		group.findSprite( "pullDownGroup" ).setPosition( group.findSprite( "pullDownGroup" ).getX(), 0 );
	}

	public void onIndexChanged( int index )
	{
		
		if ( index == 0 )
		{
			if ( started && controller.getHost().isOnline() && !Application.popIn )
			{
			}
		}
		
		// In pop-in mode the x is relative to the offset given to the constructor; otherwise it is
		// fixed at 950.
		int screenX = Application.popIn ? offset + 12 : 950;
		// The middle range holds the fully open position: frame 19, or step 14 of pullDownYSteps.
		if ( ( index > 19 ) && ( index < getSize() - 20 ) )
		{
			if ( ! ( TickerController.enabled ) && !Application.popIn )
				group.findSprite( "pullDownGroup" ).setPosition( MenuButtonGroup.pullDownXFrames[ 19 ], MenuButtonGroup.pullDownYFrames[ 19 ] );
			else
				group.findSprite( "pullDownGroup" ).setPosition( screenX, MenuButtonGroup.pullDownYSteps[ 14 ] );
		}
		else if ( index < 20 )
		{
			// This branch uses a stepped y that changes every 5 indices. For example, index 13
			// uses pullDownYSteps[2]. The other branch follows the per-index curve frames.
			if ( ! ( TickerController.enabled ) && !Application.popIn) 
				group.findSprite( "pullDownGroup" ).setPosition( screenX, MenuButtonGroup.pullDownYSteps[ index / 5 ] );
			else
				group.findSprite( "pullDownGroup" ).setPosition( MenuButtonGroup.pullDownXFrames[ index ], MenuButtonGroup.pullDownYFrames[ index ] );
		}
		else
		{
			// The closing indices are mirrored as getSize()-1-index, so the last index uses frame
			// 0. For example, with size 400, index 385 uses frame 14, or step 2.
			if ( TickerController.enabled )
				group.findSprite( "pullDownGroup" ).setPosition
				( 
					MenuButtonGroup.pullDownXFrames[ getSize() - 1 - index ], 
					MenuButtonGroup.pullDownYFrames[ getSize() - 1 - index ] 
				);
			else
				group.findSprite( "pullDownGroup" ).setPosition
				(
					screenX, MenuButtonGroup.pullDownYSteps[ ( getSize() - 1 - index ) / 5 ] 
				);
				
			// Entering the closing range moves the ticker state from 3 to 4.
			if ( controller.getState().getState() == 3 )
				controller.getState().setState( 4 );
		}
	}

	public void updateHighlight( int state )
	{
		// An entry's elements are visible only when (currentIndex + state) modulo the feed count
		// equals that entry. For example, current 2, state 1 and 4 feeds show entry 3 only.
		for ( int i = 0; i < controller.getItems().size(); ++i )
		{
			if ( controller.getFeedList().getEntry( i ).isReady() )
			{
				for ( int k = 0; k < controller.getFeedList().getEntry( i ).getElements().size(); ++k )
				{		
					( (TickerElementBase) controller.getFeedList().getEntry( i ).getElements().get( k ) ).getDrawable().setVisible
					(
						( ( controller.getCurrentIndex() + state) % controller.getFeedList().getFeeds().size() == i )
					);
				}
			}
		}
	}

	public void runForward()
	{
		// The length is 150 plus 120 per feed, so 3 feeds give 510. With no feeds the previous
		// size is kept.
		if ( controller.getFeedList().getCount() != 0 )
			resize( 120 + 30 + controller.getFeedList().getCount() * 24 * 5 );
		setListener( this );
		started = true;
		super.runForward();
   }
   
	public void jumpToClosing()
	{
		// During opening, the cursor jumps to size-current, whose mirrored frame is current-1, so
		// the panel closes from about where it stands. In the middle range, it jumps to the start
		// of closing. Already closing, nothing changes.
		if ( getCurrent() < getSize() - 20 )
			if ( getCurrent() < 20 )
				setCursor( getSize() - getCurrent() );
			else
				setCursor( getSize() - 20 );
   }

	public void runBackward()
	{								
		started = false;
		
		try
		{
			// The first setRange argument is chosen per zone: the current index, 20, or size minus
			// current. Any exception is swallowed.
			if ( getCurrent() < 20 )
				setRange( getCurrent(), 0, 0, -1, false, 0 );
			else if ( getCurrent() < getSize() - 20 || getCurrent() >= getSize() )
				setRange( 20, 0, 0, -1, false, 0 );
			else
				setRange( getSize() - getCurrent(), 0, 0, -1, false, 0 );
				
		}
		catch ( Exception e ) {}
	}
   
   public void onEvent( int eventCode )
   {}

	/**
	 * Closing sends key 2 to the ticker state.
	 */
	public void onClose()
	{
		controller.getState().handleKey( 2 );
	}
}
