/*
 * Callback that ConnectionTimer invokes when its delay runs out.
 */
package unnamed;

public interface ConnectionTimeoutListener
{
    void onConnectionTimeout();
}
