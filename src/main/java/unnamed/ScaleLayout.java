package unnamed;

/**
 * Fills the shared static tables in MenuButtonGroup, so each new instance overwrites them for
 * every group.
 */
public class ScaleLayout extends MenuButtonGroup {
	public ScaleLayout(ListenerList listeners, TickerController controller, int width, int height) {
		super(listeners, controller, width, height);
		
		MenuButtonGroup.buttonIds = new int[] {
			width - 481,
			width - 390,
			width - 288,
			width - 187,
			width - 85,
			width + 16
		};
		
		MenuButtonGroup.stateIds = new int[] {
			-60,
			63,
			126,
			189,
			252
		};
		
		MenuButtonGroup.textIds = new int[] {
			height - 400,
			height - 371,
			height - 342,
			height - 313,
			height - 284,
			height - 255,
			height - 226,
			height - 197,
			height - 168,
			height - 139,
			height - 110,
			height - 81,
			height - 52,
			height - 23,
			height - 6
		};
		
		MenuButtonGroup.sizeIds = new int[] {
			0,
			15,
			30,
			45,
			60,
			75,
			90,
			100
		};
		
		MenuButtonGroup.alphaIds = new int[] {
			100,
			90,
			75,
			60,
			45,
			30,
			15,
			0		
		};
		
		MenuButtonGroup.timingIds = new int[] {
			0,
			20,
			40,
			60,
			80,
			100	
		};
		
		MenuButtonGroup.layoutIds = new int[20];

		// step = (end - start) / maxIndex, recomputed from the remaining distance
		int step = (height - 6 - (height - 400)) / 19;
		MenuButtonGroup.layoutIds[0] = height - 400;
		MenuButtonGroup.layoutIds[19] = height - 6;
		for(int i = 1; i < 19; i++) {
			MenuButtonGroup.layoutIds[i] = MenuButtonGroup.layoutIds[i - 1] + step;
			step = (height - 6 - MenuButtonGroup.layoutIds[i])/(19 - i);
		}

		MenuButtonGroup.colorIds = new int[20];
		MenuButtonGroup.offsetIds = new int[20];	
		
		// Initialize first and last values; every colorIds entry equals colorIds[0]
		MenuButtonGroup.colorIds[0] = width + 12;
		MenuButtonGroup.offsetIds[0] = height - 400;
		
		MenuButtonGroup.colorIds[19] = width + 12;
		MenuButtonGroup.offsetIds[19] = height - 6;

		step = (MenuButtonGroup.offsetIds[19] - MenuButtonGroup.offsetIds[0]) /  19;
		
		// Same spreading as above: offsetIds runs from height - 400 to height - 6 in 19 steps.
		for(int i = 1; i < 19; i++) {
			MenuButtonGroup.colorIds[i] = MenuButtonGroup.colorIds[0];
			MenuButtonGroup.offsetIds[i] = MenuButtonGroup.offsetIds[i - 1] + step;
			step = (MenuButtonGroup.offsetIds[19] - MenuButtonGroup.offsetIds[i])/(19 - i);
		}
		
		MenuButtonGroup.labelIds = new int[24];

		// The first step is negative, (875 - 1598) / 23 = -31, but every later step is recomputed
		// toward width + 825, so the walk still ends there.
		step = ((width + 875) - (width + 1598)) / 23;
		MenuButtonGroup.labelIds[0] = width + 102;
		MenuButtonGroup.labelIds[23] = width + 825;
		for(int i = 1; i < 23; i++) {
			MenuButtonGroup.labelIds[i] = MenuButtonGroup.labelIds[i - 1] + step;
			step = (width + 825 - MenuButtonGroup.labelIds[i])/(23 - i);
		}
		
		MenuButtonGroup.imageIds = new int[21];	
		
		// The first step is (width + 202) / 20, which depends on width; later steps are recomputed
		// toward width + 142.
		step = (width + 202) / 20;
		
		MenuButtonGroup.imageIds[0] = width - 170;
		MenuButtonGroup.imageIds[20] = width + 142;
		for(int i = 1; i < 20; i++) {
			MenuButtonGroup.imageIds[i] = MenuButtonGroup.imageIds[i - 1] + step;
			step = (width + 142 - MenuButtonGroup.imageIds[i]) / (20 - i);
		}
	}
}
