package com.ixsalor.sinaweibo;

/**
 * A share that the Sina service refused or that could not reach it.
 */
public class ShareException extends Exception {
	private static final long serialVersionUID = 1L;

	public ShareException(String message) {
		super(message);
	}
}
