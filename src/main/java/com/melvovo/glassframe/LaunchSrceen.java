/*
 * Shows a badge loaded from the configured badge URL and lets the user pick any image through
 * ACTION_GET_CONTENT. An OK result that has data is turned into a file path, stored in
 * selectedImagePath, and Second is started; a cancelled pick starts nothing.
 */
package com.melvovo.glassframe;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import com.evnonex.badgeads.Xmlvalues;

/**
 * The launcher: asks the system for a photo and opens the editor with its path.
 */
public class LaunchSrceen extends Activity {

	/**
	 * Static, so it outlives this activity and is shared by all its instances; it can be null when
	 * getPath finds no path, and Second is started even then.
	 */
	public static String selectedImagePath;

	private static final int PICK_IMAGE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch);

		RelativeLayout root = findViewById(R.id.launch_root);
		new Xmlvalues().DisplayBadge(this, getString(R.string.badge_url), root,
				getResources().getDisplayMetrics().widthPixels);

		findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_IMAGE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			selectedImagePath = getPath(data.getData());
			startActivity(new Intent(this, Second.class));
		}
	}

	/**
	 * A file URI carries its path directly; any other URI is looked up in the media DATA column,
	 * and the result is null when the query returns no cursor or no row.
	 */
	private String getPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
