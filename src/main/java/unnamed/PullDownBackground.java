/*
 * Builds the pull-down panel background: a mask, a group inside it, a centre rectangle at alpha 75
 * on layer 0, a left image, and right, bottom and top rectangles at full alpha on layer 1, all in
 * Application.background.
 */
package unnamed;

import java.awt.Color;

public class PullDownBackground extends SpriteGroup
{
	public PullDownBackground( ListenerList listenerList, ComponentGroup parentGroup )
	{
		super( listenerList );
		
		Color color = Application.background;

		ClipGroup mask = new ClipGroup
		(
			parentGroup, 943, 241, 930, 720, 120
		);
		
		ComponentGroup pullDownGroup = new ComponentGroup
		(
			mask, 943 + 10, 241, 920, 720, 1
		);
		
		// The centre rectangle spans x 991 to 1711 and y 252 to 533. It lies between the edges:
		// the top strip covers y 244 to 253, the bottom strip y 533 to 541 and the right strip x
		// 1711 to 1720.
		ColorRect center = new ColorRect
		(
			pullDownGroup, 935 + 56, 244 + 8, 720, 297 - 16, color, 75, 0
		);
		ImageWidget slideTab = new ImageWidget
		(
			pullDownGroup, TickerImages.pulldownBgLeft, 943 + 10, 241 + 3, 1
		);
		
		ColorRect right = new ColorRect
		(
			pullDownGroup, 1711, 244, 9, 297, color, 1 
		);	
		
		ColorRect bottom = new ColorRect
		(
			pullDownGroup, 935 + 56, 533, 720, 8, color, 1
		);
		
		ColorRect top = new ColorRect
		(
			pullDownGroup, 935 + 56, 244, 720, 9, color, 1
		);
		
		sprites = new Drawable[] {
			pullDownGroup, mask, center, slideTab, right, bottom, top
		};
		// Each name belongs to the sprite at the same index of sprites.
		names = new String[] {
			"pullDownGroup", "pulldownMask", "BG", "UniTicker_pulldown_BG_left", 
			"UniTicker_pulldown_BG_right", "UniTicker_pulldown_BG_bottom", "UniTicker_pulldown_BG_top"
		};
	}
}
