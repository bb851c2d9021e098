/*
 * Shows one image as a ticker element, with position, size, layer and opacity fixed at
 * construction; initialize attaches it to the inherited element, and getDrawable exposes it for
 * painting.
 */
package unnamed;

public class ButtonItem extends TickerElementBase {

    private ImageElement view;

    public ButtonItem(TickerController aTicker, String aImage,
            int aX, int aY, int aLayer, int aW, int aH, int aPct, int aAlign) {
        super(aTicker);
        view = new ImageElement(element, aImage, aX, aY, aW, aH, aLayer, BaseScene.emptyRegion);
        // aPct is a transparency percentage: 30 gives opacity 70. aAlign is not used.
        view.setAlpha(100 - aPct);
    }

    public void initialize() {
        view.setContainer(element);
    }

    public Drawable getDrawable() {
        return view;
    }



}
