package unnamed;

/**
 * Work submitted through TickerController.submitTask. onComplete receives a code, the result and the
 * error.
 */
public interface ResultTask {
   Object call() throws Throwable;

   void onComplete(int code, Object result, Throwable error);
}
