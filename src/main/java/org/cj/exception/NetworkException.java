package org.cj.exception;

/**
 * The server could not be reached, or answered with an HTTP error.
 */
public class NetworkException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetworkException(String message, Throwable cause) {
		super(message, cause);
	}
}
