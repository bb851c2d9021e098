/*
 * Drives the ticker feed on the player: start builds the Application scene, loads feed items from
 * a server or from XML on disc, chooses scroll or fade by timing text drawing, and shows the host
 * only if the feed is usable. startTicker and stopTicker switch the running state, report start
 * and stop to the server when online, and show or hide the named ticker sprites. The current feed
 * index is kept in a player register so the ticker can resume at the same item, and the blue key
 * acts on the current item. start must run before startTicker or stopTicker, which use the scene.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import org.bluray.system.RegisterAccess;

public class TickerController implements Overlay, ConnectionTimeoutListener {
   private DiscPlayer host;
   private AnimatedSpriteGroup display;
   private Application scene;
   private MenuStateMachine feedState;
   /**
    * Created only on the profile 2 path when the host is online; null otherwise.
    */
   private TickerReporter feedLoader;
   public static Rectangle screenBounds;
   private String rootPath;
   private String fallbackPath;
   private static RegisterAccess registers;
   private boolean scrolling;
   private boolean feedOk;
   /**
    * Set true at the start of loadFeed, false once a server connection is attempted, and true
    * again on any server failure.
    */
   private boolean useOnDiscFeed;
   private boolean running;
   private String feedId;
   private Feed feedList;
   private int currentIndex;
   /**
    * Milliseconds taken by the last timing run; unchanged when no test image could be made.
    */
   private int updateTimeMs;
   private long startTime;
   private long stopTime;
   public static boolean enabled;

   public TickerController(AnimatedSpriteGroup display, DiscPlayer host) throws InterruptedException {
      this.rootPath = System.getProperty("bluray.vfs.root") + File.separator + "BDMV" + File.separator + "JAR" + File.separator + "89001";
      this.fallbackPath = System.getProperty("bluray.vfs.root") + File.separator + "BDMV" + File.separator + "JAR" + File.separator + "89011";
      this.display = display;
      this.host = host;
      this.feedOk = true;
      this.feedList = new Feed();
      this.feedState = new MenuStateMachine(this);
      this.feedList = new Feed();
   }

   public void start() throws InterruptedException {
      try {
         AudioChannel.open();
         // The feed id comes from the host language before the scene is built or the feed loaded.
         this.setFeedId(this.host.getLanguage());
         this.scene = new Application(this.display, this);
         this.scene.start();
         this.loadFeed();
         // Expiry is applied only to a server feed; disc items are all kept.
         if (!this.useOnDiscFeed) {
            this.feedList.removeExpiredItems();
         }

         this.scene.refresh();
         this.host.setVisible(this.isFeedOk());
      } catch (Exception e) {
         throw new InterruptedException();
      }
   }

   /**
    * Hands the task to the host to run; FeedLoadTask is one such task.
    */
   public void submitTask(ResultTask task) {
      this.host.handle(task);
   }

   public String getFeedId() {
      return this.feedId;
   }

   public void setFeedId(String id) {
      this.feedId = id;
   }

   private void loadFeed() throws Exception {
      ErrorLog.log("Loading Ticker Feed...", 300);
      this.useOnDiscFeed = true;
      String profile;
      File dataFile;
      if (BluRayProfiles.isProfile2()) {
         ErrorLog.log("Profile 2", 300);
         // Offline profile 2 skips the server and goes straight to the disc file below.
         if (this.host.isOnline()) {
            try {
               ErrorLog.log("Container is connected", 300);
               this.feedLoader = new TickerReporter(this.host.getRootContainer(), this);
               this.feedLoader.setContext(this);
               this.useOnDiscFeed = false;
               ResourceAttributeHandler resourceHandler = new ResourceAttributeHandler(this.feedList);
               // Resources are parsed into feedList; the returned string is the feed URL, and null
               // or empty means fall back to disc.
               String feedUrl = this.feedLoader.fetchDiscResources(resourceHandler);

               try {
                  ErrorLog.log("Resource location XML received from server", 300);
                  if (feedUrl != null && !feedUrl.equals("")) {
                     ErrorLog.log("Feed XML received from server", 300);
                     ContentFeedXmlHandler feedHandler = new ContentFeedXmlHandler(this);
                     ConfigLoader.load(new URL(feedUrl), feedHandler);
                  } else {
                     ErrorLog.log("no url received from server", 300);
                     this.useOnDiscFeed = true;
                  }
               } catch (Exception e) {
                  ErrorLog.log("bad URL received from the server or error in feed xml", 300);
                  ErrorLog.logThrowable(e);
                  this.useOnDiscFeed = true;
               }

               ErrorLog.log("creating usage request..", 300);
               UsageRequest usageRequest = new UsageRequest(this.feedList);
               this.feedLoader.sendUsageInformation(usageRequest);
               // The server date is taken from the loader's result after the usage request.
               this.feedList.setServerDate(this.feedLoader.getResult());
            } catch (Exception e) {
               ErrorLog.log("bad or no response from the server", 400);
               this.useOnDiscFeed = true;
            }
         }

         if (this.useOnDiscFeed) {
            try {
               ErrorLog.log("Loading the on disc file", 300);
               dataFile = new File(this.rootPath + File.separator + "onDiscProfile2.xml");
               // Looks in rootPath first, then the same name under fallbackPath.
               if (!dataFile.exists()) {
                  dataFile = new File(this.fallbackPath + File.separator + "onDiscProfile2.xml");
               }

               this.loadFromFile(dataFile);
            } catch (Exception e) {
               e.printStackTrace();
               // A disc load failure marks the feed unusable, so start hides the host.
               this.feedOk = false;
            }
         }

         this.scrolling = this.measureRenderSpeed();
      } else if (!BluRayProfiles.isProfile1() && !BluRayProfiles.isProfile1Minor1()) {
         ErrorLog.log("Unknown Profile, using offline feed", 400);
         this.useOnDiscFeed = true;

         try {
            ErrorLog.log("Loading the on disc file", 300);
            this.loadFromFile(new File(this.rootPath + File.separator + "onDiscProfile1.xml"));
            this.scrolling = this.measureRenderSpeed();
         } catch (Exception e) {
            e.printStackTrace();
            this.feedOk = false;
         }
      } else {
         // With isProfile1Minor1 the file is onDiscProfile1_1.xml, otherwise onDiscProfile1.xml;
         // errors here are not caught, so they propagate to start.
         profile = BluRayProfiles.isProfile1Minor1() ? "1_1" : "1";
         ErrorLog.log("Profile " + profile, 300);
         dataFile = new File(this.rootPath + File.separator + "onDiscProfile" + profile + ".xml");
         if (!dataFile.exists()) {
            dataFile = new File(this.fallbackPath + File.separator + "onDiscProfile" + profile + ".xml");
         }

         this.loadFromFile(dataFile);
         this.scrolling = this.measureRenderSpeed();
      }

   }

   public boolean isUsingOnDisc() {
      return this.useOnDiscFeed;
   }

   public ArrayList getItems() {
      return this.feedList.getItems();
   }

   // The resume index is kept in player register GPR 1811.
   public static void saveResumeIndex(int index) {
      ErrorLog.log("Saving ticker resume index GPR: " + index, 300);
      registers.setGPR(1811, index);
   }

   public static int loadResumeIndex() {
      ErrorLog.log("Loading ticker resume index GPR: " + registers.getGPR(1811), 300);
      return registers.getGPR(1811);
   }

   public MenuStateMachine getState() {
      return this.feedState;
   }

   private void loadFromFile(File file) throws Exception {
      this.feedList.getItems().clear();
      // A missing file always falls back to onDiscProfile1.xml under fallbackPath, whatever
      // profile was requested.
      if (!file.exists()) {
         file = new File(this.fallbackPath + File.separator + "onDiscProfile1.xml");
      }

      this.scrolling = this.measureRenderSpeed();
      ConfigLoader.load(file, new ContentFeedXmlHandler(this));
   }

   public Application getScene() {
      return this.scene;
   }

   // Times 100 text draws; scrolling is used only if they take at most 100 ms.
   private boolean measureRenderSpeed() {
      Image image = this.host.createImage(1451, 36);
      // Without a test image the result is false, so the ticker fades.
      if (image == null) {
         return false;
      } else {
         boolean result = false;
         BitmapFont font = PlaybackTask.primaryFont;

         try {
            Graphics2D g = (Graphics2D)image.getGraphics();
            if (g != null) {
               long startTime = System.currentTimeMillis();

               for(int i = 0; i < 100; ++i) {
                  font.drawString(g, "hello", 0, 0);
               }

               long endMillis = System.currentTimeMillis();
               // Example: 100 draws taking 80 ms keep scrolling; 150 ms chooses fade.
               this.updateTimeMs = (int)(endMillis - startTime);
               result = endMillis - startTime <= 100L;
               g.dispose();
            }
         } finally {
            // The test image is returned to the host even if drawing throws.
            this.host.disposeImage(image);
         }

         return result;
      }
   }

   public String getScrollMode() {
      return this.scrolling ? "Scroll" : "Fade";
   }

   public int getRenderTime() {
      return this.updateTimeMs;
   }

   public boolean isFade() {
      return !this.scrolling;
   }

   public void stop() {
      // The forced stop acts only if the ticker is running; audio is closed and the scene stopped
      // either way.
      this.stopTicker(true);
      AudioChannel.close();
      this.onShow();
      if (this.scene != null) {
         this.scene.stop();
      }

      ErrorLog.flushLog();
   }

   public void startTicker() {
      // Sprites are hidden and animations stopped before input is enabled and the state machine
      // resumes.
      this.hideElements();
      this.running = true;
      if (this.host.isOnline()) {
         // Start time and the start counter are recorded only when online, so getDurationSeconds
         // is meaningful only then.
         this.startTime = System.currentTimeMillis();
         // GPR 1812 counts how often the ticker was started.
         int gpr = RegisterAccess.getInstance().getGPR(1812);
         ++gpr;
         RegisterAccess.getInstance().setGPR(1812, gpr);

         try {
            this.feedLoader.reportFeatureStarted();
         } catch (Exception e) {
            // A failed start report is printed and does not stop the ticker from starting.
            e.printStackTrace();
         }
      }

      this.scene.setInputEnabled(true);
      this.feedState.resume();
   }

   public void stopTicker(boolean forced) {
      // Does nothing unless startTicker has run since the last stop.
      if (this.running) {
         ErrorLog.log("stopping the ticker " + forced, 300);
         // The stop report is sent only while menu button 1 is shown and the host is online.
         if (this.display.contains(this.scene.getMenu().getButton(1))) {
            if (this.host.isOnline()) {
               if (this.running) {
                  this.running = false;
                  this.stopTime = System.currentTimeMillis();

                  try {
                     this.feedLoader.reportFeatureStopped();
                  } catch (Exception e) {
                     ErrorLog.log("reporting error", 300);
                     ErrorLog.logException(e, false);
                  }
               }
            }
         }

         // The current index is saved on every stop, forced or not.
         saveResumeIndex(this.currentIndex);
         // A forced stop hides every ticker sprite by name and disables input; an unforced stop
         // only suspends the state machine, leaving sprites visible.
         if (forced) {
            try {
               this.running = false;
               this.display.stopAnimations();
               this.scene.setInputEnabled(false);
               this.onShow();
               this.scene.getScreen(0).findSprite("globeGroup").setVisible(false);
               this.scene.getScreen(0).findSprite("globe").setVisible(false);
               this.scene.getScreen(0).findSprite("globe_Glow").setVisible(false);
               this.scene.getScreen(0).findSprite("scrollBar_BG").setVisible(false);
               this.scene.getScreen(2).findSprite("barGroup").setVisible(false);
               this.scene.getScreen(2).findSprite("bar_Mask").setVisible(false);
               this.scene.getScreen(2).findSprite("scrollBar_BG").setVisible(false);
               this.scene.getScreen(3).findSprite("feedGroup").setVisible(false);
               this.scene.getScreen(3).findSprite("mask").setVisible(false);
               // The fade and scroll modes use different text sprites, so the lookup follows
               // isFade.
               if (this.isFade()) {
                  this.scene.getScreen(3).findSprite("textFade").setVisible(false);
                  this.scene.getScreen(2).findSprite("textFader").setVisible(false);
               } else {
                  this.scene.getScreen(3).findSprite("textScroll").setVisible(false);
               }
            } catch (Exception e) {
               // Errors are logged and not rethrown.
               ErrorLog.log("error while forced stopping", 300);
               ErrorLog.logException(e, false);
            }
         } else {
            try {
               this.running = false;
               this.feedState.suspend();
            } catch (Exception e) {
               ErrorLog.log("stopping ticker: error", 300);
               ErrorLog.logException(e, false);
            }
         }

      }
   }

   /**
    * Hides the same sprites as a forced stop except feedGroup and mask, which stay visible.
    */
   private void hideElements() {
      this.display.stopAnimations();
      this.scene.getScreen(0).findSprite("globeGroup").setVisible(false);
      this.scene.getScreen(0).findSprite("globe").setVisible(false);
      this.scene.getScreen(0).findSprite("globe_Glow").setVisible(false);
      this.scene.getScreen(0).findSprite("scrollBar_BG").setVisible(false);
      this.scene.getScreen(2).findSprite("barGroup").setVisible(false);
      this.scene.getScreen(2).findSprite("bar_Mask").setVisible(false);
      this.scene.getScreen(2).findSprite("scrollBar_BG").setVisible(false);
      if (this.isFade()) {
         this.scene.getScreen(3).findSprite("textFade").setVisible(false);
         this.scene.getScreen(2).findSprite("textFader").setVisible(false);
      } else {
         this.scene.getScreen(3).findSprite("textScroll").setVisible(false);
      }

   }

   public long getDurationSeconds() {
      // Whole seconds, truncated: start 10000 ms and stop 25500 ms give 15.
      return (this.stopTime - this.startTime) / 1000L;
   }

   public int getCurrentIndex() {
      return this.currentIndex;
   }

   public void setCurrentIndex(int index) {
      this.currentIndex = index;
   }

   public DiscPlayer getHost() {
      return this.host;
   }

   public void paint(Graphics2D g) {
      // Overlay painting, as BackgroundElement requests it, draws the whole animated sprite group.
      this.display.paint(g);
   }

   public boolean isFeedOk() {
      return this.feedOk;
   }

   public void setFeedOk(String value) {
      // Only the exact strings false and False disable the feed; FALSE or no leave it enabled.
      this.feedOk = !value.equals("false") && !value.equals("False");
   }

   public Feed getFeedList() {
      return this.feedList;
   }

   public void onShow() {
   }

   public void advanceAnimations(int x, int y) {
      this.display.advanceAnimations(x, y);
   }

   public void keyTyped(KeyEvent event) {
   }

   public void keyPressed(KeyEvent e) {
      // Acts while the state is 3, or state 2 with a visible current item; && binds tighter than
      // ||.
      if (this.feedState.state == 3 || this.feedState.state == 2 && !this.getFeedList().getItem(this.currentIndex).isHidden()) {
         if (RemoteColorCheck.isBlueKey(e.getKeyCode())) {
            if (this.getFeedList().getItem(this.currentIndex).getColor().equalsIgnoreCase("blue")) {
               String command = this.getFeedList().getItem(this.currentIndex).getActionData();
               String title = this.getFeedList().getItem(this.currentIndex).getTitle();
               ErrorLog.log("Executing command: feed element " + this.getCurrentIndex(), 300);
               if (this.host.isAllowed("Ticker Selection", title, command)) {
                  // Advances with wraparound: index 4 of 5 items becomes 0.
                  this.setCurrentIndex((this.getCurrentIndex() + 1) % this.getFeedList().getItems().size());
                  saveResumeIndex(this.getCurrentIndex());
                  this.stopTicker(true);
               }

               // The key is consumed for any blue item, whether or not the host allowed the
               // command.
               e.consume();
            }

         }
      }
   }

   public void keyReleased(KeyEvent e) {
   }

   public void onConnectionTimeout() {
   }

   static {
      screenBounds = new Rectangle(980, 0, 940, 540);
      // Register access is fetched once here for saveResumeIndex and loadResumeIndex.
      registers = RegisterAccess.getInstance();
      enabled = true;
   }
}
