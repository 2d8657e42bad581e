/*
 * Loads an XML configuration from a URL, downloads the image it names, and shows that image as a
 * square, repeatedly shaking image button in the top-right corner of a caller-supplied
 * RelativeLayout; tapping the button opens a market details page. DisplayBadge waits
 * START_AFTER_MILLIS and then starts BadgeTask. The task's constructor copies its arguments into
 * the outer fields, doInBackground fills myBitmap and myUrl through getBadgeInfo, and
 * onPostExecute builds the button with getlayoutinfor only if a bitmap arrived. getlayoutinfor
 * starts the shake timer the first time it runs.
 */
package com.evnonex.badgeads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Xmlvalues extends Activity {
	
	final static String KEY_SUCESS = "success";
	final static String KEY_ITEM = "result";
	final static String KEY_ITEM2 = "Configuration";
	final static String KEY_URL = "linkToOpen";
	final static String KEY_IMAGE = "linkToImage";
	final static String KEY_DESC = "description";

	/**
	 * Holds the configuration URL until getBadgeInfo replaces it with each Configuration element's
	 * linkToOpen value; the click handler then uses the last value read as the market package id.
	 */
	String myUrl;

	/**
	 * Written on the background thread and read on the UI thread; null means no image was decoded,
	 * and then no button is added.
	 */
	Bitmap myBitmap = null;
	Context c;
	int width1;
	private static final int START_AFTER_MILLIS = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	/**
	 * Runs on the BadgeTask worker thread because it performs network I/O. Each Configuration
	 * element overwrites myUrl and myBitmap, so the last element wins; with no such elements the
	 * previous myBitmap value is returned unchanged. A failed download is only printed, and
	 * undecodable data makes decodeStream yield null.
	 */
	public Bitmap getBadgeInfo(String url){
		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(url);
		Document doc = parser.getDomElement(xml);

		NodeList nl2 = doc.getElementsByTagName(KEY_ITEM2);
		for(int i = 0; i < nl2.getLength(); i++){
			Element e = (Element) nl2.item(i);
			String icon = parser.getValue(e, KEY_IMAGE);
			myUrl = parser.getValue(e, KEY_URL);
			try {
				URL newurl = new URL(icon);
				InputStream in = (InputStream)newurl.getContent();
				myBitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return myBitmap;
	}

	public void getlayoutinfor(RelativeLayout one,Context c,int width){
		// The button is square with a side of a quarter of the given width, so a width of 800
		// gives 200 x 200 pixels, placed 15 pixels from the right and top edges.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width/4,width/4);
		final ImageButton btn = new ImageButton(c);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.rightMargin = 15;
		params.topMargin = 15;
		btn.setLayoutParams(params);
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setScaleType(ImageView.ScaleType.FIT_XY);
		btn.setImageBitmap(myBitmap);
		
		one.addView(btn,params);
		
		// Only the first button gets a timer; later calls add buttons but leave timer bound to the
		// first button.
		if(timer == null){
		 startTimer(c,btn);
		}

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + myUrl));
				c.startActivity(intent);
			}
		});
	}
	
	private void timerMethod(final Context c,final ImageButton btn) {
		
		 // TimerTask runs on a timer thread, and view animations must start on the UI thread.
		 Xmlvalues.this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Animation anim  = AnimationUtils.loadAnimation(c, R.anim.shake);
				btn.startAnimation(anim);
				
			}
		});
		 
	}
	
	
	Timer timer = null;
    Handler mHandler = new Handler();
    
	public void startTimer(final Context c,final ImageButton btn) {
		// The first shake comes 1 second after start, then one every 2 seconds at a fixed rate.
		int delay = 1000; // delay for 1 sec.  
	    int period = 2000; // repeat every 2 sec.  
	    timer = new Timer();  
	    timer.scheduleAtFixedRate(new TimerTask(){

	        @Override
	        public void run() {
	        	// Ends with the screen that shows the badge.
	        	if (c instanceof Activity && ((Activity) c).isFinishing()) {
	        		timer.cancel();
	        		return;
	        	}
	        	timerMethod(c,btn);
	        }
	        

	    }, delay, period);
	}

	public void DisplayBadge(final Context context,final String Url,final RelativeLayout layout,final int height){

		Handler handler = new Handler();
		// The Handler posts to the looper of the calling thread, so this must be called from a
		// thread with a Looper, normally the UI thread; any exception from starting the task is
		// swallowed.
		handler.postDelayed(new Runnable() {
			public void run() {
				try{
					new BadgeTask(context,Url,layout,height).execute();
				}catch(Exception ex){

				}

			}
		}, START_AFTER_MILLIS);

	}

	private class BadgeTask extends AsyncTask<String, String, String> {
		RelativeLayout rLayout;


		/**
		 * Writes the outer instance's fields, so two tasks running at once share and overwrite the
		 * same URL, width, context and bitmap.
		 */
		public BadgeTask(Context context,String url,RelativeLayout layout,int width){
			c = context;
			myUrl = url;
			width1 = width;
			rLayout = layout;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				getBadgeInfo(myUrl);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try{
				if(myBitmap != null) {
					getlayoutinfor(rLayout,c,width1);
				}
			}catch(Exception ex){

			}
		}
	}
}
