/*
 * Builds the feed strip: a group, a clip mask over the same 419x44 area, and inside the mask a
 * carousel and a wrapped-text sprite, all offset 88,16 from x,y. Each names entry labels the
 * sprite at the same index, so findSprite can find, for example, "textFade".
 */
package unnamed;

public class FeedGroup extends SpriteGroup
{	
	public FeedGroup( ListenerList listenerList, ComponentGroup group, int x, int y )
	{
		super( listenerList );
		
		ComponentGroup feedGroup = new ComponentGroup
		(
			group, x + 88, y + 16,
			419, 44, 140
		);

		ClipGroup mask = new ClipGroup
		(
			feedGroup, x + 88, y + 16,
			419, 44, 145
		);
		
		CarouselRenderer textScroll = new CarouselRenderer
		(
			mask, PlaybackTask.secondaryFont, x + 88, y + 16, 419, 44,
			100, 146, x	
		);
		
		WrappedText textFade = new WrappedText( mask, PlaybackTask.secondaryFont, "", 10, x + 88, y + 16, 419, 44, 146 );

		sprites = new Drawable[] { feedGroup, mask, textScroll, textFade };
		names = new String[] { "feedGroup", "mask", "textScroll", "textFade" };
	}
}
