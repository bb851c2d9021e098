/*
 * Loads one composite sheet for the globe ticker scene and cuts it into named regions: the ticker
 * box, the ticker bar and 47 globe animation frames of 77 by 77 pixels. buildBackground must run
 * before buildContent, since every region is cut from the image it loads. The sheet comes from the
 * on-disc directory when that exists and from the fallback directory otherwise. The regions are
 * kept in public static fields, so other code reads them directly once buildContent has run.
 */
package unnamed;

/**
 * Globe Scene
 */
public class GlobeFrames extends BaseScene
{
	// Ticker and Progress Bar
	public static ImageRegion tickerBox;
	/**
	 * These fields are static, so all instances of the scene share them; they stay null until
	 * buildContent runs, and each later call replaces them with regions of the newly loaded sheet.
	 */
	public static ImageRegion tickerBar;
	// Globe Spin Animation
	public static ImageRegion globeAnim01;
	public static ImageRegion globeAnim02;
	public static ImageRegion globeAnim03;
	public static ImageRegion globeAnim04;
	public static ImageRegion globeAnim05;
	public static ImageRegion globeAnim06;
	public static ImageRegion globeAnim07;
	public static ImageRegion globeAnim08;
	public static ImageRegion globeAnim09;
	public static ImageRegion globeAnim10;
	public static ImageRegion globeAnim11;
	public static ImageRegion globeAnim12;
	public static ImageRegion globeAnim13;
	public static ImageRegion globeAnim14;
	public static ImageRegion globeAnim15;
	public static ImageRegion globeAnim16;
	public static ImageRegion globeAnim17;
	public static ImageRegion globeAnim18;
	public static ImageRegion globeAnim19;
	public static ImageRegion globeAnim20;
	public static ImageRegion globeAnim21;
	public static ImageRegion globeAnim22;
	public static ImageRegion globeAnim23;
	public static ImageRegion globeAnim24;
	public static ImageRegion globeAnim25;
	public static ImageRegion globeAnim26;
	public static ImageRegion globeAnim27;
	public static ImageRegion globeAnim28;
	public static ImageRegion globeAnim29;
	public static ImageRegion globeAnim30;
	public static ImageRegion globeAnim31;
	public static ImageRegion globeAnim32;
	public static ImageRegion globeAnim33;
	public static ImageRegion globeAnim34;
	public static ImageRegion globeAnim35;
	public static ImageRegion globeAnim36;
	public static ImageRegion globeAnim37;
	public static ImageRegion globeAnim38;
	public static ImageRegion globeAnim39;
	public static ImageRegion globeAnim40;
	public static ImageRegion globeAnim41;
	public static ImageRegion globeAnim42;
	public static ImageRegion globeAnim43;
	public static ImageRegion globeAnim44;
	public static ImageRegion globeAnim45;
	public static ImageRegion globeAnim46;
	public static ImageRegion globeAnim47;

	@Override
	protected void buildBackground() //Searching for image on disk
	{
		ImageLoader.setBaseDir(BaseScene.onDiscDir); //ImageLoader gets Directory from BaseScene.java
		if(!BaseScene.onDiscDir.exists()) //checks to see if Directory isn't found so it can use secondary/fallback directory
		{
			// Reached only when onDiscDir is missing; this overwrites the earlier setBaseDir call,
			// so loadImage then reads from fallbackDir.
			ImageLoader.setBaseDir(BaseScene.fallbackDir);
		}
		// The sheet goes into the inherited image field that buildContent cuts regions from, and
		// is read from whichever base directory was set last.
		image = ImageLoader.loadImage("TickerPopInComposite1.png");
	}

