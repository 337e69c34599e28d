package org.lanmetec.tools;

/**
 * Defines an operation that can be stopped.
 */
public interface Cancellable {

	/**
	 * Stops an operation.
	 */
	void stop();
}
