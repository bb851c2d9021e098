package example;

import com.lormevio.bdlive.core.ConnectionListener;
import com.lormevio.bluray.universal.UniversalSDKWrapper;
import com.lormevio.bluray.universal.UniversalSDKWrapper.Analytics.SubtitleType;
import com.lormevio.bluray.universal.UniversalSDKWrapper.Analytics.Use;

import framework.logging.Logger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.system.RegisterAccess;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.event.HRcEvent;

/**
 * The example disc's Xlet: loads the SDK with its ticker, paints it, feeds it the playback time
 * and starts every SDK call from a remote key (the blue key is the SDK's own: this only reports
 * whether the ticker took it).
 *   red toggleTicker, green ticker on, yellow ticker off, enter isTickerTurnedOn,
 *   up isConnected, down resetGPRs, left unload, right U-Control stream,
 *   1..9 and 0 the other analytics calls (see keyPressed).
 */
public class TickerExampleXlet extends Component implements Xlet, KeyListener, Runnable
{
	private XletContext context;
	private UniversalSDKWrapper sdk;
	private HScene scene;
	private Thread clock;
	private boolean uControl;
	private String status = "";
	/** The menu's backdrop colour: opaque, and none of the ticker's art or the player's background. */
	private static final Color MENU = new Color(0x5A2D6E);

	public void initXlet(XletContext context)
	{
		this.context = context;
	}

	public void startXlet()
	{
		// The SDK is built before the scene and the clock thread, since paint and run both call
		// into it. The connection callbacks only report through print.
		sdk = new UniversalSDKWrapper(context, new ConnectionListener() {
			public void onConnectionGained() { print("connection gained"); }
			public void onConnectionLost() { print("connection lost"); }
		});
		Logger.initLogging();
		// A failed load is only reported; startup goes on so the menu and its status line still
		// show.
		try
		{
			sdk.load(true);
			print("load(true) returned");
		}
		catch (Exception e)
		{
			print("load(true) threw " + e);
			e.printStackTrace();
		}
		scene = HSceneFactory.getInstance().getDefaultHScene();
		// The component covers the whole 1920x1080 scene, so paint's backdrop fills the screen.
		setBounds(0, 0, 1920, 1080);
		scene.add(this);
		scene.addKeyListener(this);
		scene.setVisible(true);
		// Focus is requested so remote keys reach the scene's key listener.
		scene.requestFocus();
		clock = new Thread(this);
		clock.start();
	}

	public void pauseXlet()
	{
	}

	public void destroyXlet(boolean unconditional)
	{
		// Clearing clock ends run's loop at its next check and stops paint calling drawTicker.
		clock = null;
		sdk.unload();
		print("destroyXlet: unload returned");
		scene.removeKeyListener(this);
		scene.remove(this);
	}

	/** Playback time in nanoseconds since the Xlet started, every 40 ms. */
	public void run()
	{
		// Time is counted from this thread's start, so the first update sends about 0.
		long start = System.nanoTime();
		// The loop runs only while this thread is the one held in clock; setting clock to null or
		// to another thread stops it.
		while (clock == Thread.currentThread())
		{
			sdk.updateTicker(System.nanoTime() - start);
			repaint();
			// 40 ms gives about 25 updates and repaints a second. An interrupt ends the thread.
			try { Thread.sleep(40); } catch (InterruptedException e) { return; }
		}
	}

	public void paint(Graphics g)
	{
		// the menu's own backdrop; clearTicker then leaves the ticker's region a transparent hole in it
		g.setColor(MENU);
		g.fillRect(0, 0, 1920, 1080);
		sdk.clearTicker((Graphics2D) g);
		// no drawing once unloaded (clock is null then)
		if (clock != null)
		{
			sdk.drawTicker((Graphics2D) g);
		}
		g.setColor(Color.black);
		// A black strip behind the status text keeps it readable over the backdrop; the text
		// baseline is at y 46, inside the 20..60 strip.
		g.fillRect(40, 20, 900, 40);
		g.setColor(Color.white);
		g.drawString(status, 50, 46);
	}

