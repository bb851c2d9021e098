package unnamed;

public class ButtonItem extends TickerElementBase {

    private ImageElement view;

    public ButtonItem(TickerController aTicker, String aImage,
            int aX, int aY, int aGroup, int aW, int aH, int aPct, int aMax) {
        super(aTicker);
        view = new ImageElement(element, aImage, aX, aY, aW, aH, aGroup, BaseScene.sharedRegister);
        // aPct is a transparency percentage: 30 gives opacity 70. aMax is not used.
        view.setX(100 - aPct);
    }

    public void initialize() {
        view.setContainer(element);
    }

    public Drawable createDrawable() {
        return view;
    }



}
