package unnamed;

// state machine of main menu for different interactions
public class MenuStateMachine {
  // Current menu state
  public int state;
  // Application context
  public TickerController context;
  // indicate if menu is paused
  private boolean suspended;


  public MenuStateMachine(TickerController context) {
    this.context = context;
  }

  /**
   * Set current state of menu.
   */
  public void setState(int state) {
    this.state = state;
  }

  /**
   * Get current state menu is in.
   */
  public int getState() {
    return state;
  }

  /**
   * Method which handles menu interactions - used for key presses and handling
   * events.
   */
  public void handleKey(int key) {
    // The key doubles as the new state, which is stored after the switch even when a branch
    // recursed.
    switch (key) {
    case 0:
      if (!suspended) {
                applyToAll(context.getScene().getScreen(0), true);
                context.getScene().getMenu().getButton(0).runForward();
      }
      break;
    case 1:
      // Handle key while paused
      if (suspended) {
        // While suspended, key 1 is redirected to the step-back of key 5.
        handleKey(5);
        break;
      }

      // Play the click sound when the host is ready and not popped in
      if (context.getHost().isReady() && !Application.popIn) {
        AudioChannel.clickSound.start();
      }
      
      applyToAll(context.getScene().getScreen(2), true);
      context.getScene().getMenu().getButton(2).runForward();
      break;
    case 2:
      // Handle key while paused
      if (suspended && state == 1) {
        handleKey(5);
        break;
      } else if (suspended) {
        applyToAll(context.getScene().getScreen(4), false);
        suspend();
        break;
      }

      // Coming from state 1: show and start button 3
      if (state == 1) {
        applyToAll(context.getScene().getScreen(3), true);
        if (context.isFade())
          context.getScene().getMenu().getButton(3).runForward();
        else
          context.getScene().getMenu().getButton(3).
          runFromStart();
        break;
      }
      if (context.isFade()) {
        ((FeedController)
            context.getScene().getMenu().getButton(3)).deactivateItems();
      } else {
        ((ScrollController)
            context.getScene().getMenu().getButton(3)).setActive(false);
      }
      break;
    case 3:
      applyToAll(context.getScene().getScreen(4), true);
      context.getScene().getMenu().getButton(4).runForward();
      
      break;
    case 4:
      ((PullDownController)
          context.getScene().getMenu().getButton(4)).jumpToClosing();
      break;
    case 5:
      applyToAll(context.getScene().getScreen(3), false);
      context.getScene().getMenu().getButton(2).runBackward();
      
      break;
    case 6:
      applyToAll(context.getScene().getScreen(2), false);
      context.getScene().getMenu().getButton(0).runBackward();
      
      break;
    default:
      break;
    }

    // Cache new state
    state = key;
  }

  public void resume() {
        suspended = false;
        // Clears the flag first, so key 0 is not ignored.
        handleKey(0);
  }

  /**
   * Pause current interaction.
   */
  public void suspend() {
        suspended = true;
        // Unwinds according to the current state. Some cases change state and suspend again, for
        // example state 4 falls back to 2.
        switch (state) {
        case 0:
          handleKey(6);
          break;
        case 1:
          handleKey(5);
          break;
        case 2:
          if (context.isFade()) {
                ((FeedController) context.getScene().getMenu().
                getButton(3)).stop();
          } else {
                ((ScrollController) context.getScene().getMenu().
                getButton(3)).stop();
          }
          break;
        case 3:
          ((PullDownController) context.getScene().getMenu().
              getButton(4)).jumpToClosing();
          state = 4;
          break;
        case 4:
          // Fall back to state 2 and suspend that
          state = 2;
          suspend();
          break;
        case 6:
          applyToAll(context.getScene().getScreen(0), false);
          context.onShow();
          break;
    default:
      break;
    }
  }

  private void applyToAll(SpriteGroup group, boolean visible) {
    for (Drawable d : group.getSprites()) {
      d.setVisible(visible);
    }
  }

}
