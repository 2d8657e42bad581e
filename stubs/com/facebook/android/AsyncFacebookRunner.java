/*
 * Stand-in for the Facebook SDK's request runner and the photo server behind it: on a
 * background thread it keeps the uploaded "picture" bytes in a file of the temporary folder and
 * answers with JSON whose "src" names that file, with the "caption" it was given. A request
 * without a picture is answered with an error.
 */
package com.facebook.android;

import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
	}

	/**
	 * graphPath and httpMethod are ignored, unlike the SDK, which sends the request there.
	 */
	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				try {
					listener.onComplete(upload(parameters), state);
				} catch (IOException e) {
					listener.onIOException(e, state);
				}
			}
		}.start();
	}

	private static String upload(Bundle parameters) throws IOException {
		byte[] picture = parameters.getByteArray("picture");
		try {
			if (picture == null) {
				return new JSONObject().put("error",
						new JSONObject().put("message", "No picture uploaded.")).toString();
			}
			File file = File.createTempFile("photo", ".png");
			try (OutputStream out = new FileOutputStream(file)) {
				out.write(picture);
			}
			return new JSONObject().put("src", file.getPath())
					.put("caption", parameters.getString("caption")).toString();
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
