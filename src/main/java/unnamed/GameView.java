package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

import org.havi.ui.HSceneFactory;

public class GameView implements Overlay
{
	private TickerController renderer;
	private BackgroundElement background;

	public GameView(DiscPlayer container, boolean transparent)
	{
		// Any setup failure is only printed, leaving renderer null so later calls throw.
		try {
			ImageLoader.setComponent(new Component(){});
			AnimatedSpriteGroup game = new AnimatedSpriteGroup(container);
			renderer = new TickerController(game, container);
			// The background element is created only for a transparent view, so background may stay
			// null.
			if (transparent) background = new BackgroundElement(
				container.getRootContainer(),
				renderer, 250);
		}
		catch(Exception e) { e.printStackTrace(); }
	}

	public void start() throws InterruptedException
	{
		renderer.start();
		HSceneFactory.getInstance().getDefaultHScene().addKeyListener(this);
	}

	public void stop()
	{
		HSceneFactory.getInstance().getDefaultHScene().removeKeyListener(this);
		renderer.stop();
	}

	/**
	 * Shows the background element and starts the ticker rather than halting the
	 * renderer.
	 */
	public void startTicker()
	{
		if (background != null) background.setVisible(true);
		renderer.startTicker();
	}

	public void stopTicker(boolean forced)
	{
		renderer.stopTicker(forced);
	}

	public void paint(Graphics2D g)
	{
		renderer.paint(g);
	}
	
	public boolean isFeedOk()
	{
		return renderer.isFeedOk();
	}
	
	/**
	 * Passes the skipped ticks and the time on to the ticker's animations.
	 */
	public void advanceAnimations(int skippedTicks, int timeMillis)
	{
		renderer.advanceAnimations(skippedTicks, timeMillis);
	}
	
	public void keyTyped(KeyEvent event)
	{
		renderer.keyTyped(event);
	}
	
	public void keyPressed(KeyEvent event)
	{
		renderer.keyPressed(event);
	}
	
	public void keyReleased(KeyEvent event)
	{
		renderer.keyReleased(event);
	}
}
