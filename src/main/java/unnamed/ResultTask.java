package unnamed;

/**
 * Work submitted through TickerController.submitTask. onError receives a code, the result and the
 * error.
 */
public interface ResultTask {
   Object call() throws Throwable;

   void onError(int code, Object result, Throwable error);
}
