package com.pribedor.placeapp.controls;

/**
 * A failure whose message is meant for the user as it is.
 */
public class ApiException extends Exception {

	public ApiException(String message) {
		super(message);
	}
}
