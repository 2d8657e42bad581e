/*
 * Shows an image whose path arrives in the launching Intent and lets the user save a JPEG copy,
 * share the file through a chooser, or upload it with a caption to Facebook. GetImageAsyncTask
 * reads the extras and creates the Facebook object in onPreExecute. It then decodes share_bitmap
 * and restores saved credentials in the background, and in onPostExecute shows the image or
 * finishes. share_bitmap feeds both the save and the upload paths, ImagePath is the file that is
 * shared, and onDestroy deletes that file and removes it from the media store.
 */
package com.evnonex.sharekitlandscape;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.BaseKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Photoshare extends Activity {
	
	/**
	 * Static, so it is shared by all instances and reset from the Intent every time the loader
	 * task runs.
	 */
	private static String APP_ID;
	private Facebook facebook;
	private List<String> permission;
	private String ImagePath = null;
	EditText imagedescription;
	File myfile;
	ImageView imageview;
	Bitmap share_bitmap;
	ImageButton save, share,fb_btn;
	Uri uri;
	/**
	 * Used as the subfolder name under external storage and as the subject and sms_body text of
	 * the share intent.
	 */
	private String foldername = null;
	private String saveImageFileName = null;
	private Button Upload_to_Facebook;
	
	// Facebook SSO
		private static final String TOKEN = "access_token";
		/**
		 * TOKEN and EXPIRES are key names in the preferences file named by KEY; TOKEN is also the
		 * bundle key for the upload request.
		 */
		private static final String EXPIRES = "expires_in";
		private static final String KEY = "facebook-credentials";
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.photoshare_activity);

			save = findViewById(R.id.save_btn);
			share = findViewById(R.id.share_btn);	
			fb_btn = findViewById(R.id.fb);
			imageview	= findViewById(R.id.finalimg);
			imagedescription = findViewById(R.id.editText1);

			// The loader shows a modal, non-cancelable progress dialog until it finishes, which
			// keeps the buttons below out of reach while extras and the bitmap load.
			new GetImageAsyncTask().execute();

			save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A random UUID name means each tap writes a new file instead of overwriting
					// an earlier copy; 100 is the JPEG quality.
					String fileName = UUID.randomUUID().toString();
					saveImage(fileName,100,share_bitmap);

				}
			});

			share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Shares the original file at ImagePath, not a copy made by saveImage, as a
					// file: URI labelled image/png.
					File isfile = new File(ImagePath);
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.putExtra("sms_body", foldername);
					intent.setType("image/png");
					intent.putExtra(Intent.EXTRA_SUBJECT, foldername);
					uri = Uri.parse("file:" + isfile);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(intent, "اشتراک گذاری"));

				}
			});

			fb_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// An empty caption stops the upload before authorization; after a successful
					// authorize callback the upload starts, and the error and cancel callbacks do
					// nothing.
					if(!imagedescription.getText().toString().equals("")){

						// The permissions are passed as one array element holding a comma-joined
						// string.
						facebook.authorize(Photoshare.this,new String[] { "user_photos,publish_checkins,publish_actions,publish_stream" },new Facebook.DialogListener() {
							@Override
							public void onComplete(Bundle values) {
								postImage();
							}
							@Override
							public void onFacebookError(FacebookError error) {}
							@Override
							public void onError(DialogError e) {}
							@Override
							public void onCancel() {}
						});

					}else{
						Toast.makeText(getBaseContext(), "Please write something about photo.", Toast.LENGTH_SHORT).show();
					}
				}
			});

		}
		
		/**
		 * Re-encodes the displayed bitmap as PNG bytes, so a null share_bitmap would fail here. It
		 * then builds a request bundle with the access token, the photos.upload method, the
		 * caption and the picture bytes, and sends it asynchronously. The result arrives in
		 * SampleUploadListener.
		 */
		public void postImage(){
			// Create the Bundle of data we want to pass 
		    // to the server
		    ByteArrayOutputStream stream = new ByteArrayOutputStream();
		    share_bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		    byte[] byte_arr = stream.toByteArray();
		    Bundle params = new Bundle();
		    
		    // Set the access token at the access_token key.  
		    params.putString(TOKEN, facebook.getAccessToken());
		    
		    // Setting the method of Bundle data and set 
		    // it to the method key of the Bundle.
		    params.putString("method", "photos.upload");

		    // Edit text for caption
		    params.putString("caption", imagedescription.getText().toString());
		    params.putString("link", "");
		    
		    params.putByteArray("picture", byte_arr);
		    
		    // Creating an instance of AsyncFacebookRunner class 
		    // and request for the response
			AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);  
		    mAsyncRunner.request(null, params, "POST", new SampleUploadListener(), null);
		    
		}
		
		/**
		 * AsyncFacebookRunner calls these methods off the UI thread, so the success toast is
		 * posted with runOnUiThread. Only onComplete acts; the other callbacks are empty.
		 */
		public class SampleUploadListener extends BaseKeyListener implements AsyncFacebookRunner.RequestListener {
		    
		    public void onComplete(final String response, final Object state) {
		        try {
		            // process the response here
		        	Log.d("Facebook-Example", "Response: " + response.toString());
		        	
		            // A response without a src field throws JSONException, which is logged, and no
		            // toast is shown.
		            JSONObject json = Util.parseJson(response);
		            final String src = json.getString("src");
		            Log.d("Facebook-Example", "URL: " + src.toString().trim());
		            runOnUiThread(new Runnable() {
		            	public void run() {
		            		Toast.makeText(getApplicationContext(), "Image Posted on Facebook.", Toast.LENGTH_SHORT).show();
		            	}
		            });
		            
		        } catch (JSONException e) {
		            Log.w("Facebook-Example", "JSON Error in response");
		        } catch (FacebookError e) {
		            Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
		        }
		    }

			@Override
			public void onFacebookError(FacebookError e, Object state) {
				
			}
			public Bitmap getInputType(Bitmap img) {
				return img;
			}
			@Override
			public int getInputType() {
				return 0;
			}

			@Override
			public void onIOException(IOException e, Object state) {
				
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {
				
			}

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {
				
			}
		}
		
		/**
		 * Writes to external storage under foldername/nameFile.jpg; for a folder named Pics and a
		 * name abc the path ends in Pics/abc.jpg. mkdirs creates missing folders and does nothing
		 * if they exist. Open or write failures return false. A null myImage raises a
		 * NullPointerException that is caught without a toast, the stream is still closed, and the
		 * method goes on to scan and return true.
		 */
		private boolean saveImage(String nameFile, int p,Bitmap myImage) {
			String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + File.separator + foldername + File.separator;
			File folder = new File(extStorageDirectory);
			folder.mkdirs();
			try { 
				saveImageFileName = extStorageDirectory + nameFile + ".jpg";
				myfile = new File(saveImageFileName);
				FileOutputStream fileOutputStream = new FileOutputStream(myfile);
				BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
				try{
				myImage.compress(Bitmap.CompressFormat.JPEG,p, bos);
				bos.flush();
				Toast.makeText(getApplicationContext(), "با موفقیت ذخیره شد" , Toast.LENGTH_SHORT).show();
				}catch(NullPointerException ex){
				}finally{
				bos.close();
				}
				// Scanning makes the new file visible to gallery apps; the completion callback
				// ignores its result.
				MediaScannerConnection.scanFile(this,new String[]{myfile.toString()}, null,new MediaScannerConnection.OnScanCompletedListener() {

					public void onScanCompleted(String path, Uri uri) {
					}
				});
			}catch (FileNotFoundException e) {
				return false;
			}catch(IOException io){
				return false;
			}
			return true;
		} 

		// Facebook SSO
		public boolean saveCredentials(Facebook facebook) {
			// Stores the token and its expiry in the private preferences file; commit writes
			// synchronously and returns whether the write succeeded.
			SharedPreferences.Editor editor = getApplicationContext()
					.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
			editor.putString(TOKEN, facebook.getAccessToken());
			editor.putLong(EXPIRES, facebook.getAccessExpires());
			return editor.commit();
		}

		public boolean restoreCredentials(Facebook facebook) {
			// With nothing saved the token is null and the expiry is 0; the return value is the
			// Facebook object's own session check after both are set.
			SharedPreferences sharedPreferences = getApplicationContext()
					.getSharedPreferences(KEY, Context.MODE_PRIVATE);
			facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
			facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
			return facebook.isSessionValid();
		}
		

		
	@Override
		public void onBackPressed() {
			super.onBackPressed();
			Intent intent = new Intent();
			// Reports RESULT_CANCELED with an empty Intent to the calling activity.
			setResult(RESULT_CANCELED, intent);
			finish();
			System.gc();
		}
	
	// scan a file, optionally removing it from the media store
	private void scanFile(String path,boolean isDelete) {
		// When isDelete is set and the scanner returns a content URI, that URI is deleted from the
		// media store; a null URI means the scan found nothing to index.
		try {
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[] { path }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							if (isDelete && uri != null) {
								getApplicationContext().getContentResolver()
								.delete(uri, null, null);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		try {
			// Deletes the image file passed in by the caller, then rescans its path with delete
			// set so the media store entry is removed as well; any exception is swallowed so
			// super.onDestroy still runs.
			if(ImagePath != null){
				File file = new File(ImagePath);
				if ( file.exists() ) {
					file.delete();
					scanFile(ImagePath, true);
				}
			}
			
		} catch (Exception e) {
			
		}
		super.onDestroy();
	}
		// Background Image Loader
		class GetImageAsyncTask extends AsyncTask<Void, Void, Void> {
			ProgressDialog dialog;

			public GetImageAsyncTask(){
				
			}

			@Override
			protected void onPreExecute() {
				// setCancelable(false) keeps the Back key from dismissing the dialog; only
				// onPostExecute closes it.
				dialog = ProgressDialog.show(Photoshare.this, "", "Loading...");
				dialog.setCancelable(false);
				try{
					// Getting the Extras from previous Activity
					Intent i = getIntent();
					// Getting Image path from Calling Activity .
					// if path is null, No Image to Share.
					// if path is not null, Sharing image from given path in SDcard
					ImagePath = i.getStringExtra("finalimage");
					// getStringExtra returns null for a missing extra rather than throwing, so an
					// absent path shows up later as a null ImagePath.
					foldername = i.getStringExtra("foldername");
					APP_ID = i.getStringExtra("facebook_app_id");
					facebook = new Facebook(APP_ID);
				}catch(Exception ex){
					Toast.makeText(Photoshare.this, "Please send the image path.", Toast.LENGTH_SHORT).show();
				}
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Decoding runs off the UI thread; decodeFile returns null for a missing or
				// unreadable file, and onPostExecute handles that case.
				if(ImagePath != null){
					// Getting Image and converting into Bitmap
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
					share_bitmap = BitmapFactory.decodeFile(ImagePath, bitmapOptions);
				}
				else{
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(Photoshare.this, "No image selected to share.", Toast.LENGTH_SHORT).show();
						}
					});
				}
				// Loads any saved token into the Facebook object created in onPreExecute, so this
				// must run after onPreExecute.
				restoreCredentials(facebook);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				// share_bitmap is null when no path was given or the file could not be decoded;
				// the activity then finishes after the toast.
				if(share_bitmap != null){
					// Updating UI and setting loaded image into UI
					imageview.setImageBitmap(share_bitmap);
				}else{
					Toast.makeText(Photoshare.this, "Invaid image path.", Toast.LENGTH_SHORT).show();
					finish();
				}
				super.onPostExecute(result);
			}

		}
}
