/*
 * ErrorHandler that prints everything to standard output; log levels are ignored, and reset does
 * nothing.
 */
package unnamed;

/**
 * Logs to system console.
 */
public class ConsoleLogger implements ErrorHandler {
  
  public ConsoleLogger() {}
  
  public void reportError(String message, int logLevel) {
    System.out.println(message);
  }
  
  public void handleException(Exception e, boolean printStackTrace) {
    if (printStackTrace)
      e.printStackTrace();
    else
      System.out.println(e.getClass() + " " + e.getMessage());
  }

  public void handleThrowable(Throwable t) {
    logThrowableAt(t, 200);
  }
  
  public void logThrowableAt(Throwable t, int level) {
    // The class name and the message are joined with no separator.
    reportError(t.getClass() + t.getMessage(), level);
    t.printStackTrace();
  }

  public void reset() {
  }
  
}
