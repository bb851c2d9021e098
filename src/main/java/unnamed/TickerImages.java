package unnamed;

/**
 * Side-layout scene: the small globe's 47 frames, its glow, the top bar's left end and the
 * pull-down's left edge, all cut from one composite image.
 */
public class TickerImages extends BaseScene
{
	// Globe Spin Animation
	public static ImageRegion globeFrame00;
	/**
	 * Static and filled by buildContent, so every build of this scene replaces the regions that
	 * all readers see.
	 */
	public static ImageRegion globeFrame01;
	public static ImageRegion globeFrame02;
	public static ImageRegion globeFrame03;
	public static ImageRegion globeFrame04;
	public static ImageRegion globeFrame05;
	public static ImageRegion globeFrame06;
	public static ImageRegion globeFrame07;
	public static ImageRegion globeFrame08;
	public static ImageRegion globeFrame09;
	public static ImageRegion globeFrame10;
	public static ImageRegion globeFrame11;
	public static ImageRegion globeFrame12;
	public static ImageRegion globeFrame13;
	public static ImageRegion globeFrame14;
	public static ImageRegion globeFrame15;
	public static ImageRegion globeFrame16;
	public static ImageRegion globeFrame17;
	public static ImageRegion globeFrame18;
	public static ImageRegion globeFrame19;
	public static ImageRegion globeFrame20;
	public static ImageRegion globeFrame21;
	public static ImageRegion globeFrame22;
	public static ImageRegion globeFrame23;
	public static ImageRegion globeFrame24;
	public static ImageRegion globeFrame25;
	public static ImageRegion globeFrame26;
	public static ImageRegion globeFrame27;
	public static ImageRegion globeFrame28;
	public static ImageRegion globeFrame29;
	public static ImageRegion globeFrame30;
	public static ImageRegion globeFrame31;
	public static ImageRegion globeFrame32;
	public static ImageRegion globeFrame33;
	public static ImageRegion globeFrame34;
	public static ImageRegion globeFrame35;
	public static ImageRegion globeFrame36;
	public static ImageRegion globeFrame37;
	public static ImageRegion globeFrame38;
	public static ImageRegion globeFrame39;
	public static ImageRegion globeFrame40;
	public static ImageRegion globeFrame41;
	public static ImageRegion globeFrame42;
	public static ImageRegion globeFrame43;
	public static ImageRegion globeFrame44;
	public static ImageRegion globeFrame45;
	public static ImageRegion globeFrame46;
	// Globe glow, top bar and pull-down edge
	public static ImageRegion globeGlow;
	public static ImageRegion topbarLeft;
	public static ImageRegion pulldownBgLeft;

	protected void buildBackground()
	{
		// The disc directory is tried first; the fallback is used only when it does not exist.
		ImageLoader.setBaseDir(BaseScene.onDiscDir);
		if(!BaseScene.onDiscDir.exists())
		{
			ImageLoader.setBaseDir(BaseScene.fallbackDir);
		}
		// The base directory must be set before this load, which resolves the name against it.
		image = ImageLoader.loadImage("TickerSideComposite1.png");
	}

	protected void buildContent()
	{
		// The zero-size "empty" region is published through BaseScene, as the pop-in scene does.
		BaseScene.emptyRegion = new ImageRegion(image, "empty", 0, 0, 0, 0);
		// The composite is 940x657: globe frames are 100x100 tiles, eight to a row (frame n at
		// x 100*(n%8), y 100*(n/8)); the glow (140x140) and the pull-down edge (38x297) stand in the
		// column at x 800, and the top bar end (212x57) below the frames at y 600.
		globeFrame00 = frame(0);
		globeFrame01 = frame(1);
		globeFrame02 = frame(2);
		globeFrame03 = frame(3);
		globeFrame04 = frame(4);
		globeFrame05 = frame(5);
		globeFrame06 = frame(6);
		globeFrame07 = frame(7);
		globeFrame08 = frame(8);
		globeFrame09 = frame(9);
		globeFrame10 = frame(10);
		globeFrame11 = frame(11);
		globeFrame12 = frame(12);
		globeFrame13 = frame(13);
		globeFrame14 = frame(14);
		globeFrame15 = frame(15);
		globeFrame16 = frame(16);
		globeFrame17 = frame(17);
		globeFrame18 = frame(18);
		globeFrame19 = frame(19);
		globeFrame20 = frame(20);
		globeFrame21 = frame(21);
		globeFrame22 = frame(22);
		globeFrame23 = frame(23);
		globeFrame24 = frame(24);
		globeFrame25 = frame(25);
		globeFrame26 = frame(26);
		globeFrame27 = frame(27);
		globeFrame28 = frame(28);
		globeFrame29 = frame(29);
		globeFrame30 = frame(30);
		globeFrame31 = frame(31);
		globeFrame32 = frame(32);
		globeFrame33 = frame(33);
		globeFrame34 = frame(34);
		globeFrame35 = frame(35);
		globeFrame36 = frame(36);
		globeFrame37 = frame(37);
		globeFrame38 = frame(38);
		globeFrame39 = frame(39);
		globeFrame40 = frame(40);
		globeFrame41 = frame(41);
		globeFrame42 = frame(42);
		globeFrame43 = frame(43);
		globeFrame44 = frame(44);
		globeFrame45 = frame(45);
		globeFrame46 = frame(46);
		// The glow spans x 800 to 940, the composite's right edge; the pull-down edge starts where
		// the glow ends (y 140) and runs to y 437.
		globeGlow = new ImageRegion(image, "UniTicker_Globe_Glow", 800, 0, 140, 140);
		pulldownBgLeft = new ImageRegion(image, "UniTicker_pulldown_BG_left", 800, 140, 38, 297);
		// Frames end at y 600 (row 5, frames 40..46), so the bar end fills y 600 to 657, the
		// composite's bottom.
		topbarLeft = new ImageRegion(image, "UniTicker_topbar_left", 0, 600, 212, 57);
	}

	/**
	 * Nothing is drawn over this scene's content.
	 */
	protected void buildOverlay(){}

	private ImageRegion frame(int n)
	{
		// Frame 46 is at 600,500. The name suffix is not padded, e.g. "UniTicker_Globe_Anim7".
		return new ImageRegion(image, "UniTicker_Globe_Anim" + n, 100 * (n % 8), 100 * (n / 8), 100, 100);
	}

}
