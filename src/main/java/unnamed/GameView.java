package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

import org.havi.ui.HSceneFactory;

public class GameView implements Overlay
{
	private TickerController renderer;
	private BackgroundElement limiter;

	public GameView(DiscPlayer container, boolean transparent)
	{
		// Any setup failure is only printed, leaving renderer null so later calls throw.
		try {
			ImageLoader.setComponent(new Component(){});
			AnimatedSpriteGroup game = new AnimatedSpriteGroup(container);
			renderer = new TickerController(game, container);
			// The background element is created only for a transparent view, so limiter may stay
			// null.
			if (transparent) limiter = new BackgroundElement(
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

	public void pause()
	{
		HSceneFactory.getInstance().getDefaultHScene().removeKeyListener(this);
		renderer.stop();
	}

	/**
	 * Stopping shows the background element and starts the ticker rather than halting the
	 * renderer.
	 */
	public void stop()
	{
		if (limiter != null) limiter.setVisible(true);
		renderer.startTicker();
	}

	public void setActive(boolean active)
	{
		renderer.stopTicker(active);
	}

	public void paint(Graphics2D g)
	{
		renderer.paint(g);
	}
	
	public boolean isReady()
	{
		return renderer.isFeedOk();
	}
	
	/**
	 * The new size is passed on as the cursor position.
	 */
	public void resize(int width, int height)
	{
		renderer.moveCursor(width, height);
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
