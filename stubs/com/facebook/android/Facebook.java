/*
 * Stand-in for the Facebook SDK's session (sign-in is not rebuilt): authorize signs in at once
 * with a new token that expires in an hour, and the accessors hold what is set.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

public class Facebook {

	private static final long HOUR = 60 * 60 * 1000L;

	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	/**
	 * This completes at once, unlike the SDK, which first shows a sign-in dialog.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		setAccessToken(UUID.randomUUID().toString());
		setAccessExpires(System.currentTimeMillis() + HOUR);
		listener.onComplete(new Bundle());
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	/** A token that has not expired; an expiry of 0 never expires. */
	public boolean isSessionValid() {
		return accessToken != null
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}
}
