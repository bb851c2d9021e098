/*
 * Abstract base for screens built from a base image and an optional overlay image, which callers
 * load or flush synchronously through ImageLoader. The images and regions are static, so all
 * instances share them.
 */
package unnamed;

import java.awt.Image;
import java.io.File;

public abstract class GlobeScreenBase
{
    protected static Image baseImage;
    protected static Image overlayImage;
    public static ImageRegion buttonRegion;
    public static ImageRegion buttonFocusRegion;
    public static ImageRegion buttonDisabledRegion;
    /**
     * Both paths join the bluray.vfs.root system property with BDMV, JAR and a numbered folder.
     */
    protected static final String primaryPath= System.getProperty("bluray.vfs.root") + File.separator + "BDMV" + File.separator + "JAR" + File.separator + 89001;
    protected static final String secondaryPath= System.getProperty("bluray.vfs.root") + File.separator + "BDMV" + File.separator + "JAR" + File.separator + 89011;

    public GlobeScreenBase()
    {
        // These subclass methods run from this constructor, before the subclass's field
        // initializers and constructor body.
        initImages();
        initRegions();
        initLayout();
    }

    public void loadImages()
    {
        ImageLoader.loadImageSync(baseImage);
        if(overlayImage != null)
            ImageLoader.loadImageSync(overlayImage);
    }

    public void flushImages()
    {
        ImageLoader.flushImage(baseImage);
        if(overlayImage != null)
            ImageLoader.flushImage(overlayImage);
    }

    protected abstract void initImages();

    protected abstract void initRegions();

    protected abstract void initLayout();

}
