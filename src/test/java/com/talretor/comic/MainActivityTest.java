/*
 * Drives mainActivity under Robolectric through the fixture's activity, banner and app server,
 * checking start-up layout, push registration, ad timing and the banner's broadcast receiver. Time
 * moves only through idleFor on the main looper, so delayed posts such as the splash swap run when
 * each test asks for them.
 */
package com.talretor.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.talretor.comic.service.myIntentService;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends ComicFixture {

	@Test
	public void startGoesFullScreenWithBannerAndLoadsThePageBehindTheSplash() {
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(myIntentService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, adView().getLayoutParams().width);
		assertEquals(75, adView().getLayoutParams().height);
		// The stub AdView adds no children, so this text is the activity's own placeholder until
		// an ad arrives.
		assertFalse(((TextView) adView().getChildAt(0)).getText().toString().isEmpty());
		ViewGroup root = (ViewGroup) adView().getParent();
		assertTrue(root.getChildAt(1) instanceof ImageView);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// After 3 s the delayed swap has removed the splash and appended the WebView, which takes
		// its index.
		assertEquals("file:///android_asset/www/index.html", shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
	}

	@Test
	public void pushRegistersWithGcmThenPostsTheIdToTheServer() throws Exception {
		String regId = GCMRegistrar.getRegistrationId(activity);
		assertFalse(regId.isEmpty());
		assertTrue(server.registered.isEmpty());
		assertTrue(GCMRegistrar.isRegisteredOnServer(Start.launch()));
		// The posted id equals the stored one, so no new register call replaced it with a fresh
		// UUID.
		assertEquals(Arrays.asList(regId), server.registered);
		Start.launch();
		assertEquals(1, server.registered.size());
	}

	@Test
	public void unreachableServerUnregistersFromGcm() throws Exception {
		server.stop();
		// The failed post unregisters, clearing the GCM preferences, so the id falls back to
		// empty.
		assertEquals("", GCMRegistrar.getRegistrationId(Start.launch()));
	}

	@Test
	public void adArrivesTenSecondsAfterStartOrOnALocationChange() throws Exception {
		// The placeholder survives 9 s and is gone once the tenth second passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(1, adView().getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, adView().getChildCount());

		activity = Start.launch();
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(21.03);
		location.setLongitude(105.85);
		// A location update makes the ad arrive at once, without the ten-second wait.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		idle();
		assertEquals(0, adView().getChildCount());
	}

	private void broadcast(String action) {
		activity.sendBroadcast(new Intent("com.talretor.comic.action." + action));
		// Idling lets the receiver run before the layout is read.
		idle();
	}

	@Test
	public void bannerHidesAndShowsOnBroadcast() {
		broadcast("HIDE_BANNER");
		assertEquals(0, adView().getLayoutParams().width);
		assertEquals(0, adView().getLayoutParams().height);
		broadcast("SHOW_BANNER");
		assertEquals(75, adView().getLayoutParams().height);
	}

	@Test
	public void bannerIgnoresBroadcastsAfterPause() {
		controller.pause();
		// Once paused, the hide broadcast no longer changes the banner.
		broadcast("HIDE_BANNER");
		assertEquals(75, adView().getLayoutParams().height);
	}
}
