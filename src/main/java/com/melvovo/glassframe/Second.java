/*
 * Lets the user put one of thirty decorative frames and one of twenty image effects on a photo
 * picked on another screen, then save or share the result. onCreate reads the picked path from
 * LaunchSrceen.selectedImagePath. It fits the decoded photo to 500 pixels on its longer side,
 * turns it by its EXIF orientation and shows it in a SandboxView inside the photo layout. The
 * frames and fx buttons each open a hidden gallery: a frame tap sets the background of frame1, and
 * an effect tap rebuilds the shown bitmap from resizeimage. Save and share both need a chosen
 * frame, capture the drawing cache of the ownphoto layout and write it as a JPEG through
 * SaveImage; share then passes the file path to Photoshare.
 */
package com.melvovo.glassframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evnonex.sharekitlandscape.Photoshare;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * The suppression covers the deprecated platform calls used below, such as Display.getWidth and
 * getHeight, Resources.getDrawable, setBackgroundDrawable, Gallery and the drawing cache.
 */
@SuppressWarnings("deprecation")
public class Second extends Activity {

	/**
	 * v1 holds the ownphoto layout at the moment of capture; Frameview holds the extra SandboxView
	 * that frame positions 15 and 16 add.
	 */
	View v1, Frameview;
	/**
	 * v2 is the SandboxView showing the current effect result; the effects handler removes both v2
	 * and v3 from photo before it adds a new one.
	 */
	View v2, v3;

	float maxResolution = 0;

	/**
	 * The bitmap shown with the current effect; it starts as a mutable copy of resizeimage. It is
	 * static and public, so it outlives this instance until onDestroy recycles it.
	 */
	public static Bitmap ImageEffect_one = null;
	/**
	 * The sized and rotated photo; every effect is computed from it, so a new effect replaces the
	 * previous one instead of stacking on it.
	 */
	static Bitmap resizeimage = null;
	
	Uri uri;
	String fileName;
	/**
	 * With imagewidth, the target size that getAspectRatio computes and getResizedOriginalBitmap
	 * reads.
	 */
	int imageheight;
	View view;
	Gallery frame;
	Gallery effects;

	/**
	 * Position of the last effect tapped in the effects gallery.
	 */
	int currenteffect = 0;
	/**
	 * One preview per applyEffect case, filled by generateGalleryImages; its length also sets how
	 * many items the effects gallery offers.
	 */
	Bitmap[] bmps = new Bitmap[20];

	/**
	 * EXIF rotation in degrees, 0, 90, 180 or 270, from getImageOrientation; it is applied while
	 * decoding.
	 */
	float Orientation;
	FrameLayout photo, frame1, ownphoto;
	RelativeLayout rel;
	
	Button frames, save, fxbut, share;
	/**
	 * Screen size in pixels, read in onCreate.
	 */
	int height, width;
	public static String ImagePath;
	float degree = 45;

	int imagewidth;
	List<RowItem> rowItems;
	/**
	 * The frame drawable now behind the photo. It stays null until a frame is chosen, and save and
	 * share refuse to write anything while it is null.
	 */
	Drawable images1;

	/**
	 * Full path of the last JPEG written by SaveImage; the share button passes it to Photoshare.
	 */
	String shareImageFileName;
	/**
	 * The File for that same JPEG, used for deleting it and for the media scan.
	 */
	File isfile;

	/**
	 * Thirty frame thumbnails. Position i in the frame gallery loads drawable frame(i+1) in the
	 * click handler, so this array and that handler must be changed together.
	 */
	Integer[] pics = { 
			R.drawable.low1, R.drawable.low2, R.drawable.low3, R.drawable.low4,
			R.drawable.low5, R.drawable.low6, R.drawable.low7, R.drawable.low8,
			R.drawable.low9, R.drawable.low10, R.drawable.low11,
			R.drawable.low12, R.drawable.low13, R.drawable.low14,
			R.drawable.low15, R.drawable.low16, R.drawable.low17,
			R.drawable.low18, R.drawable.low19, R.drawable.low20,
			R.drawable.low21, R.drawable.low22, R.drawable.low23,
			R.drawable.low24, R.drawable.low25, R.drawable.low26,
			R.drawable.low27, R.drawable.low28, R.drawable.low29,
			R.drawable.low30, 

	};

	/**
	 * The activity itself, used to build dialogs inside anonymous listeners, where this would
	 * refer to the listener.
	 */
	final Context context = this;

