/*
 * Maps integer keys 0 to 4 to menu controllers that initButtons builds; until it runs, those keys
 * return null. Any other key gets a navigator that ignores index changes. Key 3 has two
 * controllers built on the same sprite group, and getButton picks between them on each call from
 * the context's fade setting.
 */
package unnamed;

/** Holds the menu button controllers. */
public abstract class MenuButtonGroup {
  
    /**
     * Shared static position, scale and alpha tables, which are not set here.
     */
    public static int[] barXSteps, barXFrames, globeXSteps, globeXFrames, pullDownYSteps, 
            pullDownYLine, pullDownXFrames, pullDownYFrames, scalePercents, fadeOutAlphas,
            fadeInAlphas;
  
    // Application context and layer.
    private TickerController context;
    /**
     * The same layer is passed to every controller built here.
     */
    private ListenerList layer;
    
    /** Returned for unknown indices. */
    private IndexNavigator nullButton;
    
    private GlobeScreen globeButton;
    private GlobeCarousel selector;
    
    private TextScroller textButton;
    
    private ScrollController regularButton;
    private FeedController fadeButton;
  
    private PullDownController pullDownButton;
  
    // Application dimensions.
    private int screenWidth, screenHeight;
  
    public MenuButtonGroup(ListenerList layer, TickerController context, int screenWidth, int screenHeight) {
      this.context = context;
      this.layer = layer;
      this.screenWidth = screenWidth;
      this.screenHeight = screenHeight;
      
      // Anonymous subclass whose index callback does nothing.
      nullButton = new IndexNavigator(layer, 1) {
        public void onIndexChanged(int index) {}
      };
    }
    
    /** Returns the controller for the given index; index 3 depends on
     * whether fading is used.
     */
    public IndexNavigator getButton(int key) {
      switch(key) {
        case 0:
          return globeButton;
        case 1:
          return selector;
        case 2:
          return textButton;
        case 3:
          // The check runs on every call, so changing the fade setting switches the controller
          // that is returned.
          if (context.isFade())
            return fadeButton;
          else
            return regularButton;
        case 4:
          return pullDownButton;
        default:
          return nullButton;
      }
    }
    
    /**
     * samples needs at least five entries, from index 0 to 4; the globe controller also receives
     * this group.
     */
    public void initButtons(SpriteGroup[] samples) {
      globeButton = new GlobeScreen
              (layer, samples[0], this, context, screenWidth);
      textButton = new TextScroller(layer, samples[2], context, screenWidth, screenHeight);
      regularButton = new ScrollController
              (layer, samples[3], context, screenWidth);
      // Shares samples[3] with the regular controller.
      fadeButton = new FeedController(layer, samples[3], context);
      
      selector = new GlobeCarousel(layer, samples[1]);
      pullDownButton = new PullDownController
              (layer, samples[4], context, screenWidth);
    }
  
  }
