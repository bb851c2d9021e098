/*
 * Index navigator for the ticker menu that maps each index to an alpha on its WrappedText, and on
 * close either sends key 5 to the ticker state machine or advances the text of menu button 3.
 */
package unnamed;

public class MenuScreen extends IndexNavigator implements Handler {
   private WrappedText menu;
   private int selected;
   private TickerController ticker;
   private int focus;
   private boolean enabled;

   public MenuScreen(ListenerList list, TickerController ticker) {
      super(list, 8);
      this.ticker = ticker;
   }

   public void onIndexChanged(int index) {
      // index must be within the range of MenuButtonGroup.fadeOutAlphas.
      this.menu.setAlpha(MenuButtonGroup.fadeOutAlphas[index]);
   }

   public void onEvent(int code) {
   }

   public void onClose() {
      // setMenu must have run before, since menu is used without a check here and in
      // onIndexChanged.
      this.menu.setAlpha(MenuButtonGroup.scalePercents[0]);
      if (this.enabled) {
         this.ticker.getState().handleKey(5);
      } else {
         ((FeedController)this.ticker.getScene().getMenu().getButton(3)).advanceText();
      }

   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public void setMenu(WrappedText menu) {
      this.menu = menu;
   }

   public void setSelected(int selected) {
      this.selected = selected;
   }

   public void setFocus(int focus) {
      this.focus = focus;
   }

   public void runForward() {
      // Registers itself before the base runs, so index and close callbacks reach this object.
      this.setListener(this);
      super.runForward();
   }

   public void resetScroll() {
      // The selected value is stored as the resume index before the base scroll is reset.
      TickerController.saveResumeIndex(this.selected);
      super.resetScroll();
   }
}
