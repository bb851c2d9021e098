/*
 * Static logging front that forwards messages, exceptions and throwables to one ConsoleLogger
 * sink, filtering only plain messages by severity.
 */
package unnamed;

public class ErrorLog {
   private static ErrorHandler sink;
   private static int level;

   public static int getLevel() {
      return level;
   }

   public static void log(String message, int severity) {
      // Lower numbers pass: with the default level 200, a message at 300 or 400 is dropped.
      if (severity <= level) {
         sink.reportError(message, severity);
      }

   }

   public static void logException(Exception exception, boolean printStackTrace) {
      sink.handleException(exception, printStackTrace);
   }

   public static void logThrowable(Throwable throwable) {
      sink.handleThrowable(throwable);
   }

   public static void flushLog() {
      sink.reset();
   }

   static {
      sink = new ConsoleLogger();
      level = 200;
   }
}
