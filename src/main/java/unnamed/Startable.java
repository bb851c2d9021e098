/*
 * Declares a start step that may be interrupted while waiting.
 */
package unnamed;

public interface Startable
{
	void start() throws InterruptedException;
}
