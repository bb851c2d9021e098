/*
 * The constructor fills MenuButtonGroup's static animation tables relative to width and height:
 * step positions, scale and alpha sequences, and per-frame positions. Because these tables are
 * static, the most recently constructed ScaleLayout sets them for every user of MenuButtonGroup.
 * The frame tables use integer interpolation with the first and last entries set exactly.
 */
package unnamed;

public class ScaleLayout extends MenuButtonGroup {
	public ScaleLayout(ListenerList listeners, TickerController controller, int width, int height) {
		super(listeners, controller, width, height);
		
		MenuButtonGroup.barXSteps = new int[] {
			width - 481,
			width - 390,
			width - 288,
			width - 187,
			width - 85,
			width + 16
		};
		
		MenuButtonGroup.globeXSteps = new int[] {
			-60,
			63,
			126,
			189,
			252
		};
		
		MenuButtonGroup.pullDownYSteps = new int[] {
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
		
		// Eight scale steps from 0 to 100. fadeOutAlphas runs the same values in reverse, and
		// fadeInAlphas rises in six steps of 20.
		MenuButtonGroup.scalePercents = new int[] {
			0,
			15,
			30,
			45,
			60,
			75,
			90,
			100
		};
		
		MenuButtonGroup.fadeOutAlphas = new int[] {
			100,
			90,
			75,
			60,
			45,
			30,
			15,
			0		
		};
		
		MenuButtonGroup.fadeInAlphas = new int[] {
			0,
			20,
			40,
			60,
			80,
			100	
		};
		
		MenuButtonGroup.pullDownYLine = new int[20];

		// step = (end - start) / maxIndex, recomputed from the remaining distance
		int step = (height - 6 - (height - 400)) / 19;
		MenuButtonGroup.pullDownYLine[0] = height - 400;
		MenuButtonGroup.pullDownYLine[19] = height - 6;
		// The distance is 394. The first step is 394/19 = 20, giving height - 380; the next is
		// 374/18 = 20. The truncated remainders build up until later steps become 21, and the last
		// computed entry reaches height - 6 exactly.
		for(int i = 1; i < 19; i++) {
			MenuButtonGroup.pullDownYLine[i] = MenuButtonGroup.pullDownYLine[i - 1] + step;
			step = (height - 6 - MenuButtonGroup.pullDownYLine[i])/(19 - i);
		}

		MenuButtonGroup.pullDownXFrames = new int[20];
		MenuButtonGroup.pullDownYFrames = new int[20];	
		
		// Initialize first and last values; every pullDownXFrames entry equals pullDownXFrames[0]
		MenuButtonGroup.pullDownXFrames[0] = width + 12;
		MenuButtonGroup.pullDownYFrames[0] = height - 400;
		
		MenuButtonGroup.pullDownXFrames[19] = width + 12;
		MenuButtonGroup.pullDownYFrames[19] = height - 6;

		step = (MenuButtonGroup.pullDownYFrames[19] - MenuButtonGroup.pullDownYFrames[0]) /  19;
		
		// Same spreading as above: pullDownYFrames runs from height - 400 to height - 6 in 19 steps.
		for(int i = 1; i < 19; i++) {
			MenuButtonGroup.pullDownXFrames[i] = MenuButtonGroup.pullDownXFrames[0];
			MenuButtonGroup.pullDownYFrames[i] = MenuButtonGroup.pullDownYFrames[i - 1] + step;
			step = (MenuButtonGroup.pullDownYFrames[19] - MenuButtonGroup.pullDownYFrames[i])/(19 - i);
		}
		
		MenuButtonGroup.barXFrames = new int[24];

		// -723/23 truncates toward zero to -31, so barXFrames[1] is width + 71, left of frame 0.
		// The recomputed step (754/22 = 34) then moves rightward toward width + 825.
		step = ((width + 875) - (width + 1598)) / 23;
		MenuButtonGroup.barXFrames[0] = width + 102;
		MenuButtonGroup.barXFrames[23] = width + 825;
		for(int i = 1; i < 23; i++) {
			MenuButtonGroup.barXFrames[i] = MenuButtonGroup.barXFrames[i - 1] + step;
			step = (width + 825 - MenuButtonGroup.barXFrames[i])/(23 - i);
		}
		
		MenuButtonGroup.globeXFrames = new int[21];	
		
		// The first step depends on width alone. With width 1920 it is 2122/20 = 106, giving frame
		// 1 at 1856; the next step is (2062 - 1856)/19 = 10.
		step = (width + 202) / 20;
		
		MenuButtonGroup.globeXFrames[0] = width - 170;
		MenuButtonGroup.globeXFrames[20] = width + 142;
		for(int i = 1; i < 20; i++) {
			MenuButtonGroup.globeXFrames[i] = MenuButtonGroup.globeXFrames[i - 1] + step;
			step = (width + 142 - MenuButtonGroup.globeXFrames[i]) / (20 - i);
		}
	}
}
