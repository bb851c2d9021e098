/*
 * Animates the sprite named globe in a SpriteGroup by stepping through a fixed frame list as the
 * IndexNavigator superclass reports index changes. It is built with Integer.MAX_VALUE as the
 * second superclass argument and registers itself as listener. onIndexChanged sets the next frame
 * on even indexes only and wraps to the first frame after the last. The frame list comes from
 * GlobeFrames or TickerImages, chosen once from Application.popIn. begin and runForward both
 * restart at frame 0, and onClose restarts through runForward.
 */
package unnamed;

public class GlobeCarousel extends IndexNavigator implements Handler {

    /**
     * Must hold a sprite named globe that is an ImageWidget; otherwise findSprite returns null, or
     * the cast fails, when a frame is shown.
     */
    private SpriteGroup group;
    /**
     * Holds 47 frames in either layout, indexed by frameIndex.
     */
    private ImageRegion[] frames;
    /**
     * Next frame to show; it ranges from 0 to frames.length and is wrapped before use.
     */
    private int frameIndex;

    public GlobeCarousel(ListenerList aHost, SpriteGroup aGroup) {
        super(aHost, Integer.MAX_VALUE);
        group = aGroup;

        // Read only here, so changing popIn later does not change this carousel's frames.
        if (Application.popIn) {
            frames = new ImageRegion[] {
                    GlobeFrames.globeAnim01,
                    GlobeFrames.globeAnim02,
                    GlobeFrames.globeAnim03,
                    GlobeFrames.globeAnim04,
                    GlobeFrames.globeAnim05,
                    GlobeFrames.globeAnim06,
                    GlobeFrames.globeAnim07,
                    GlobeFrames.globeAnim08,
                    GlobeFrames.globeAnim09,
                    GlobeFrames.globeAnim10,
                    GlobeFrames.globeAnim11,
                    GlobeFrames.globeAnim12,
                    GlobeFrames.globeAnim13,
                    GlobeFrames.globeAnim14,
                    GlobeFrames.globeAnim15,
                    GlobeFrames.globeAnim16,
                    GlobeFrames.globeAnim17,
                    GlobeFrames.globeAnim18,
                    GlobeFrames.globeAnim19,
                    GlobeFrames.globeAnim20,
                    GlobeFrames.globeAnim21,
                    GlobeFrames.globeAnim22,
                    GlobeFrames.globeAnim23,
                    GlobeFrames.globeAnim24,
                    GlobeFrames.globeAnim25,
                    GlobeFrames.globeAnim26,
                    GlobeFrames.globeAnim27,
                    GlobeFrames.globeAnim28,
                    GlobeFrames.globeAnim29,
                    GlobeFrames.globeAnim30,
                    GlobeFrames.globeAnim31,
                    GlobeFrames.globeAnim32,
                    GlobeFrames.globeAnim33,
                    GlobeFrames.globeAnim34,
                    GlobeFrames.globeAnim35,
                    GlobeFrames.globeAnim36,
                    GlobeFrames.globeAnim37,
                    GlobeFrames.globeAnim38,
                    GlobeFrames.globeAnim39,
                    GlobeFrames.globeAnim40,
                    GlobeFrames.globeAnim41,
                    GlobeFrames.globeAnim42,
                    GlobeFrames.globeAnim43,
                    GlobeFrames.globeAnim44,
                    GlobeFrames.globeAnim45,
                    GlobeFrames.globeAnim46,
                    GlobeFrames.globeAnim47
            };
        } else {
            frames = new ImageRegion[] {
                    TickerImages.globeFrame00,
                    TickerImages.globeFrame01,
                    TickerImages.globeFrame02,
                    TickerImages.globeFrame03,
                    TickerImages.globeFrame04,
                    TickerImages.globeFrame05,
                    TickerImages.globeFrame06,
                    TickerImages.globeFrame07,
                    TickerImages.globeFrame08,
                    TickerImages.globeFrame09,
                    TickerImages.globeFrame10,
                    TickerImages.globeFrame11,
                    TickerImages.globeFrame12,
                    TickerImages.globeFrame13,
                    TickerImages.globeFrame14,
                    TickerImages.globeFrame15,
                    TickerImages.globeFrame16,
                    TickerImages.globeFrame17,
                    TickerImages.globeFrame18,
                    TickerImages.globeFrame19,
                    TickerImages.globeFrame20,
                    TickerImages.globeFrame21,
                    TickerImages.globeFrame22,
                    TickerImages.globeFrame23,
                    TickerImages.globeFrame24,
                    TickerImages.globeFrame25,
                    TickerImages.globeFrame26,
                    TickerImages.globeFrame27,
                    TickerImages.globeFrame28,
                    TickerImages.globeFrame29,
                    TickerImages.globeFrame30,
                    TickerImages.globeFrame31,
                    TickerImages.globeFrame32,
                    TickerImages.globeFrame33,
                    TickerImages.globeFrame34,
                    TickerImages.globeFrame35,
                    TickerImages.globeFrame36,
                    TickerImages.globeFrame37,
                    TickerImages.globeFrame38,
                    TickerImages.globeFrame39,
                    TickerImages.globeFrame40,
                    TickerImages.globeFrame41,
                    TickerImages.globeFrame42,
                    TickerImages.globeFrame43,
                    TickerImages.globeFrame44,
                    TickerImages.globeFrame45,
                    TickerImages.globeFrame46
            };
        }

        // Registers itself so the navigator's index changes arrive in onIndexChanged.
        setListener(this);
    }

    public void begin() {
        // Reset before super.begin, so any index reported from then on starts the sequence at the
        // first frame.
        frameIndex = 0;
        super.begin();
    }

    public void onIndexChanged(int aIndex) {
        // advance the globe one frame on every other call
        if (aIndex % 2 == 0) {
            // Wraps after the last frame: from a fresh start, successive even indexes 0, 2, 4 show
            // frames 0, 1, 2. Once frame 46 has been shown, frameIndex is 47, so the next even
            // index shows frame 0 again.
            if (frameIndex > frames.length - 1) {
                frameIndex = 0;
            }
            ((ImageWidget) group.findSprite("globe")).setImage(frames[frameIndex]);
            frameIndex++;
        }
    }

    public void onEvent(int aEvent) {
    }

    public void runForward() {
        frameIndex = 0;
        // Restarts from frame 0, with this object registered again as listener before
        // super.runForward.
        setListener(this);
        super.runForward();
    }

    /**
     * Closing does not stop the animation; it restarts it through runForward.
     */
    public void onClose() {
        runForward();
    }

}
