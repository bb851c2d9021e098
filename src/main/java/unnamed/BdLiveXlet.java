/*
 * Runs an overlay menu and ticker with connectivity tracking, an image cache and optional
 * analytics. start() registers the outside connection listener and creates a ConnectivityMonitor
 * only when the bluray.profile.2 property is "YES". It then gives a DelegatingView this object as
 * delegate, picks an image cache, publishes it in the static ImageElement.cache, starts the view
 * and builds the analytics logger if asked. Afterwards onTimeUpdate advances animation in 40 ms
 * ticks and drawOverlay paints the view inside the shared screen rectangle. The connection
 * callbacks set the synchronized connected flag that gates every tracking call, and release()
 * stops the monitor and view and clears the cache.
 */
package unnamed;

import com.lormevio.bdlive.core.ConnectionListener;
import com.lormevio.bluray.universal.UniversalSDKWrapper.Analytics.SubtitleType;
import com.lormevio.bluray.universal.UniversalSDKWrapper.Analytics.Use;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;

import javax.tv.xlet.XletContext;

import org.bluray.system.RegisterAccess;
import org.dvb.ui.DVBBufferedImage;

public class BdLiveXlet implements DiscPlayer, ConnectionListener, ConnectionTimeoutListener
{

    public Container getRootContainer()
    {
        return null;
    }