	public void keyPressed(KeyEvent e)
	{
		// The same title goes to the feature calls on keys 2, 3 and 4.
		String title = "Example Movie";
		switch (e.getKeyCode())
		{
		case HRcEvent.VK_COLORED_KEY_0: sdk.toggleTicker(); print("toggleTicker -> now " + sdk.isTickerTurnedOn()); break;
		case HRcEvent.VK_COLORED_KEY_1: sdk.setTickerTurnedOn(true); print("setTickerTurnedOn(true) -> now " + sdk.isTickerTurnedOn()); break;
		case HRcEvent.VK_COLORED_KEY_2: sdk.setTickerTurnedOn(false); print("setTickerTurnedOn(false) -> now " + sdk.isTickerTurnedOn()); break;
		case HRcEvent.VK_COLORED_KEY_3:
			// the SDK's ticker listens first and consumes the key when it acts on a blue item
			print("blue key " + (e.isConsumed() ? "taken by the ticker (blue item)" : "not taken by the ticker"));
			break;
		case KeyEvent.VK_ENTER: print("isTickerTurnedOn -> " + sdk.isTickerTurnedOn()); break;
		case KeyEvent.VK_UP: print("isConnected -> " + sdk.isConnected()); break;
		case KeyEvent.VK_DOWN:
			print("GPRs before resetGPRs " + gprs());
			sdk.resetGPRs();
			print("resetGPRs -> GPRs " + gprs());
			break;
		// As in destroyXlet, clock is cleared so the ticker is no longer fed or drawn.
		case KeyEvent.VK_LEFT: clock = null; sdk.unload(); print("unload returned"); break;
		case KeyEvent.VK_RIGHT: sdk.sendUControlStreamAnalytics("Scene Stream"); print("sendUControlStreamAnalytics returned"); break;
		case KeyEvent.VK_1: sdk.sendAnalyticsMenuSelection("Play Movie"); print("sendAnalyticsMenuSelection returned"); break;
		case KeyEvent.VK_2: sdk.sendAnalyticsFeaturePlaybackStarted(title); print("sendAnalyticsFeaturePlaybackStarted returned"); break;
		case KeyEvent.VK_3:
			sdk.sendAnalyticsFeaturePlaybackStopped(title, "English", Use.NORMAL, "Main");
			print("sendAnalyticsFeaturePlaybackStopped returned");
			break;
		case KeyEvent.VK_4:
			sdk.sendAnalyticsFeaturePlaybackStopped(title, "English", Use.COMMENTARY, "Director", "French", SubtitleType.NARRATIVE, Use.NORMAL, "Main");
			print("sendAnalyticsFeaturePlaybackStopped with subtitles returned");
			break;
		case KeyEvent.VK_5: sdk.sendAnalyticsVamPlaybackStarted("Making Of", Use.COMMENTARY, "Director"); print("sendAnalyticsVamPlaybackStarted returned"); break;
		case KeyEvent.VK_6:
			sdk.sendAnalyticsVamPlaybackStopped("Making Of", "Stereo", Use.NORMAL, "Main");
			print("sendAnalyticsVamPlaybackStopped returned");
			break;
		case KeyEvent.VK_7:
			sdk.sendAnalyticsVamPlaybackStopped("Making Of", "Stereo", Use.PIP, "Main", "Spanish", SubtitleType.FULL, Use.DESCRIPTIVE, "Main");
			print("sendAnalyticsVamPlaybackStopped with subtitles returned");
			break;
		case KeyEvent.VK_8: sdk.sendAnalyticsMenuAudioSelection("English", "Dolby 5.1", Use.NORMAL, "Main"); print("sendAnalyticsMenuAudioSelection returned"); break;
		case KeyEvent.VK_9: sdk.sendAnalyticsMenuSubtitleSelection("French", "Narrative", Use.COMMENTARY, "Director"); print("sendAnalyticsMenuSubtitleSelection returned"); break;
		case KeyEvent.VK_0:
			// The state starts false, so the first press sends true and each later press flips it.
			uControl = !uControl;
			sdk.sendUControlStateAnalytics(uControl);
			print("sendUControlStateAnalytics(" + uControl + ") returned");
			break;
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}

	private String gprs()
	{
		RegisterAccess r = RegisterAccess.getInstance();
		// The four registers are read before and after resetGPRs so the change can be seen.
		return "1810=" + r.getGPR(1810) + " 1811=" + r.getGPR(1811) + " 1812=" + r.getGPR(1812) + " 2000=" + r.getGPR(2000);
	}

	private void print(String text)
	{
		// Only the latest message is kept; paint shows it at the top left. The repaint shows it
		// even after the clock thread has stopped.
		status = text;
		System.out.println("example: " + text);
		repaint();
	}
}
