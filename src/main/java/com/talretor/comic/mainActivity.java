/*
 * Runs the web interface inside a hybrid web-view activity while handling the native parts around
 * it. onCreate starts a background service, registers for push messages, makes the window full
 * screen, adds a banner ad with placeholder text under the web view, subscribes to network
 * location updates and loads the bundled start page. Ads are requested once after a delay and
 * again on each location update. While the activity is resumed, a receiver shows or hides the
 * banner by resizing it, and onDestroy releases the push receiver, the location updates and the ad
 * view.
 */
package com.talretor.comic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretor.comic.onepiece.R;
import com.talretor.comic.onepiece.ServerUtilities;
import com.talretor.comic.service.myIntentService;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.gcm.GCMRegistrar;

import org.apache.cordova.DroidGap;
import org.apache.cordova.api.LOG;

public class mainActivity extends DroidGap implements LocationListener,
		AdListener {
	/**
	 * Static and set in onCreate, so it stays null until the first onCreate runs.
	 */
	public static String PACKAGE_NAME;

	private AdView adView;

	/**
	 * Created when the activity is constructed on the main thread, so the delayed ad request
	 * posted in onCreate runs on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * The size set in onCreate is stored here so enableAd can restore it after disableAd has
	 * shrunk the banner to 0 by 0.
	 */
	private int adWidth;
	private int adHeight;
	TextView valueTV;

	/**
	 * Throws NullPointerException with the R.string.error_config message, formatted with the given
	 * name.
	 */
	private void checkNotNull(Object value, String name) {
		if (value == null) {
			throw new NullPointerException(getString(R.string.error_config,
					name));
		}
	}

	private BroadcastReceiver mReceiver;

	private void GCMRegister() {
		checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);
		// Make sure the manifest permissions was properly set.
		GCMRegistrar.checkManifest(this);

		/** Register a receiver for display messages */
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.talretor.comic.DISPLAY_MESSAGE"));

		// Get GCM registration id
		final String regId = GCMRegistrar.getRegistrationId(this);

		// An empty id means the device has no registration yet, so one is requested. Otherwise the
		// id is sent to the server only if it is not already marked as registered there.
		if (regId.equals("")) {
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {

			if (!GCMRegistrar.isRegisteredOnServer(this)) {
				final mainActivity activity = this;

				// AsyncTask runs ServerUtilities.register off the UI thread.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {

						boolean registered = ServerUtilities.register(
								activity, regId);
						// When server registration fails, the device registration is undone as
						// well.
						if (!registered) {
							GCMRegistrar.unregister(activity);
						}

						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Cleared when the task finishes, so a null field means no registration
						// task is running.
						mRegisterTask = null;
					}

				};

				mRegisterTask.execute(null, null, null);

			}
		}	
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		// Set first, before the rest of onCreate runs.
		PACKAGE_NAME = getApplicationContext().getPackageName();

		Intent downloadService = new Intent(getApplicationContext(),
				myIntentService.class);
		downloadService.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startService(downloadService);


		// Registers mHandleMessageReceiver, which onDestroy unregisters; if checkDevice or
		// checkManifest throws, the rest of onCreate does not run.
		this.GCMRegister();
		// setFlags(value, mask) changes only the flags in the mask, so FLAG_FULLSCREEN is turned
		// on and FLAG_FORCE_NOT_FULLSCREEN, which is in the mask but not in the value, is turned
		// off.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// Page load timeout in milliseconds.
		super.setIntegerProperty("loadUrlTimeoutValue", 30000);
		super.setIntegerProperty("splashscreen", R.drawable.splash);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The banner is a fixed 75 pixels high and spans the full screen width; on a
		// 720-pixel-wide screen it is 720 by 75.
		int height = 75;
		int width = metrics.widthPixels;
					
		adView = new AdView(this,
				AdSize.BANNER, this.getString(R.string.admod_publish_id));

		// Placeholder text shown until an ad arrives
		valueTV = new TextView(this);
		valueTV.setText("Đang chờ liên kết đến thông tin hữu ích...");
		valueTV.setGravity(Gravity.CENTER);
		valueTV.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		adView.addView(valueTV);

		adView.setLayoutParams(new LinearLayout.LayoutParams(width,
				height));

		adHeight = height;
		adWidth = width;
		adView.setAdListener(this);
		// Add the adView to it
		root.addView(adView);
		root.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

		// Network location updates reach onLocationChanged, which requests an ad for the place.
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 0, 0, this);

		// The second argument is a delay in milliseconds, during which the splash drawable set
		// above is shown.
		super.loadUrl("file:///android_asset/www/index.html", 3000);

		// The first ad is requested 10 seconds after onCreate with no location; a location update
		// arriving earlier requests one sooner.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				doAdMob(null); // Load an ad
			}
		}, 10000);

	}

	private void doAdMob(Location currentLocation) {
		// Create an ad request.
		AdRequest adRequest = new AdRequest();
		// Without a location, the request is sent with no location set.
		if (currentLocation != null)
			adRequest.setLocation(currentLocation);

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Updates were requested with a minimum time and distance of 0, so each update the
		// provider sends shows this toast and starts a new ad load.
		Toast.makeText(this.getApplicationContext(), "location changed",
				Toast.LENGTH_SHORT).show();
		doAdMob(location);
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {

	}

	@Override
	public void onLeaveApplication(Ad ad) {

	}

	@Override
	public void onPresentScreen(Ad ad) {

	}

	@Override
	public void onReceiveAd(Ad ad) {
		// Removes the placeholder when an ad arrives.
		this.adView.removeView(valueTV);
	}

	/**
	 * Use this if you need a context.
	 */
	@Override
	public Context getContext() {
		LOG.d(TAG, "This will be deprecated December 2012");
		return this;
	}
	
	/**
	 * Restores the size stored in onCreate.
	 */
	private void enableAd(){
		Log.i("enableAd", "Receiver ENABLE_AD");		 
		adView.setLayoutParams(new LinearLayout.LayoutParams(adWidth,
					adHeight));
		 
		 
	}
	/**
	 * Shrinks the banner to 0 by 0 instead of removing it, so the view stays in the layout and
	 * enableAd can bring it back.
	 */
	private void disableAd(){
		Log.i("disableAd", "Receiver DISABLE_AD");		 
		adView.setLayoutParams(new LinearLayout.LayoutParams(0,
				0));
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filterHide = new IntentFilter("com.talretor.comic.action.HIDE_BANNER");
		IntentFilter filterShow   = new IntentFilter("com.talretor.comic.action.SHOW_BANNER");	 
		
		// A new receiver is made on each resume and unregistered in onPause, so only one is
		// registered while the activity is in the foreground; the action string decides between
		// showing and hiding.
		mReceiver = new BroadcastReceiver(){
	    @Override
	    public void onReceive(Context context, Intent intent) {   
	      String action = intent.getAction();        
	      if(action.equals("com.talretor.comic.action.SHOW_BANNER")){
	        enableAd();
	      }
	      else if (action.equals("com.talretor.comic.action.HIDE_BANNER")){
	        disableAd();
	      }
	    }
	  };
	  // The same receiver is registered under two filters, and the single unregisterReceiver call
	  // in onPause removes both registrations.
	  registerReceiver(mReceiver, filterHide);
	  registerReceiver(mReceiver, filterShow);
	 
	}
	@Override
	protected void onPause() {
	   super.onPause();
	   unregisterReceiver(mReceiver);
	}
	/**
	 * Releases what onCreate registered and the banner, so none of them outlives the activity.
	 */
	@Override
	public void onDestroy() {
		// Undoes in turn the push receiver, the location updates and the ad view set up in
		// onCreate, before the base class shuts down.
		unregisterReceiver(mHandleMessageReceiver);
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		adView.destroy();
		super.onDestroy();
	}
	/**
	 * Created in a field initializer, so it exists before GCMRegister registers it in onCreate and
	 * is the same object onDestroy unregisters.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getStringExtra(
					"message");
		}
	};

	/**
	 * Holds the server registration task while it runs and is null otherwise.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
}
