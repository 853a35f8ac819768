/* Stand-in for outside code: the publishing services. */
package com.ralnoro.services;

/** A failure to deliver a package. */
public class TransportException extends Exception {
	public TransportException(String message, Throwable cause) {
		super(message, cause);
	}
}
