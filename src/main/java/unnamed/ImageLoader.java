/*
 * Loads images through static state shared by all callers: one MediaTracker bound to a component
 * and one base directory. loadImageSync needs setComponent to have run first. setComponent also
 * clears the base directory, so setBaseDir must follow it.
 */
package unnamed;

import framework.logging.Level;
import framework.logging.Logger;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;

public class ImageLoader {

    private static MediaTracker tracker;
    private static File baseDir;

    public static void setComponent(Component aComponent) {
        tracker = new MediaTracker(aComponent);
        baseDir = null;
    }

    public static void setBaseDir(File aDir) {
        baseDir = aDir;
    }

    public static void flushImage(Image aImage) {
        if (aImage != null) {
            aImage.flush();
        }
    }

    /**
     * If interrupted, restores the thread's interrupt flag and returns without waiting further.
     */
    public static void loadImageSync(Image aImage) {
        try {
            waitForImage(aImage);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
    }

    public static Image loadImage(String aName) {
        File file = new File(baseDir, aName);

        // A missing file is only logged; an Image is still created and returned.
        if (!file.exists()) {
            Logger.log(Level.CORE, "Could not find image", aName);
        }

        return Toolkit.getDefaultToolkit().createImage(file.toString());
    }

    private static Image waitForImage(Image image) throws InterruptedException {
        MediaTracker trackr = tracker;

        trackr.addImage(image, 0);
        // Waits for every image registered with the shared tracker, not only this one.
        trackr.waitForAll();
        trackr.removeImage(image, 0);

        return image;
    }


}
