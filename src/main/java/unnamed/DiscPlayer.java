package unnamed;

import java.awt.Image;

/**
 * The player side as the ticker sees it: runs tasks (handle, visit), shows the ticker, answers
 * for the disc, the language, the connection and the access checks, and makes the images the
 * ticker draws into.
 */
public interface DiscPlayer extends EventHandler
{
	void setVisible(boolean visible);

	/**
	 * Takes a width and a height, where ComponentGroup.repaintArea takes two corners.
	 */
	void repaintArea(int x, int y, int width, int height);

	boolean isAllowed(String module, String menu, String function);

	String getDiscId();

	String getLanguage();

	boolean isOnline();

	boolean isReady();

	Image createImage(int width, int height);

	void disposeImage(Image image);

	boolean isActive();

	Container getRootContainer();
}