	/**
	 * Labels under each effect preview, read by position in EffectsAdapter; it needs at least as
	 * many entries as bmps.
	 */
	String[] effectsStr = { "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "" };
	
	/**
	 * Requested in onCreate and shown, if it is ready, when the user presses back.
	 */
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById below can find its views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second);
		
		// The ad is requested at startup so that it can finish loading before the user leaves.
		interstitial = new InterstitialAd(this);

		// Insert the Ad Unit ID
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

		AdRequest adRequestInterstial = new AdRequest.Builder().build();

		// Load ads into Interstitial Ads
		interstitial.loadAd(adRequestInterstial);


		rel = findViewById(R.id.home);
		ownphoto = findViewById(R.id.ownphoto);
		
		frame1 = findViewById(R.id.Frame1);

		photo = findViewById(R.id.Framelayout2);

		frame = findViewById(R.id.ga); 
		effects = findViewById(R.id.effect);

		// The effect previews are built from this bundled sample picture, not from the user's
		// photo.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.girl);

		generateGalleryImages(bmp);// For Gallery Adapter


		/*for seting the gallery left to right configuration*/
		DisplayMetrics displaymetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics );
	    
	    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) effects.getLayoutParams();
	    // A negative left margin of half the screen width moves the gallery left: on a 1080 pixel
	    // wide screen the margin becomes -540 and the other margins are kept.
	    mlp.setMargins(-(displaymetrics.widthPixels/2), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
		
		
		
		
		/*for seting the gallery left to right configuration*/
	    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics );
	    
	    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) frame.getLayoutParams();
	    // The same shift for the frame gallery.
	    layoutParams.setMargins(-(displaymetrics.widthPixels/2), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
	    
	    
	    
		

		Second.this.frames = findViewById(R.id.frame);
		Second.this.save = findViewById(R.id.save);
		Second.this.fxbut = findViewById(R.id.fx);
		Second.this.share = findViewById(R.id.share);
 
		// Both pickers start hidden; the frames and fx buttons each show one of them and hide the
		// other.
		frame.setVisibility(View.GONE);
		effects.setVisibility(View.GONE);

		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();

		// Screen width less 20 pixels, for example 1060 on a 1080 pixel wide screen.
		maxResolution = width - 20;

		frame.setAdapter(new ImageAdapter(this));

		effects.setAdapter(new EffectsAdapter(this));

		// ImagePath must be set first, because getImageOrientation and getResizedOriginalBitmap
		// both read this field.
		ImagePath = LaunchSrceen.selectedImagePath;
		Orientation = getImageOrientation(LaunchSrceen.selectedImagePath);

		// getAspectRatio fills imagewidth and imageheight, which getResizedOriginalBitmap divides
		// by, so this call must come first.
		getAspectRatio();

		resizeimage = getResizedOriginalBitmap();
		// When the file cannot be read or decoded, a short toast is shown and the activity closes;
		// the return skips the rest of setup, which needs resizeimage.
		if (resizeimage == null) {
			Toast.makeText(this, "عکس باز نشد", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// A mutable copy, so the effects handler can recycle the shown bitmap without touching
		// resizeimage.
		ImageEffect_one = resizeimage.copy(resizeimage.getConfig(), true);

		// The photo is shown first without any effect; this view stays in photo until an effect
		// tap removes it.
		view = new SandboxView(getApplicationContext(), resizeimage);
		photo.addView(view);

		Second.this.frames.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Opening the frame picker hides the effect picker, so only one gallery is shown
				// at a time.
				Second.this.effects.setVisibility(View.GONE);
				Second.this.frame.setVisibility(View.VISIBLE);

			}
		});

		/*
		 * Frame chosen action here
		 */
		Second.this.frame
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Each position from 0 to 29 follows the same steps: drop the old drawable
						// reference, load drawable frame(position+1), set it as the background of
						// frame1 and hide the gallery.
						if (position == 0) {

							if (images1 != null) {

								images1 = null;

								System.gc();
								// Only position 0 clears this reference to the first SandboxView;
								// the view itself stays a child of photo.
								Second.this.view = null;

							}

							frame1.refreshDrawableState();

							images1 = getResources()
									.getDrawable(R.drawable.frame1);

							// The chosen drawable also serves as the flag that the save and share
							// buttons check.
							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 1) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources()
									.getDrawable(R.drawable.frame2);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 2) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources()
									.getDrawable(R.drawable.frame3);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 3) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources()
									.getDrawable(R.drawable.frame4);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 4) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources()
									.getDrawable(R.drawable.frame5);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 5) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources()
									.getDrawable(R.drawable.frame6);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 6) {
							if (images1 != null) {

								images1 = null;

								System.gc();

							}
							frame1.refreshDrawableState();

							images1 = getResources()
									.getDrawable(R.drawable.frame7);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 7) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources()
									.getDrawable(R.drawable.frame8);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 8) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources()
									.getDrawable(R.drawable.frame9);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 9) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources().getDrawable(
									R.drawable.frame10);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 10) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources().getDrawable(
									R.drawable.frame11);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 11) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							// Positions 11 to 18 set the background without first calling
							// refreshDrawableState.
							images1 = getResources().getDrawable(
									R.drawable.frame12);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 12) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							images1 = getResources().getDrawable(
									R.drawable.frame13);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 13) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							images1 = getResources().getDrawable(
									R.drawable.frame14);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 14) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							images1 = getResources().getDrawable(
									R.drawable.frame15);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 15) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							// Positions 15 and 16 also add a fresh SandboxView of the untouched
							// resizeimage as the last child of photo, kept in Frameview, before
							// they set the frame.
							Frameview = new SandboxView(
									getApplicationContext(), resizeimage);
							photo.addView(Frameview);

							images1 = getResources().getDrawable(
									R.drawable.frame16);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 16) {
							if (images1 != null) {
								images1 = null;
								System.gc();
							}
							Frameview = new SandboxView(
									getApplicationContext(), resizeimage);
							photo.addView(Frameview);
							images1 = getResources().getDrawable(
									R.drawable.frame17);
							frame1.setBackgroundDrawable(images1);
							frame.setVisibility(View.GONE);
						}

						if (position == 17) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							images1 = getResources().getDrawable(
									R.drawable.frame18);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 18) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							images1 = getResources().getDrawable(
									R.drawable.frame19);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 19) {

							if (images1 != null) {
								images1 = null;
								System.gc();
							}

							frame1.refreshDrawableState();

							images1 = getResources().getDrawable(
									R.drawable.frame20);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 20) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources().getDrawable(
									R.drawable.frame21);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 21) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources().getDrawable(
									R.drawable.frame22);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 22) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources().getDrawable(
									R.drawable.frame23);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 23) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources().getDrawable(
									R.drawable.frame24);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 24) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources().getDrawable(
									R.drawable.frame25);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 25) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources().getDrawable(
									R.drawable.frame26);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 26) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources().getDrawable(
									R.drawable.frame27);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 27) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources().getDrawable(
									R.drawable.frame28);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 28) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources().getDrawable(
									R.drawable.frame29);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}

						if (position == 29) {

							if (images1 != null) {

								images1 = null;

								System.gc();

							}

							frame1.refreshDrawableState();

							images1 = getResources().getDrawable(
									R.drawable.frame30);

							frame1.setBackgroundDrawable(images1);

							frame.setVisibility(View.GONE);

						}
						
						

					}

				});

		/*
		 * Effects 
		 */
		Second.this.fxbut.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Works like the frames button: the frame picker is hidden while the effect picker
				// is shown.
				frame.setVisibility(View.GONE);

				effects.setVisibility(View.VISIBLE);

			}
		});

		effects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				photo.clearDisappearingChildren();

				// The shown effect bitmap is recycled and the photo and effect views are taken out
				// of photo before the new one is built. The guard also checks that resizeimage,
				// the source of the next effect, is not recycled.
				if (ImageEffect_one != null && !resizeimage.isRecycled()) {

					ImageEffect_one.recycle();
					ImageEffect_one = null;

					photo.removeView(Second.this.view);
					photo.removeView(Second.this.v2);
					photo.removeView(Second.this.v3);

					System.gc();
				}

				currenteffect = position;
				photo.removeView(Second.this.v3);
				// Effects always start from resizeimage, not from the previous result, so tapping
				// position 6 and then 2 shows only case 2 of applyEffect applied to the photo.
				ImageEffect_one = applyEffect(resizeimage, position);
				// The new view is added last, so it is drawn above anything still left in photo.
				Second.this.v2 = new SandboxView(getApplicationContext(),
						ImageEffect_one);
				photo.addView(Second.this.v2);

				effects.setVisibility(View.GONE);

			}
		});

		/*
		 * Save: asks for confirmation, then captures the framed photo view and
		 * writes it to external storage via SaveImage.
		 */
		Second.this.save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Without a chosen frame, only an alert with a single dismiss button is shown and
				// nothing is written.
				if (images1 == null) {
					// Creating alert Dialog with one Button
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);

					// Setting Dialog Message
					alertDialogBuilder
							.setMessage("لطفا یک قاب را انتخاب کنید")
							.setCancelable(false)
							.setNegativeButton("باشه",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// if this button is clicked, close
											// the dialog
											dialog.cancel();
										}
									});

					// Showing Alert Message
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				} else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);

					// Setting Dialog Message
					alertDialogBuilder
							.setMessage("آیا میخواید ذخیره کنید ؟ ")
							.setCancelable(false)
							.setPositiveButton("بله",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											// Enabling the drawing cache of the ownphoto layout
											// makes getDrawingCache return a bitmap of that layout
											// as it is drawn.
											v1 = rel.findViewById(R.id.ownphoto);
											v1.setDrawingCacheEnabled(true);

											Bitmap frame1shot_save = v1
													.getDrawingCache();

											// A random UUID name keeps each save from overwriting
											// an earlier one.
											fileName = UUID.randomUUID()
													.toString();

											// SaveImage compresses this bitmap before it drops the
											// drawing cache it came from, so the bitmap is still
											// valid while it is written.
											boolean saved = SaveImage(fileName, 100,
													frame1shot_save);

											Toast.makeText(
													getApplicationContext(), saved ? "عکس با موفقیت ذخیره شد" : "عکس ذخیره نشد",
													Toast.LENGTH_SHORT).show();

										}
									})
							.setNegativeButton("خیر",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// if this button is clicked, just
											// close
											// the dialog box and do nothing
											dialog.cancel();
										}
									});

					// Showing Alert Message
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}

			}

		});

		Second.this.share.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (images1 == null) {
					// Creating alert Dialog with one Button
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);

					// Setting Dialog Message
					alertDialogBuilder
							.setMessage("لطفا یک قاب را انتخاب کنید")
							.setCancelable(false)
							.setNegativeButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// if this button is clicked, close
											// the dialog
											dialog.cancel();
										}
									});

					// Showing Alert Message
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				} else {
					// Share writes without asking, using the same capture steps as the save
					// dialog.
					v1 = rel.findViewById(R.id.ownphoto);
					v1.setDrawingCacheEnabled(true);

					Bitmap frame1shot_save = v1.getDrawingCache();

					fileName = UUID.randomUUID().toString();

					// A failed write stops here with a toast, so Photoshare is started only after
					// a file exists.
					if (!SaveImage(fileName, 100, frame1shot_save)) {
						Toast.makeText(getApplicationContext(), "عکس ذخیره نشد", Toast.LENGTH_SHORT).show();
						return;
					}
					final String DefaultFolderName = "InstaLoveFrames";
					Intent i = new Intent(Second.this, Photoshare.class);
					// shareImageFileName was just set by SaveImage to the full path of this file.
					i.putExtra("finalimage", shareImageFileName);
					i.putExtra("foldername", DefaultFolderName);
					i.putExtra("facebook_app_id", "YOUR_FACEBOOK_APP_ID");
					// Request code 30 marks the result of the share screen.
					startActivityForResult(i, 30);

				}

			}

		});

	}

	/**
	 * Writes the bitmap as a JPEG with the given quality (0 to 100) under "Love Frames" on
	 * external storage. It records the full path in shareImageFileName, which the share button
	 * passes on. It then asks the media scanner to index the file. It returns false when there is
	 * no bitmap or the file cannot be opened or written.
	 */
	public boolean SaveImage(String nameFile, int quality, Bitmap myImage) {

		/*
		 * Builds the target folder on external storage, creates it if needed
		 * and writes the bitmap there as a JPEG named after nameFile.
		 */

		String dir = Environment.getExternalStorageDirectory().toString()
				+ "/Love Frames/";

		// mkdirs returns false when the folder already exists. Its result is not checked, so a
		// folder that cannot be made shows up as a FileNotFoundException below.
		new File(dir).mkdirs();

		FileOutputStream fos = null;

		try {

			// Set before the file is opened, so it holds this path even if the write then fails.
			shareImageFileName = dir + nameFile + ".jpg";

			isfile = new File(dir, nameFile + ".jpg");

			fos = new FileOutputStream(isfile);
			// Closing bos in the finally block also closes fos underneath it.
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			try {
				
				// A null myImage makes this line throw NullPointerException. The catch below
				// deletes the file and returns false, and the finally block still closes the
				// stream.
				myImage.compress(Bitmap.CompressFormat.JPEG, quality, bos);

				// flushing is important open streams you must flush the stream
				// at some point
				bos.flush();

			} catch (NullPointerException nullpointer) {
				// No bitmap to write: the empty file is dropped.
				isfile.delete();
				// The finally block runs before this return; an IOException from close goes to the
				// outer catch, which also returns false.
				return false;
			} finally {
				// here you close the bos
				bos.close();
			}

			

			// The scan runs in the background; with an empty callback, SaveImage returns true
			// without waiting for it.
			MediaScannerConnection.scanFile(Second.this,
					new String[] { isfile.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							
						}
					});
			
			// This runs only after the JPEG is written, because callers pass the drawing cache of
			// the ownphoto layout as myImage.
			dropDrawingCache();
			

		} catch (FileNotFoundException e1) {
			return false;
		} catch (IOException e2) {
			return false;
		}

		return true;
	}
	
	/**
	 * Drops the drawing cache of ownphoto after a capture, so the next save or share builds a
	 * fresh one.
	 */
	private void dropDrawingCache() {
		ownphoto.clearDisappearingChildren();
		ownphoto.destroyDrawingCache();
		System.gc();
		
	}

	/**
	 * Decodes the picked file in two passes: the first reads only its size, the second decodes it
	 * at a power-of-two sample size. A Matrix then scales the result to imagewidth x imageheight
	 * and rotates it by Orientation. Returns null when the file cannot be opened or decoded.
	 */
	private Bitmap getResizedOriginalBitmap() {

		Bitmap bmp = null;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass only fills outWidth and outHeight and allocates no pixels.
			options.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(ImagePath);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int width = options.outWidth;
			int height = options.outHeight;
			int desiredWidth = imagewidth;
			int desiredHeight = imageheight;
			int inSampleSize = 1;
			// Halves until one more halving would reach the target. For a source 4000 wide and a
			// target of 500: 4000 becomes 2000, then 1000, and inSampleSize becomes 4; 1000/2 is
			// not above 500, so the loop stops, and a height of 3000 becomes 750.
			while (width / 2 > desiredWidth) {
				width /= 2;
				height /= 2;
				inSampleSize *= 2;
			}

			// The matrix scales the rest of the way: in that example 500/1000 and 375/750 are both
			// 0.5, which gives 500x375.
			float desiredScaleW = (float) desiredWidth / width;
			float desiredScaleH = (float) desiredHeight / height;

			// The first stream was read and closed, so the real decode opens the file again.
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inSampleSize = inSampleSize;
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			in = new FileInputStream(ImagePath);
			Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			// decodeStream returns null for data it cannot decode; that null reaches onCreate,
			// which then closes the activity.
			if (sampledSrcBitmap == null) {
				return null;
			}

			// resize

			Matrix matrix = new Matrix();
			// Scaling is applied before rotating. So for a 90 or 270 degree EXIF orientation the
			// output has imageheight as its width and imagewidth as its height.
			matrix.postScale(desiredScaleW, desiredScaleH);
			matrix.postRotate(Orientation);

			bmp = Bitmap.createBitmap(sampledSrcBitmap, 0, 0,
					sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(),
					matrix, true);

		} catch (IOException e) {
		}
		// After an IOException, such as a missing file, bmp is still null.
		return bmp;
	}

	/**
	 * Same sampling and scaling as getResizedOriginalBitmap, but the source is an in-memory
	 * bitmap. It is first encoded as lossless PNG so that BitmapFactory can apply inSampleSize to
	 * it. It only scales: the source is already turned by its EXIF orientation.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {

		Bitmap bitmap;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Lossless PNG keeps the pixels exact, so the result differs from bm only by the scaling.
		bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] byteArray = stream.toByteArray();

		BitmapFactory.decodeStream(new ByteArrayInputStream(byteArray), null,
				options);
		int width = bm.getWidth();

		int height = bm.getHeight();
		int desiredWidth = newWidth;
		int desiredHeight = newHeight;
		int inSampleSize = 1;
		// The same halving rule as getResizedOriginalBitmap, applied to the size of the bitmap in
		// memory.
		while (width / 2 > desiredWidth) {
			width /= 2;
			height /= 2;
			inSampleSize *= 2;
		}

		float desiredScaleW = (float) desiredWidth / width;
		float desiredScaleH = (float) desiredHeight / height;

		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inSampleSize = inSampleSize;
		options.inScaled = false;

		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(
				new ByteArrayInputStream(byteArray), null, options);

		// resize

		Matrix matrix = new Matrix();
		// There is no rotation here. For example, fitting a 500x750 bitmap to 500x375 gives
		// inSampleSize 1 with scales 1 and 0.5.
		matrix.postScale(desiredScaleW, desiredScaleH);

		bitmap = Bitmap.createBitmap(sampledSrcBitmap, 0, 0,
				sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(),
				matrix, true);

		return bitmap;
	}

	/**
	 * Fits the picked image's size to 500 pixels on its longer side, keeping its ratio. 4000x3000
	 * gives aspect 1.333 and 500x375; 3000x4000 gives aspect 0.75 and 375x500; a square image
	 * takes the else branch and gives 500x500.
	 */
	private void getAspectRatio() {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(LaunchSrceen.selectedImagePath, options);
		float width = options.outWidth;
		float height = options.outHeight;
		float aspect = width / height;
		if (aspect > 1) {
			width = 500;
			height = width / aspect;
		} else {
			height = 500;
			width = height * aspect;
		}

		// The cast truncates: a 3000x2000 source gives aspect 1.5 and a height of 333.33, stored
		// as 333.
		imagewidth = (int) width;
		imageheight = (int) height;

	}

	/**
	 * Maps a gallery position to one transform. Case 0 returns a mutable ARGB_8888 copy, cases 1
	 * to 19 return what the matching Effects call returns, and any other number returns null.
	 */
	Bitmap applyEffect(Bitmap input, int number) {
		Bitmap returnimage = null;

		switch (number) {
		case 0:
			returnimage = input.copy(Bitmap.Config.ARGB_8888, true);
			break;

		case 1:
			returnimage = Effects.grayscale(input);
			break;

		case 2:
			returnimage = Effects.createSepiaToningEffect(input, 100, 1.5, .6,
					.12);
			break;

		case 3:
			returnimage = Effects.doInvert(input);
			break;

		case 4:
			returnimage = Effects.tintImage(input, 50);
			break;
		case 5:
			returnimage = Effects.createContrast(input, 50.0);
			break;
		case 6:
			returnimage = Effects.fastblur(input, 5);
			break;
		case 7:
			returnimage = Effects.doBrightness(input, 80);
			break;
		case 8:
			returnimage = Effects.contrast(input, 1.0f, 0.0f);
			break;

		case 9:
			// The reflection result is scaled back to the input's width and height, so the shown
			// view keeps the photo's size; the intermediate is then recycled.
			Bitmap reflection = Effects.applyReflection(input);
			returnimage = getResizedBitmap(reflection, input.getWidth(),
					input.getHeight());

			if (reflection != null && !reflection.isRecycled()) {
				reflection.recycle();
			}
			break;

		case 10:
			returnimage = Effects.decreaseColorDepth(input, 128);
			break;
		case 11:
			returnimage = Effects.sharpen(input, 10.0);
			break;
		case 12:
			returnimage = Effects.applyFleaEffect(input);
			break;
		case 13:
			returnimage = Effects.applyShadingFilter(input, -15000);
			break;
		case 14:
			returnimage = Effects.flip(input, 2);
			break;
		case 15:
			returnimage = Effects.smooth(input, 100.0);
			break;
		case 16:
			returnimage = Effects.doColorFilter(input, 255.0, 0.0, 0.0);
			break;
		case 17:
			returnimage = Effects.emboss(input);
			break;
		case 18:
			returnimage = Effects.engrave(input);
			break;
		case 19:
			returnimage = Effects.applyHueFilter(input, 120);
			break;

		// Numbers outside 0 to 19 give null; the effects gallery offers only positions 0 to 19,
		// because bmps has 20 slots.
		default:
			break;
		}

		return returnimage;
	}

	/**
	 * Builds one preview per effect from the sample drawable, one for each of the 20 slots of bmps,
	 * which match the cases 0 to 19 in applyEffect.
	 */
	void generateGalleryImages(Bitmap bmp) {

		for (int i = 0; i < bmps.length; i++) {

			// Every slot gets its own result computed from the same sample bitmap.
			bmps[i] = applyEffect(bmp, i);

		}

	}

	/*
	 * Reads the EXIF orientation of the image so it can be shown the way the
	 * user sees it; returns the rotation in degrees.
	 */
	private float getImageOrientation(String imagePath) {
		// Stays 0 for a normal, missing or mirrored orientation tag, and when reading fails.
		float rotation = 0;
		// The EXIF data comes from the file at the field ImagePath, so onCreate assigns that field
		// before it calls this method.
		try {

			/*
			 * Create a new instance of ExifInterface so we can extract the
			 * image's Orientation property.
			 */

			ExifInterface exif = new ExifInterface(ImagePath);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotation = 90;

			}

			else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotation = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotation = 270;
			}

		} catch (IOException e) {
			// The error is printed and passed over, and the image is then shown unrotated.
			e.printStackTrace();

		}
		return rotation;
	}

	/**
	 * Supplies the frame gallery: one thumbnail per entry of pics, with position i showing
	 * pics[i].
	 */
	class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context context;

		public ImageAdapter(Context ctx) {
			context = ctx;
			// Reads galleryItemBackground from the GalleryTheme styleable; the value 1 is used
			// when the attribute is not set.
			TypedArray attr = obtainStyledAttributes(R.styleable.GalleryTheme);
			mGalleryItemBackground = attr.getResourceId(R.styleable.GalleryTheme_android_galleryItemBackground, 1);
			attr.recycle();
		}

		public int getCount() {
			return pics.length;
		}

		public Object getItem(int position) {
			return position;
		}

		// return id of each view
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is ignored, so each call builds a new ImageView.
			ImageView image = new ImageView(context);
			image.setImageResource(pics[position]);

			image.setLayoutParams(new Gallery.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			image.setBackgroundResource(mGalleryItemBackground);
			return image;
		}

	}

	/**
	 * Supplies the effects gallery: each item is a vertical pair of the preview bmps[position] and
	 * the label effectsStr[position].
	 */
	public class EffectsAdapter extends BaseAdapter {
		private Context ctx;
		int imageBackground;

		public EffectsAdapter(Context c) {
			ctx = c;
			TypedArray ta = obtainStyledAttributes(R.styleable.Gallery1);
			imageBackground = ta.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 1);
			ta.recycle();

		}

		public int getCount() {
			return bmps.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			LinearLayout linear = new LinearLayout(ctx);
			linear.setOrientation(LinearLayout.VERTICAL);

			ImageView im1 = new ImageView(linear.getContext());
			im1.setImageBitmap(bmps[position]);

			// FIT_XY stretches the preview to the bounds of the ImageView.
			im1.setScaleType(ImageView.ScaleType.FIT_XY);
			im1.setLayoutParams(new Gallery.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

			im1.setBackgroundResource(imageBackground);

			TextView text = new TextView(linear.getContext());
			text.setText(effectsStr[position]);
			text.setTextColor(Color.WHITE);
			text.setGravity(Gravity.CENTER);
			text.setTypeface(null, Typeface.NORMAL);
			text.setPadding(20, 0, 0, 0);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			text.setLayoutParams(new Gallery.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

			linear.addView(im1);
			linear.addView(text);

			return linear;
		}

	}

	/**
	 * Releases the bitmaps this screen made: the sized photo, the effect result and all 20
	 * previews.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();

		// resizeimage and ImageEffect_one are static, so they are set to null after recycling, and
		// later readers find null instead of a recycled bitmap.
		if (resizeimage != null && !resizeimage.isRecycled()) {

			resizeimage.recycle();
			resizeimage = null;
			System.gc();
		}
		
		
		if (ImageEffect_one != null && !ImageEffect_one.isRecycled()) {
			ImageEffect_one.recycle();
			ImageEffect_one = null;

			System.gc();
		}
		
		for (int i = 0; i < bmps.length; i++) {
			// generateGalleryImages filled each slot before onCreate could return early.
			if (!bmps[i].isRecycled()) {
				bmps[i].recycle();
				bmps[i] = null;
			}

			System.gc();

		}
		
		

	}

	@Override
	public void onBackPressed() {
		
		// The ad is shown only if it finished loading; either way super.onBackPressed then closes
		// the screen.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
		
		super.onBackPressed();
	}

}
