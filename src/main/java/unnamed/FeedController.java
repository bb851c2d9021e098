/*
 * Shows feed entry text in the textFade sprite and steps through the pages of each entry. While
 * the navigator index moves, the text scales up through the eight-step scalePercents table.
 * runForward must run first, because it sets index, textIndex, page and startIndex, which
 * advanceText then walks. index is the entry, textIndex the page within that entry, and page
 * counts the entries shown since startIndex. stop saves index as the resume point and hands over
 * to the menu.
 */
package unnamed;

public class FeedController extends IndexNavigator implements Handler
{
   private WrappedText text;
	
	private TickerController controller;
	
	private MenuScreen menu;
	
	private int index;
	private int textIndex;
	private int page;
	private int startIndex;
   
	public FeedController( ListenerList listenerList, SpriteGroup group, TickerController controller )
	{
		super( listenerList, 100 );

		this.controller = controller;
		
		textIndex = 0;
		startIndex = 0;

		text = ( WrappedText ) group.findSprite( "textFade" );
		// The text starts at scale 0 so that it can grow in through onIndexChanged.
		text.setScalePercent( 0 );
		
		menu = new MenuScreen( listenerList, controller );
	}

	public void onIndexChanged( int index )
	{		
		// scalePercents has eight entries, which bounds this range.
		if ( ( index >= 0 ) && ( index < 8 ) )
		{
			text.setScalePercent( MenuButtonGroup.scalePercents[ index ] );
			text.setVisible( true );
		}
		
		// Index 0 with a ready entry refreshes the highlight through menu button 4. Index 8, just
		// past the scale table, jumps the cursor to 100 and sends key 3 to the ticker state.
		if ( ( index == 0 ) && controller.getFeedList().getEntry( this.index ).isReady() )
			( (PullDownController) controller.getScene().getMenu().getButton( 4 ) ).updateHighlight( 0 );
		else if ( ( index == 8 ) && controller.getFeedList().getEntry( this.index ).isReady() )
		{
			setCursor( 100 );	
			controller.getState().handleKey( 3 );
		}
	}

	public void onEvent( int eventCode )
	{}

	public void runForward()
	{		
		menu.setEnabled( false );
		
		textIndex = 0;
		page = 1;
		
		setListener( this );
				
		controller.getFeedList().reset();	
		
		// The saved resume index is used when not on disc, or when on disc with no override.
		// Otherwise the feed starts at 0.
		if ( ( ( controller.getFeedList().getOverride() == null ) 
			&& controller.isUsingOnDisc() ) || !controller.isUsingOnDisc() )
			index = TickerController.loadResumeIndex();
		else
			index = 0;
		
		// A resume index beyond the current item count falls back to 0.
		if ( (index >= controller.getItems().size() ) )
			index = 0;
		
		controller.setCurrentIndex( index );		

		controller.getFeedList().getEntry( index ).setPageCount( page );		
		
		text.setVisible( true );
		text.setText( ( String ) controller.getFeedList().getEntry( index ).getPages().get( textIndex ) );

		controller.getFeedList().getEntry( index ).setActive( true );

		startIndex = index;
		
		super.runForward();
	}
		
	public void advanceText()
	{			
		// On the last page of an entry, this moves to the next entry, wrapping modulo the item
		// count. Returning to startIndex resets page to 1; otherwise page grows. Example: 3 items,
		// start 1, gives entry 2 with page 2, entry 0 with page 3, then entry 1 with page 1.
		if ( textIndex == controller.getFeedList().getEntry( index ).getPages().size() - 1 )
		{
			index = ( index + 1 ) % controller.getItems().size();
			if ( index == startIndex )
				page = 1;
			else
				page++;
			
			controller.getFeedList().getEntry( index ).setPageCount( page );		
			controller.setCurrentIndex( index );			
			textIndex = 0;
			text.setText( ( String ) controller.getFeedList().getEntry( index ).getPages().get( textIndex ) );
			controller.getFeedList().getEntry( index ).setActive( true );
		}
		else
		{
			textIndex++;
			text.setText( ( String ) controller.getFeedList().getEntry( index ).getPages().get( textIndex ) );
		}
		
		super.runForward();
	}

	public void stop()
	{	
		TickerController.saveResumeIndex( index );
		
		menu.setEnabled( true );

		deactivateItems();
		super.resetScroll();
	}
   
	public void resetScroll()
	{	
		// Any exception from saving or resetting is swallowed.
		try
		{
			TickerController.saveResumeIndex( index );
			super.resetScroll();
		}
		catch ( Exception e ) {}
	}

	public void onClose()
	{
		// The last entry of scalePercents gives full size.
		text.setScalePercent( MenuButtonGroup.scalePercents[ MenuButtonGroup.scalePercents.length - 1 ] );
		text.setVisible( true );
		
		// A ready entry skips the menu and sends key 3 instead.
		if ( !controller.getFeedList().getEntry( index ).isReady() )
		{
			menu.setSelected( index );
			menu.setFocus( page );
			menu.setMenu( text );
			menu.runForward();
		}
		else
			controller.getState().handleKey( 3 );
	}

	/**
	 * Runs the menu for the current entry, then hides the drawable of every element of that entry.
	 */
	public void deactivateItems()
	{
		menu.setSelected( index );
		menu.setFocus( page );
		menu.setMenu( text );
		menu.runForward();

		for ( int i = 0; i < controller.getFeedList().getEntry( index ).getElements().size(); ++i )
		{
			( (TickerElementBase) controller.getFeedList().getEntry( index ).getElements().get( i ) )
				.getDrawable().setVisible( false );
		}
	}
}
