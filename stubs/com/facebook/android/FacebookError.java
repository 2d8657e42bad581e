/*
 * Stand-in for the Facebook SDK's error of an answer (the sign-in and photo service are not
 * rebuilt): unchecked, as Photoshare catches it after JSONException.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
