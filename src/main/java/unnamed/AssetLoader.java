/*
 * Loads the ticker's base image from primaryPath, or from secondaryPath when the primary directory
 * is absent, and cuts its drawing regions from that image.
 */
package unnamed;

import java.io.File;

public class AssetLoader extends GlobeScreenBase{

	protected void initImages() {
		File base = new File(primaryPath);
		ImageLoader.setBaseDir(base);
		if (!base.exists()) {
			ImageLoader.setBaseDir(new File(secondaryPath));
		}
		
		baseImage = ImageLoader.loadImage("UniTicker_FuturaHvy_27pt.png");
		overlayImage = null;
	}
	
	protected void initRegions() {
		buttonRegion = new ImageRegion(baseImage, "UniTickerBody", 0, 0, 1555, 36);
		// The disabled region is zero-sized, so it covers none of the image.
		buttonDisabledRegion = new ImageRegion(baseImage, "empty", 0, 0, 0, 0);
	}
	
	protected void initLayout() {
		
	}
}
