/*
 * Implements DiscPlayer by routing calls two ways. Playback and painting calls go to a GameView
 * that start creates with this object and aActive. Host queries go to the delegate set by
 * setDelegate. Most delegate calls catch and print any exception and fall back to false, null or
 * nothing. isOnline, isReady, createImage, isActive and getRootContainer let exceptions through.
 * start must run before stop, isFeedOk, advanceAnimations, the ticker calls and paint.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Image;

public class DelegatingView implements DiscPlayer {


    private DiscPlayer delegate;
    private GameView engine;


    public DelegatingView() {
    }

    public void setDelegate(DiscPlayer aDelegate) {
        delegate = aDelegate;
    }

    /**
     * Each call creates and starts a new GameView.
     */
    public void start(boolean aActive) throws Exception {
        engine = new GameView(this, aActive);
        engine.start();
    }

    public void stop() {
        engine.stop();
    }

    public Boolean isFeedOk() {
        return new Boolean(engine.isFeedOk());
    }

    /**
     * Unboxes both arguments, so a null Integer throws NullPointerException.
     */
    public void advanceAnimations(Integer aX, Integer aY) {
        engine.advanceAnimations(aX.intValue(), aY.intValue());
    }

    public void startTicker() {
        engine.startTicker();
    }

    public void stopTicker(Boolean aActive) {
        engine.stopTicker(aActive.booleanValue());
    }

    /**
     * Only true is forwarded; setVisible(false) does nothing.
     */
    public void setVisible(boolean x) {
        if (x) {
            try {
                delegate.setVisible(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void handle(ResultTask aTask) {
        try {
            delegate.handle(aTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void repaintArea(int aX1, int aY1, int aX2, int aY2) {
    }

    public boolean isAllowed(String module, String menu, String function) {
        try {
            return delegate.isAllowed(module, menu, function);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getDiscId() {
        try {
            return delegate.getDiscId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getLanguage() {
        try {
            return delegate.getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isOnline() {
        return delegate.isOnline();
    }

    public boolean isReady() {
        return delegate.isReady();
    }

    public Image createImage(int aWidth, int aHeight) {
        return delegate.createImage(aWidth, aHeight);
    }

    public void disposeImage(Image aImage) {
        try {
            delegate.disposeImage(aImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isActive() {
        return delegate.isActive();
    }

    public Container getRootContainer() {
        return delegate.getRootContainer();
    }

    public void visit(Startable aStartable) {
        try {
            delegate.visit(aStartable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void paint(Graphics2D aGraphics) {
        engine.paint(aGraphics);
    }

}