    /**
     * Starts the given object on the caller's thread; an interruption is printed and otherwise
     * swallowed, so the caller gets no sign that the start did not finish.
     */
    public void visit(Startable startable)
	{
		try 
		{
			startable.start();
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Runs the task synchronously and reports through onComplete: code 1 with "true" on success,
	 * code 0 with the throwable on failure.
	 */
	public void handle(ResultTask task) 
	{
		try 
		{
			task.call();
			// Runs only when call() returned without throwing; any throwable from either call is
			// printed and handed to onComplete.
			task.onComplete(1, "true", null);
		} 
		catch (Throwable e) 
		{
			e.printStackTrace();
			task.onComplete(0, null, e);
		}
	}

	/**
	 * Created only when bluray.profile.2 is "YES"; otherwise it stays null, and start() and
	 * release() skip it.
	 */
	private ConnectivityMonitor connectionChecker;
    /**
     * Read and written only through the synchronized isOnline/setConnected pair, because
     * connection callbacks and tracking calls may come from different threads.
     */
    private boolean connected = false;
    /**
     * Index of the last 40 ms tick that advanced animations; onTimeUpdate updates it only when at
     * least one new tick has passed.
     */
    private long lastTickIndex;
    /**
     * One static rectangle shared by clearOverlay and drawOverlay, so both touch exactly the same
     * screen area.
     */
    private static Rectangle bounds = TickerController.screenBounds;
    private DelegatingView menuPlayer;
    private ConnectionNotifier connectionStatus;
    private BdLiveAvailability bdLiveAvailability;
    private XletContext xletContext;
    protected ImageCache imageCache;
    

    private ConnectionListener connectionListener;
    private static RegisterAccess registerAccess = RegisterAccess.getInstance();
	/**
	 * Stays null unless start(true) ran; every send path checks it first.
	 */
	private LoggerWrapper analytics;
    
    
    public BdLiveXlet(XletContext xletContext, ConnectionListener connectionListener)
    {
        this.xletContext = xletContext;
        this.connectionListener = connectionListener;
        this.connectionStatus = new ConnectionNotifier();
    }

    public void start(boolean enableAnalytics) throws Exception
    {
        // Reset to -1 so that the first update, even at time 0, gives ticks = 0 - (-1) - 1 = 0 and
        // still advances animations.
        lastTickIndex = -1;
        // Begins offline, so no analytics are sent until a connection is reported.
        setConnected(false);
        bdLiveAvailability = new BdLiveAvailability();
        if ("YES".equals(System.getProperty("bluray.profile.2")))
        {
            // The outside listener is added to connectionStatus only on this branch; without
            // profile 2 it never receives connection changes.
            if (connectionListener != null)
            {
                connectionStatus.addListener(connectionListener);
            }
            String CONNECTION_TEST_URL = "http://cdn.www.discclub.example/u/CheckConnection/ccp1.txt";
			// Passes this object as the callback target together with a 60000 ms value.
			connectionChecker = new ConnectivityMonitor(this,
                    CONNECTION_TEST_URL, 60000L);
        }

        menuPlayer = new DelegatingView();
        menuPlayer.setDelegate(this);

        // The image cache is created after the menu view has its delegate but before the view starts,
        // so ImageElement.cache is set before any element can draw.
        if ((connectionChecker != null) && ("YES".equals(System.getProperty("bluray.profile.2"))))
        {
            connectionChecker.start();
        }
    	
    	createImageCache();
        ImageElement.cache = imageCache;
        menuPlayer.start(false);
        // Cleared so that isActive() reports false until toggleTicker flips it.
        RegisterFlag.setEnabled(false);
        
        if (enableAnalytics)
        {
			String ANALYTICS_CODE = "YOUR_ANALYTICS_CODE";
			String ANALYTICS_HOST = "www.discclub.example";
			analytics = new LoggerWrapper(ANALYTICS_HOST, ANALYTICS_CODE, this);
        }
        
        // Maintains the cache once right away instead of waiting for the first time update.
        if (ImageElement.cache != null)
        {
        	ImageElement.cache.maintain();
        }
    }

	/**
	 * Each part is null-checked, because start() may not have run or may have skipped the monitor.
	 */
	public void release()
    {
        if (connectionChecker != null)
        {
            connectionChecker.stop();
        }

        if (menuPlayer != null)
        {
            menuPlayer.stop();
        }

        if (imageCache != null)
        {
        	imageCache.clear();
        }
    }

    /**
     * Needs bdLiveAvailability, which start() assigns before calling this. Uses a disk-backed
     * cache under the binding-unit root, certificate id and "menus" when profile 2 and BD-Live are
     * available and useDiskCache agrees. Falls back to a memory cache when they are available but
     * the disk is not usable, and to NullImageCache when they are not.
     */
    protected void createImageCache()
    {
        long maxMem = getCacheSize();
        if ((BdLiveDeviceInfo.supportsProfile2()) && bdLiveAvailability.isAvailable())
        {
            if (useDiskCache())
            {
                String path = BdLiveDeviceInfo.getBindingUnitRoot() + File.separator + DiscIdUtil.getCertificateId() + File.separator + "menus";
                File directory = new File(path);
                imageCache = new ImageMapCache(this, maxMem, directory);
            }
            else
            {
                imageCache = new ImageCache2(this, maxMem);
            }
        }
        else
        {
            imageCache = new NullImageCache();
        }
    }

    protected long getCacheSize()
    {
        // 0x800000 is 8,388,608, that is 8 × 1024 × 1024; this is the maxMem limit passed to
        // either real cache.
        return 0x800000;
    }


    /**
     * Returns false when local storage is level zero, when the free-space query throws, or when
     * free space is below the hasEnoughSpace threshold.
     */
    protected boolean useDiskCache()
    {
        try
        {
            if (BdLiveDeviceInfo.isLocalStorageLevelZero())
            {
                return false;
            }
            else
            {
                long freeSpace = BdLiveDeviceInfo.getFreeSpace();
                return hasEnoughSpace(freeSpace);
            }
        }
        catch (Exception e)
        {
        }
        return false;
    }

    protected boolean hasEnoughSpace(long freeSpace)
    {
        // 0x500000 is 5,242,880 (5 × 1024 × 1024); for example, 4,000,000 free gives false, so the
        // memory cache is used.
        return freeSpace >= 0x500000;
    }

    public void setVisible(boolean visible)
    {
    }

    /**
     * When the feed is good this flips the ticker to the opposite of the flag; otherwise it only
     * stops it.
     */
    public void toggleTicker()
    {
        if (menuPlayer.isFeedOk())
        {
            if (isActive())
            {
                menuPlayer.stopTicker(Boolean.FALSE);
            }
            else
            {
                menuPlayer.startTicker();
            }
        }
        else
        {
            menuPlayer.stopTicker(Boolean.FALSE);
        }

        // isActive() reads RegisterFlag, not the ticker, so the flag flips on every call, even
        // when the feed check failed.
        boolean wantToBeActivated = !isActive();
        RegisterFlag.setEnabled(wantToBeActivated);
    }

    public void onConnectionGained()
    {
        setConnected(true);
        connectionStatus.onConnectionGained();
    }

    public void onConnectionLost()
    {
        setConnected(false);
        connectionStatus.onConnectionLost();
    }

    public synchronized boolean isOnline()
    {
        return connected;
    }

    private synchronized void setConnected(boolean connected)
    {
        this.connected = connected;
    }

    public boolean isActive()
    {
        return RegisterFlag.isEnabled();
    }

    public String getDiscId()
    {
        String ANALYTICS_HOST = "www.discclub.example";
		return ANALYTICS_HOST;
    }

    public void clearOverlay(Graphics2D g)
    {
        Composite tmp = g.getComposite();
        // Clear writes fully transparent pixels over the rectangle; the previous composite is
        // restored afterwards so later drawing is unaffected.
        g.setComposite(AlphaComposite.Clear);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g.setComposite(tmp);
    }

    public void drawOverlay(Graphics2D g)
    {
        Rectangle oldBounds = g.getClipBounds();
        // Intersects the existing clip with the overlay rectangle so the view cannot paint outside
        // it; the original clip and composite are put back after painting.
        g.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
        Composite tmp = g.getComposite();
        g.setComposite(AlphaComposite.SrcOver);
        menuPlayer.paint(g);

        g.setComposite(tmp);
        g.setClip(oldBounds);
    }

    public void onTimeUpdate(long timeNanos)
    {
        if (menuPlayer != null)
        {
            // Dividing by 40 ms (40000000 ns) gives the tick index; ticks is how many ticks were
            // skipped since the last update. Example: last 9, now 12 gives 2; the same tick again
            // gives -1 and is ignored.
            long tickIndex = timeNanos / 40000000;
            int ticks = (int) (tickIndex - lastTickIndex - 1);
            if (ticks >= 0)
            {
                // The second argument is the time in whole milliseconds, truncated to int.
                menuPlayer.advanceAnimations(new Integer(ticks), new Integer((int) (timeNanos / 1000000)));
                // Not updated when ticks is negative, so a time that goes backwards is ignored
                // until it passes the last recorded tick again.
                lastTickIndex = tickIndex;
            }
        }
        
        // Cache upkeep runs on every update, even when no tick elapsed.
        if (ImageElement.cache != null)
        {
        	ImageElement.cache.maintain();
        }
    }

	public void onConnectionTimeout() 
	{
		// A timeout is handled exactly like a lost connection.
		onConnectionLost();
	}

	public boolean isReady() 
	{
		return false;
	}

	public void repaintArea(int x, int y, int width, int height) 
	{
		menuPlayer.getRootContainer().repaintArea(x, y, width, height);
	}

    public Image createImage(int width, int height)
    {
        return new DVBBufferedImage(width, height);
    }
    
    /**
     * Casts to DVBBufferedImage, so only images from createImage may be passed; any other Image
     * type throws ClassCastException after the flush.
     */
    public void disposeImage(Image img)
    {
        if (img != null)
        {
            img.flush();
            ((DVBBufferedImage) img).dispose();
        }
    }

    public void resetGprs()
    {
        // Zeroes four general-purpose player registers.
        registerAccess.setGPR(1810, 0);
        registerAccess.setGPR(1811, 0);
        registerAccess.setGPR(1812, 0);
        registerAccess.setGPR(2000, 0);
    }

    public String getLanguage()
    {
        // Keeps only the low 24 bits of PSR 18, the three packed language bytes.
        int selectedAudioLangCode = registerAccess.getPSR(18) & 0xFFFFFF;
        // "eng" packed as three bytes
        if (selectedAudioLangCode == 0x656E67)
        {
            return "English";
        }
        // Any other audio language gives an empty string.
        return "";
    }

	/**
	 * Parallel arrays: the token at index i is replaced by the entry at the same index, so both
	 * must keep the same length.
	 */
	private static final String[] ampersandTokens = { "&" };
	private static final String[] ampersandReplacements = { "and" };

	public void trackPageView(String sectionName, String detail) 
	{
		trackPage(sectionName, detail, null, -1);
	}
	
	/**
	 * The request is ampersand-encoded first, then sent only when analytics exists, the device is
	 * online and the encoded request is non-empty; the wrappers pass a null title and -1.
	 */
	public void trackPage(String sectionName, String request, String title, int customVar)
	{
		String encodedRequest = replaceAmpersands(request);
		if (analytics != null && isOnline() && encodedRequest != null && encodedRequest.length() > 0)
		{
			analytics.sendPageView(sectionName, encodedRequest, title, customVar);
		}
	}

	public void trackSection(String sectionName) 
	{
		// Uses the section name as both section and action.
		trackActionDetailed(sectionName, sectionName, null, -1);
	}
	
	public void trackAction(String sectionName, String action) 
	{
		trackActionDetailed(sectionName, action, null, -1);
	}
	
	public void trackActionWithValue(String sectionName, String action,	String value) 
	{
		trackActionDetailed(sectionName, action, value, -1);
	}
	
	public void trackActionDetailed(String sectionName, String action, String title, int customVar) 
	{
		// Unlike trackPage, the action text is sent without ampersand replacement.
		if (analytics != null && isOnline() && action != null && action.length() > 0)
		{
			analytics.sendAction(sectionName, action, title, customVar);
		}
	}
	
	public void trackEvent(String sectionName, String request) 
	{
		trackEventDetailed(sectionName, request, null, -1);
	}
	
	public void trackEventDetailed(String sectionName, String request, String title, int customVar)
	{
		if (analytics != null && isOnline() && request != null && request.length() > 0)
		{
			analytics.sendEvent(sectionName, request, title, customVar);
		}
	}
	
	public void trackMenuSelection(String selection)
	{
		trackAction("Menu Selection", selection);
	}
	
	public void trackMoviePlayback(String discName)
	{
		String detail = "Movie - " + discName;
		trackPageView("Movie Playback", detail);
	}

	/**
	 * Sends one event, then one audio action, and a subtitle action only when hasSubtitles is
	 * true.
	 */
	public void trackMovie(String movieName, String audioName,
			Use audioUse, String audioMenuGroup,
			boolean hasSubtitles, String subtitleName, 
			SubtitleType subtitleType, Use subtitleUse,
			String subtitleMenuGroup)
	{
		String detail = "Movie - " + movieName;
		trackEvent("Movie Playback", detail);
		trackMovieAudioDetail(movieName, audioName, audioUse, audioMenuGroup);
		if (hasSubtitles)
		{
			trackMovieSubtitleDetail(movieName, subtitleName, subtitleType, subtitleUse, subtitleMenuGroup);
		}
	}

	public void trackStandaloneVam(String name, Use audioUse,
			String commentaryName)
	{
		// Appends " -  with " plus the commentary name, e.g. "Clip" with "Director" gives "Clip -
		// with Director".
		if (audioUse == Use.COMMENTARY)
		{
			name = name + " -  with " + commentaryName;
		}
		
		trackPageView("Standalone VAM Playback", name);
	}

	public void trackStandaloneVamFull(String name,
			String audioTrackName, Use audioUse, String audioMenuGroup,
			boolean hasSubtitles, String subtitleName, SubtitleType subtitleType,
			Use subtitleUse, String subtitleMenuGroup)
	{
		trackEvent("Standalone VAM Playback", name);
		trackStandaloneAudio(name, audioTrackName, audioUse, audioMenuGroup);
		if (hasSubtitles)
		{
			trackStandaloneSubtitle(name, subtitleName, subtitleType, subtitleUse, subtitleMenuGroup); 
		}
	}
	
	/**
	 * Reported under "Menu Selection" with a "Movie Audio - " prefix, while the private
	 * trackMovieAudioDetail reports under "Movie Audio".
	 */
	public void trackMovieAudio(String movieName, String audioName,
			Use audioUse, String audioMenuGroup)
	{
		String audioDetail = "Movie Audio - " + audioName + " - " + describeUse(audioUse, audioMenuGroup);
		movieName = "Movie - " + movieName;
		trackActionWithValue("Menu Selection", movieName, audioDetail);
	}

	public void trackMovieSubtitle(String movieName, String subtitleName,
			Use subtitleUse, String subtitleMenuGroup)
	{
		// This method takes no subtitle type, so the detail always names SubtitleType.FULL.
		String subtitleDetail = "Movie Subtitle - " + subtitleName + " - " + SubtitleType.FULL + " - " + describeUse(subtitleUse, subtitleMenuGroup);
		movieName = "Movie - " + movieName;
		trackActionWithValue("Menu Selection", movieName, subtitleDetail);
	}
	
	private void trackMovieAudioDetail(String movieName, String audioName,
			Use audioUse, String audioMenuGroup)
	{
		String audioDetail = audioName + " - " + describeUse(audioUse, audioMenuGroup);
		movieName = "Movie - " + movieName;
		trackActionWithValue("Movie Audio", movieName, audioDetail);		
	}


	private void trackMovieSubtitleDetail(String movieName, String subtitleName, 
			SubtitleType subtitleType, Use subtitleUse,
			String subtitleMenuGroup)
	{
		String subtitleDetail = subtitleName + " - " + subtitleType + " - " + describeUse(subtitleUse, subtitleMenuGroup);
		movieName = "Movie - " + movieName;
		trackActionWithValue("Movie Subtitle", movieName, subtitleDetail);
	}

	private void trackStandaloneAudio(String name, String audioTrackName, Use audioUse, String audioMenuGroup)
	{
		String audioDetail = audioTrackName + " - " + describeUse(audioUse, audioMenuGroup);
		trackActionWithValue("Standalone VAM Audio", name, audioDetail);
	}
	
	private void trackStandaloneSubtitle(String name,
			String subtitleName, SubtitleType subtitleType,
			Use subtitleUse, String subtitleMenuGroup)
	{
		String detail = subtitleName + " - " + subtitleType + " - " + describeUse(subtitleUse, subtitleMenuGroup);
		trackActionWithValue("Standalone VAM Subtitle", name, detail);
	}

	/**
	 * NORMAL becomes "Standard"; COMMENTARY becomes the use text, " - " and the menu group; any
	 * other use is its own text.
	 */
	public String describeUse(Use use, String menuGroup)
	{
		String description;

		if (use == Use.NORMAL)
		{
			description ="Standard";
		}
		else if (use == Use.COMMENTARY)
		{
			description = use.toString() + " - " + menuGroup;
		}
		else 	
		{
			description = use.toString();
		}

		return description;
	}
	
	/**
	 * Reported as a section, so "U-Control On" or "U-Control Off" is both the section and the
	 * action.
	 */
	public void setUControl(boolean active)
	{
		String action;
		if (active)
		{
			action = "U-Control On";
		} 
		else
		{
			action = "U-Control Off";
		}
		
		trackSection(action);
	}
	
	public void trackUControlSelection(String action)
	{
		// Replaced so the null check in trackActionDetailed does not drop the event.
		if (action == null)
		{
			action = "No Active Stream";
		}

		trackAction("U-Control Selection", action);
	}
	
	/**
	 * Null or empty input is returned unchanged. Each pass replaces the first remaining token,
	 * e.g. "Q&A & more" gives "QandA and more". The loop ends only because no replacement contains
	 * its own token.
	 */
	private String replaceAmpersands(String request) 
	{
		if (request != null && !request.equals(""))
		{
			StringBuffer requestBuffer = new StringBuffer(request);
			for (int i = 0; i < ampersandTokens.length; i++) 
			{
				while (requestBuffer.toString().indexOf(ampersandTokens[i]) != -1) 
				{
					int index = requestBuffer.toString().indexOf(ampersandTokens[i]);
					requestBuffer.replace(index, index + ampersandTokens[i].length(), ampersandReplacements[i]);
				}	
			}
			request = requestBuffer.toString();
		}
		
		return request;
	}

	public boolean isAllowed(String gracenoteArtist, String gracenoteTrack, String gracenoteAlbum)
	{
		return false;
	}
}
