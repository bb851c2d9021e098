/*
 * Drives the scrolling carousel of feed entries. runFromStart picks the resume entry and starts
 * the navigator. Each index change syncs the ticker's current index to the carousel's selection.
 * Then it either hands over with key 3, when a ready entry is within bounds and unfocused, or
 * advances the carousel by the elapsed time. The scrolling flag blocks the navigator's own advance
 * while control is handed over; setActive sets it and focuses the carousel.
 */
package unnamed;

public class ScrollController extends IndexNavigator implements Handler
{
	private CarouselRenderer scroller;
	
	private TickerController ticker;

	int lastIndex;
	private boolean scrolling;	
	private long lastTime = 0; // used to keep animation speed consistent regardless of drawing thread speed
	private int position;
	private int baseOffset;
	
   public ScrollController( ListenerList listenerList, SpriteGroup group, TickerController ticker, int x )
	{
		super( listenerList, 30 );

		this.ticker = ticker;

		scrolling = false;
		baseOffset = x;
		
		scroller = ( CarouselRenderer ) group.findSprite( "textScroll" );
		scroller.setGap( 200 );
		
		lastIndex = -1;
   }

   public void onIndexChanged( int index )
   {
		// This work runs only when the selection has changed since the last call. lastIndex starts
		// at -1, so the first call always runs it.
		if ( ( scroller.getSelected() != lastIndex ) )
		{
			lastIndex = scroller.getSelected();
			ticker.setCurrentIndex( scroller.getSelected() );

			// The entry's position is set to the same x that resetScroll uses.
			if ( ticker.getFeedList().getEntry( scroller.getSelected() ).getPosition() != computeOffset() )
				ticker.getFeedList().getEntry( scroller.getSelected() ).setPosition( computeOffset() );
			
			if ( ticker.getFeedList().getEntry( scroller.getSelected() ).isReady() == false )
			{
				scroller.setGap( 200 );
				scroller.setVisible( true );
			}
			else 
				( (PullDownController) ticker.getScene().getMenu().getButton( 4 ) ).updateHighlight( 0 );
		}

		if ( ticker.getFeedList().getEntry( scroller.getSelected() ).isReady() && scroller.isWithinBounds( scroller.getSelected() ) && !scroller.isFocused() )
		{
			scrolling = true;
			ticker.getState().handleKey( 3 );
		}
		else
		{
			scrolling = false;
			// The step is the elapsed milliseconds divided by 10, at least 1. For example, 45 ms
			// advances by 4.
			float Speed = ( System.currentTimeMillis() - lastTime ) / (float)(10);
			scroller.advance( Math.max( 1, (int) Speed ) );
		}
		
		lastTime = System.currentTimeMillis(); 
	}

	public void onEvent( int eventCode )
	{}

	public void runFromStart()
	{		
		setListener( this );
		scroller.setVisible( true );
		scroller.setSnapping( false );
		scroller.setScrollSpeed( 8 );
		scroller.setItems( this.ticker.getItems() );

		int resumeIndex = TickerController.loadResumeIndex();
		// The resume index is used when not on disc, or on disc with no override or with override
		// "OVERRIDE", and only when it is below the item count. The clause order calls equals only
		// on a non-null override.
		if ( ( ( ( ticker.getFeedList().getOverride() == null ) 
			&& ticker.isUsingOnDisc() )
			|| ( ticker.isUsingOnDisc() 
			&& ticker.getFeedList().getOverride().equals( "OVERRIDE" ) ) 
			|| ( !ticker.isUsingOnDisc() ) )
			&& resumeIndex < ticker.getItems().size() )
			scroller.setSelected( resumeIndex );
		else
			scroller.setSelected( 0 );
		
		scroller.setFocused( false );	
		lastTime = System.currentTimeMillis();
		
		super.runFromStart();
   }

	public void advance( int skippedTicks, int timeMillis )
	{
		// If the screen is already moving don't bother
		if ( scrolling == false )
			super.advance( skippedTicks, timeMillis );
	}
	
	public void resetScroll()
	{
		// In pop-in mode the x is 168 past the base offset; otherwise it is 1710.
		position = Application.popIn ? baseOffset + 168 : 1710;
		ticker.getFeedList().getEntry( scroller.getSelected() ).setPosition( position );
		super.resetScroll();
	}
	
	public void stop()
	{
		// Any exception from resetting or from sending key 5 is swallowed.
		try
		{
			position = Application.popIn ? baseOffset + 168 : 1710;
			ticker.getFeedList().getEntry( scroller.getSelected() ).setPosition( position );
			super.resetScroll();
			ticker.getState().handleKey( 5 );
		}
		catch ( Exception e ) {}
	}

	public void onClose()
	{
	}

	public void setActive( boolean active )
	{
		scrolling = active;
		scroller.setFocused( true );
		// The gap is the mask width minus the selected item's width minus 20, but never below 200.
		// For example, 1000-500-20 gives 480.
		scroller.setGap( Math.max( 200, ticker.getScene().getScreen( 2 ).findSprite( "bar_Mask" ).getWidth() - scroller.getWidth( scroller.getSelected() ) - 20 ) );
		scroller.advance( 1 );
		lastTime = System.currentTimeMillis();
	}
	
	private int computeOffset()
	{
		return Application.popIn ? baseOffset + 168 : 1710;
	}
}
