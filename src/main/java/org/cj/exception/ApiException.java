package org.cj.exception;

/**
 * The server refused the call (its error code and message), or no shop is logged in.
 */
public class ApiException extends Exception {

	private static final long serialVersionUID = 1L;

	final int code;

	public ApiException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
