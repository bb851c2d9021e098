/*
 * Callback interface with one method for a lost connection and one for a regained one.
 */
package com.lormevio.bdlive.core;

public interface ConnectionListener
{
	public void onConnectionLost();
	public void onConnectionGained();
}
