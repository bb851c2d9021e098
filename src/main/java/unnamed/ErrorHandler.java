/*
 * Contract for reporting errors with a severity and for handling exceptions or throwables.
 */
package unnamed;

public interface ErrorHandler
{
    void reportError(final String message, final int severity);
    void handleException(Exception e, final boolean printStackTrace);
    void handleThrowable(Throwable t);
    void reset();
}
