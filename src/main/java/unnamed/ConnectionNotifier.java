/*
 * Passes connection-lost and connection-gained events to every registered listener, in the order
 * they were registered. A single static lock, shared by all instances, guards the list. Adding a
 * listener therefore waits for any broadcast in progress, and listeners run while the lock is
 * held.
 */
package unnamed;

import com.lormevio.bdlive.core.ConnectionListener;

import java.util.ArrayList;

public class ConnectionNotifier implements ConnectionListener {

	private ArrayList listeners = new ArrayList();

	private static final Object lock = new Object();

	public void addListener(ConnectionListener listener) {
		synchronized (lock) {
			listeners.add(listener);
		}
	}

	public void onConnectionLost() {
		synchronized (lock) {
			for (int i = 0; i < this.listeners.size(); i++) {
				ConnectionListener listener = (ConnectionListener) listeners.get(i);
				listener.onConnectionLost();
			}
		}
	}

	public void onConnectionGained() {
		synchronized (lock) {
			for (int i = 0; i < this.listeners.size(); i++) {
				ConnectionListener listener = (ConnectionListener) listeners.get(i);
				listener.onConnectionGained();
			}
		}
	}

}
