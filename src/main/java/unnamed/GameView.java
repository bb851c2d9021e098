package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

import org.havi.ui.HSceneFactory;

public class GameView implements Overlay
{
	private TickerController ticker;
	private BackgroundElement background;

	public GameView(DiscPlayer container, boolean transparent)
	{
		// Any setup failure is only printed, leaving ticker null so later calls throw.
		try {
			ImageLoader.setComponent(new Component(){});
			AnimatedSpriteGroup game = new AnimatedSpriteGroup(container);
			ticker = new TickerController(game, container);
			// The background element is created only for a transparent view, so background may stay
			// null.
			if (transparent) background = new BackgroundElement(
				container.getRootContainer(),
				ticker, 250);
		}
		catch(Exception e) { e.printStackTrace(); }
	}

	public void start() throws InterruptedException
	{
		ticker.start();
		HSceneFactory.getInstance().getDefaultHScene().addKeyListener(this);
	}

	public void stop()
	{
		HSceneFactory.getInstance().getDefaultHScene().removeKeyListener(this);
		ticker.stop();
	}

	/**
	 * Shows the background element and starts the ticker.
	 */
	public void startTicker()
	{
		if (background != null) background.setVisible(true);
		ticker.startTicker();
	}

	public void stopTicker(boolean forced)
	{
		ticker.stopTicker(forced);
	}

	public void paint(Graphics2D g)
	{
		ticker.paint(g);
	}
	
	public boolean isFeedOk()
	{
		return ticker.isFeedOk();
	}
	
	/**
	 * Passes the skipped ticks and the time on to the ticker's animations.
	 */
	public void advanceAnimations(int skippedTicks, int timeMillis)
	{
		ticker.advanceAnimations(skippedTicks, timeMillis);
	}
	
	public void keyTyped(KeyEvent event)
	{
		ticker.keyTyped(event);
	}
	
	public void keyPressed(KeyEvent event)
	{
		ticker.keyPressed(event);
	}
	
	public void keyReleased(KeyEvent event)
	{
		ticker.keyReleased(event);
	}
}