	protected void buildContent()
	{
		// A zero-sized region at the origin, stored on BaseScene so that it is shared beyond this
		// scene.
		BaseScene.emptyRegion = new ImageRegion(image, "empty", 0, 0, 0, 0);
		// All regions are x, y, width, height in the single composite sheet loaded by buildBackground,
		// so that image must be loaded before this runs.
		tickerBox = new ImageRegion(image, "Ticker_Box", 0, 0, 511, 405);
		// The bar sits directly under the box: the box height of 405 is the bar's y.
		tickerBar = new ImageRegion(image, "Ticker_Bar", 0, 405, 503, 66);
		// Frame 01 fills the space to the right of the bar, starting at x 503, which is the bar's
		// width.
		globeAnim01 = new ImageRegion(image, "UNI_Ticker_Globe_Anim01", 503, 405, 77, 77);
		// Frames 02 to 07 run along the row under the bar (y 471 = 405 + 66), each 77 pixels right
		// of the last: x 0, 77, 154, 231, 308, 385.
		globeAnim02 = new ImageRegion(image, "UNI_Ticker_Globe_Anim02", 0, 471, 77, 77);
		globeAnim03 = new ImageRegion(image, "UNI_Ticker_Globe_Anim03", 77, 471, 77, 77);
		globeAnim04 = new ImageRegion(image, "UNI_Ticker_Globe_Anim04", 154, 471, 77, 77);
		globeAnim05 = new ImageRegion(image, "UNI_Ticker_Globe_Anim05", 231, 471, 77, 77);
		globeAnim06 = new ImageRegion(image, "UNI_Ticker_Globe_Anim06", 308, 471, 77, 77);
		globeAnim07 = new ImageRegion(image, "UNI_Ticker_Globe_Anim07", 385, 471, 77, 77);
		// Frames 08 to 12 stack in the column right of the box (x 511 is the box width), with y
		// stepping by 77 from 0 to 308.
		globeAnim08 = new ImageRegion(image, "UNI_Ticker_Globe_Anim08", 511, 0, 77, 77);
		globeAnim09 = new ImageRegion(image, "UNI_Ticker_Globe_Anim09", 511, 77, 77, 77);
		globeAnim10 = new ImageRegion(image, "UNI_Ticker_Globe_Anim10", 511, 154, 77, 77);
		globeAnim11 = new ImageRegion(image, "UNI_Ticker_Globe_Anim11", 511, 231, 77, 77);
		globeAnim12 = new ImageRegion(image, "UNI_Ticker_Globe_Anim12", 511, 308, 77, 77);
		// Frame 13 ends row 471 at x 462 = 385 + 77 but sits 11 pixels lower; the frames at x 462
		// in the rows below keep that 11-pixel offset.
		globeAnim13 = new ImageRegion(image, "UNI_Ticker_Globe_Anim13", 462, 482, 77, 77);
		// From here the rows are 77 apart (548, 625, 702, 779, 856), each with six frames at x 0
		// to 385 and a seventh at x 462, except the last row, which has only six.
		globeAnim14 = new ImageRegion(image, "UNI_Ticker_Globe_Anim14", 0, 548, 77, 77);
		globeAnim15 = new ImageRegion(image, "UNI_Ticker_Globe_Anim15", 77, 548, 77, 77);
		globeAnim16 = new ImageRegion(image, "UNI_Ticker_Globe_Anim16", 154, 548, 77, 77);
		globeAnim17 = new ImageRegion(image, "UNI_Ticker_Globe_Anim17", 231, 548, 77, 77);
		globeAnim18 = new ImageRegion(image, "UNI_Ticker_Globe_Anim18", 308, 548, 77, 77);
		globeAnim19 = new ImageRegion(image, "UNI_Ticker_Globe_Anim19", 385, 548, 77, 77);
		globeAnim20 = new ImageRegion(image, "UNI_Ticker_Globe_Anim20", 462, 559, 77, 77);
		globeAnim21 = new ImageRegion(image, "UNI_Ticker_Globe_Anim21", 0, 625, 77, 77);
		globeAnim22 = new ImageRegion(image, "UNI_Ticker_Globe_Anim22", 77, 625, 77, 77);
		globeAnim23 = new ImageRegion(image, "UNI_Ticker_Globe_Anim23", 154, 625, 77, 77);
		globeAnim24 = new ImageRegion(image, "UNI_Ticker_Globe_Anim24", 231, 625, 77, 77);
		globeAnim25 = new ImageRegion(image, "UNI_Ticker_Globe_Anim25", 308, 625, 77, 77);
		globeAnim26 = new ImageRegion(image, "UNI_Ticker_Globe_Anim26", 385, 625, 77, 77);
		globeAnim27 = new ImageRegion(image, "UNI_Ticker_Globe_Anim27", 462, 636, 77, 77);
		globeAnim28 = new ImageRegion(image, "UNI_Ticker_Globe_Anim28", 0, 702, 77, 77);
		globeAnim29 = new ImageRegion(image, "UNI_Ticker_Globe_Anim29", 77, 702, 77, 77);
		globeAnim30 = new ImageRegion(image, "UNI_Ticker_Globe_Anim30", 154, 702, 77, 77);
		globeAnim31 = new ImageRegion(image, "UNI_Ticker_Globe_Anim31", 231, 702, 77, 77);
		globeAnim32 = new ImageRegion(image, "UNI_Ticker_Globe_Anim32", 308, 702, 77, 77);
		globeAnim33 = new ImageRegion(image, "UNI_Ticker_Globe_Anim33", 385, 702, 77, 77);
		globeAnim34 = new ImageRegion(image, "UNI_Ticker_Globe_Anim34", 462, 713, 77, 77);
		globeAnim35 = new ImageRegion(image, "UNI_Ticker_Globe_Anim35", 0, 779, 77, 77);
		globeAnim36 = new ImageRegion(image, "UNI_Ticker_Globe_Anim36", 77, 779, 77, 77);
		globeAnim37 = new ImageRegion(image, "UNI_Ticker_Globe_Anim37", 154, 779, 77, 77);
		globeAnim38 = new ImageRegion(image, "UNI_Ticker_Globe_Anim38", 231, 779, 77, 77);
		globeAnim39 = new ImageRegion(image, "UNI_Ticker_Globe_Anim39", 308, 779, 77, 77);
		globeAnim40 = new ImageRegion(image, "UNI_Ticker_Globe_Anim40", 385, 779, 77, 77);
		globeAnim41 = new ImageRegion(image, "UNI_Ticker_Globe_Anim41", 462, 790, 77, 77);
		globeAnim42 = new ImageRegion(image, "UNI_Ticker_Globe_Anim42", 0, 856, 77, 77);
		globeAnim43 = new ImageRegion(image, "UNI_Ticker_Globe_Anim43", 77, 856, 77, 77);
		globeAnim44 = new ImageRegion(image, "UNI_Ticker_Globe_Anim44", 154, 856, 77, 77);
		globeAnim45 = new ImageRegion(image, "UNI_Ticker_Globe_Anim45", 231, 856, 77, 77);
		globeAnim46 = new ImageRegion(image, "UNI_Ticker_Globe_Anim46", 308, 856, 77, 77);
		globeAnim47 = new ImageRegion(image, "UNI_Ticker_Globe_Anim47", 385, 856, 77, 77);
	}

	/**
	 * Adds nothing; this scene has no overlay layer of its own.
	 */
	protected void buildOverlay(){}

}
