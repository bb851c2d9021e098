/*
 * Carries one ticker report as a ResultTask: configure stores the loader, URL, callback and code,
 * call sends the report and yields an empty string, and onComplete logs any failure.
 */
package unnamed;

/**
 * Runs one report through the loader on a worker. The loader receives reportCode whether or not the
 * report failed.
 */
public class FeedLoadTask implements ResultTask {
   private final TickerController controller;
   private TickerReporter loader;
   private String url;
   private EventSink callback;
   private int reportCode;

   public FeedLoadTask(TickerController controller) {
      this.controller = controller;
   }

   public void configure(TickerReporter loader, String url, EventSink callback, int reportCode) {
      this.loader = loader;
      this.url = url;
      this.callback = callback;
      this.reportCode = reportCode;
   }

   public Object call() throws Throwable {
      if (this.loader != null) {
         this.loader.reportSafely(this.url, this.callback);
      }

      return "";
   }

   /**
    * Any code other than 1 counts as failure; loader must have been set by configure, since it is
    * used here without a check.
    */
   public void onComplete(int code, Object value, Throwable t) {
      if (code != 1) {
         ErrorLog.log("Reporting error during " + this.reportCode, 400);
      }

      this.loader.handleEvent(this.reportCode);
   }
}
