/*
 * Builds the widget's scene from a properties file. The constructor runs loadConfig, which reads
 * placement, colour and flags into static and instance fields. It then picks one of two layouts by
 * popIn, creating the image model, loader, overlay and the five-entry screens array. The menu
 * renderer is built afterwards for the same layout and origin. start loads images through model
 * and controller, stop flushes them, and refresh hands screens to the menu.
 */
package unnamed;

import java.awt.Color;
import java.io.FileInputStream;
import java.util.Properties;

public class Application {

    /**
     * Set by loadConfig from the popIn property and read by GlobeCarousel at construction to
     * choose its frames, so it reflects the last configuration loaded.
     */
    public static boolean popIn = false;
    public static Color background = Color.black;
    public static boolean hideRightEdge = false;
    public static boolean noSounds = false;


    private ListenerList host;
    public SpriteGroup[] screens;
    private BaseScene model;
    private GlobeScreenBase controller;
    private MenuButtonGroup renderer;
    private ComponentGroup overlay;
    private int originX;
    private int originY;

    public Application(ListenerList aContext, TickerController aTicker) {
        host = aContext;
        // Must run before the renderer is built, because it sets popIn, originX and originY, which
        // choose and place the renderer.
        loadConfig();

        if (!popIn) {
            renderer = new PullDownTables(host, aTicker, originX, originY);
        } else {
            renderer = new ScaleLayout(host, aTicker, originX, originY);
        }
    }

    public void start() throws InterruptedException {
        model.loadImage();
        controller.loadImages();
    }

    public void stop() {
        if (null != controller) {
            controller.flushImages();
        }

        if (null != model) {
            model.flushImage();
        }
    }

    public void loadConfig() {
        Properties p = new Properties();

        try {
            // Tries the first widget.properties location and, if that fails, the second; if both
            // fail, every key below takes the fallback passed to parseIntOr.
            p.load(new FileInputStream(BdLiveDeviceInfo.getVfsRoot() + "/BDMV/JAR/89001/widget.properties"));
        } catch (Exception e1) {
            try {
                p.load(new FileInputStream(BdLiveDeviceInfo.getVfsRoot() + "/BDMV/JAR/89011/widget.properties"));
            } catch (Exception e2) {
                e1.printStackTrace();
            }
        }

        originX = DiscIdUtil.parseIntOr(p.getProperty("x"), 1920);
        originY = DiscIdUtil.parseIntOr(p.getProperty("y"), 1920);

        // A flag is on only when the parsed value equals 1; any other result leaves it off.
        popIn = (1 == DiscIdUtil.parseIntOr(p.getProperty("popIn"), 0));
        boolean useCoords = (1 == DiscIdUtil.parseIntOr(p.getProperty("useCoords"), 0));
        int r = DiscIdUtil.parseIntOr(p.getProperty("color1"), 0);
        int g = DiscIdUtil.parseIntOr(p.getProperty("color2"), 0);
        int b = DiscIdUtil.parseIntOr(p.getProperty("color3"), 0);
        // Each channel must lie within 0 to 255, or the Color constructor throws
        // IllegalArgumentException and configuration stops here.
        background = new Color(r, g, b);
        hideRightEdge = (1 == DiscIdUtil.parseIntOr(p.getProperty("hideRightEdge"), 0));
        noSounds = (1 == DiscIdUtil.parseIntOr(p.getProperty("noSounds"), 0));

        // Unless useCoords is 1, x and y from the file are discarded; example: popIn 1 with
        // useCoords 0 gives origin (110, 608), and popIn 0 gives (985, 60).
        if (!useCoords) {
            if (popIn) {
                originX = 110;
                originY = 608;
            } else {
                originX = 985;
                originY = 60;
            }
        }

        if (popIn) {
            model = new GlobeFrames();
            controller = new TickerResourceLoader();
            new GlobePreloader().preload();
            overlay = new ComponentGroup(host, originX, originY, 1920, 1080, 141);
            GlobeScrollGroup globe = new GlobeScrollGroup(host, overlay, originX, originY);
            PullDownGroup pull = new PullDownGroup(host, overlay, originX, originY);
            // Indexes 0 and 1 share one globe group, so getScreen returns the same object for
            // both.
            screens = new SpriteGroup[] {
                    globe,
                    globe,
                    new FeedTickerView(host, overlay),
                    new FeedGroup(host, overlay, originX, originY),
                    pull
            };
            overlay.setInputEnabled(true);
            overlay.setPosition(originX, originY);
        } else {
            model = new TickerImages();
            controller = new AssetLoader();
            new TickerPreloader().preload();
            overlay = new ComponentGroup(host, 950, 123, 1035, 500, 141);
            SmallGlobeGroup sg = new SmallGlobeGroup(host, overlay);
            PullDownBackground db = new PullDownBackground(host, overlay);
            screens = new SpriteGroup[] {
                    sg,
                    sg,
                    new FeedTickerView(host, overlay),
                    new TickerScreen(host, overlay),
                    db
            };
            overlay.setInputEnabled(true);
            overlay.setPosition(originX, originY);
        }
    }

    /**
     * Valid indexes are 0 to 4; others throw ArrayIndexOutOfBoundsException.
     */
    public SpriteGroup getScreen(int aIndex) {
        return screens[aIndex];
    }

    public MenuButtonGroup getMenu() {
        return renderer;
    }

    public void refresh() {
        renderer.initButtons(screens);
    }

    public void setInputEnabled(boolean aState) {
        overlay.setInputEnabled(aState);
    }

}
