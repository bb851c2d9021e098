/*
 * Builds a compact pull-down: a clip mask, a group inside it and the ticker box image, registered
 * under the names used by findSprite. The mask's area begins 56 px below the group's top.
 */
package unnamed;

public class PullDownGroup extends SpriteGroup
{
	public PullDownGroup( ListenerList listenerList, ComponentGroup group, int x, int y )
	{
		super( listenerList );
		
		ClipGroup mask = new ClipGroup
		(
			group, x + 14, y + 56	+ 8, 497 + 14, 339 + 8, 120
		);
		
		ComponentGroup pullDownGroup = new ComponentGroup
		(
			mask, x + 12, y + 8, 497 + 14, 405, 1
		);
		
		ImageWidget left = new ImageWidget
		(
			pullDownGroup, GlobeFrames.tickerBox, x + 12, y + 8, 1
		);

		sprites = new Drawable[] {
			pullDownGroup, mask, left
		};
		names = new String[] {
			"pullDownGroup", "pulldownMask", "UniTicker_pulldown_BG_left"
		};
	}
}
