/*
 * Holds sprites in parallel name and sprite arrays, which stay empty until a subclass fills them,
 * and finds a sprite by name with a linear scan.
 */
package unnamed;

import framework.logging.Level;
import framework.logging.Logger;

public class SpriteGroup {

	protected String[] names = EMPTY_NAMES;
	protected Drawable[] sprites = EMPTY_SPRITES;
	protected ListenerRegistry owner;

	private static final String[] EMPTY_NAMES = new String[0];
	private static final Drawable[] EMPTY_SPRITES = new Drawable[0];


	public SpriteGroup(ListenerRegistry aOwner) {
		owner = aOwner;
	}

	/**
	 * Returns the first match; an unknown name is logged and yields null.
	 */
	public Drawable findSprite(String aName) {
		for (int i=0; i<names.length; i++) {
			if (names[i].equals(aName)) {
				return sprites[i];
			}
		}

		Logger.log(Level.CORE, "could not find ", aName, "returning null." );
		return null;
	}

	public Drawable[] getSprites() {
		return sprites;
	}
}
