package unnamed;

/**
 * Side-layout feed text: the clip mask, the scroller and the fade text share a 723x44 box at
 * 985,190, inside the top bar (y 184 to 241) and left of the small globe. names[i] labels
 * sprites[i] for findSprite.
 */
public class TickerScreen extends SpriteGroup
{
	public TickerScreen( ListenerList listenerList, ComponentGroup group )
	{
		super( listenerList );

		ComponentGroup feedGroup = new ComponentGroup
		(
			group, 985, 190,
			723, 44, 140
		);

		ClipGroup mask = new ClipGroup
		(
			feedGroup, 985, 190,
			723, 44, 145
		);

		// The fonts are read from PlaybackTask here, so TickerPreloader.preload must already have
		// run.
		CarouselRenderer textScroll = new CarouselRenderer
		(
			mask, PlaybackTask.secondaryFont, 985, 190, 723, 44,
			100, 146
		);

		// The scroller and the fade text share layer 146 on the same mask, so both are clipped to
		// the 723x44 box.
		WrappedText textFade = new WrappedText( mask, PlaybackTask.secondaryFont, "", 10, 985, 190, 723, 44, 146 );

		sprites = new Drawable[] { feedGroup, mask, textScroll, textFade };
		names = new String[] { "feedGroup", "mask", "textScroll", "textFade" };
	}
}
