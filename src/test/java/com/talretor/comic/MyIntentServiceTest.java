/*
 * Queues comic downloads through the fixture's plug-in calls and checks what the download service
 * leaves: statuses on comic 1 and chapter 10, image paths and origins in the greenDAO tables,
 * written files and the notification posted under the app_name id. Each test changes one
 * condition: storage target, free space, SD card state, a missing image or a dropped network.
 */
package com.talretor.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.talretor.comic.greendao.Comic;
import com.talretor.comic.greendao.DaoSession;
import com.talretor.comic.greendao.Page;
import com.talretor.comic.onepiece.R;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class MyIntentServiceTest extends ComicFixture {

	/**
	 * Comic info is set before its chapters are queued; internal picks the app's files folder over
	 * the SD card, as the tests below show.
	 */
	private void queue(boolean internal, JSONObject... chapters) throws Exception {
		call("setComicsInfo", comics(1));
		call("setChaptersWithPagesInfo", chapters(chapters), false, internal);
	}

	private String notification() {
		Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(R.string.app_name);
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/**
	 * The comic and its chapter must carry the same status.
	 */
	private void assertStatus(long status) {
		DaoSession db = db();
		assertEquals(status, (long) db.getComicDao().load(1L).getDownload_status());
		assertEquals(status, (long) db.getChapterDao().load(10L).getDownload_status());
	}

	@Test
	public void downloadsTheQueuedComicToTheSdCard() throws Exception {
		queue(false, chapter(10, 1, 101, 102));
		assertStatus(31);
		// SD-card downloads go under the app's external files folder, one subfolder per comic.
		String folder = Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/files/comic1/";
		Comic comic = db().getComicDao().load(1L);
		assertEquals("100%", comic.getDownload_progress());
		// The cover is saved as rep.jpg while its served URL is kept as the origin.
		assertEquals(folder + "rep.jpg", comic.getRep_img_url());
		assertEquals(url("icon.png"), comic.getRep_img_url_origin());
		Page page = db().getPageDao().load(102L);
		// Page 102, the second page listed, is named by its position inside the chapter folder.
		assertEquals(folder + "1. ch10/2.jpg", page.getImg_url());
		assertEquals(url("splash.png"), page.getImg_url_origin());
		// Matching lengths show the whole image was written.
		assertEquals(new File("src/main/res/drawable/splash.png").length(), new File(page.getImg_url()).length());
		assertEquals("T\u1ea3i truy\u1ec7n v\u1ec1 ho\u00e0n t\u1ea5t", notification());
	}

	@Test
	public void downloadsToTheAppsFilesFolderWhenAskedTo() throws Exception {
		queue(true, chapter(10, 1, 101));
		// Internal downloads end with status 30 instead of 31.
		assertStatus(30);
		assertEquals(activity.getFilesDir() + "/comic1/1. ch10/1.jpg", db().getPageDao().load(101L).getImg_url());
		assertTrue(new File(activity.getFilesDir(), "comic1/rep.jpg").isFile());
	}

	@Test
	public void tooLittleSpaceMarksTheComicAndTellsTheUser() throws Exception {
		// 50 KiB free on both the SD card and the data partition is too little for one chapter.
		Start.phone(50 * 1024);
		queue(false, chapter(10, 1, 101));
		assertEquals(41L, (long) db().getComicDao().load(1L).getDownload_status());
		assertEquals("Dung l\u01b0\u1ee3ng b\u1ed9 nh\u1edb kh\u00f4ng \u0111\u1ee7 \u0111\u1ec3 t\u1ea3i truy\u1ec7n", notification());
		// A later queue to internal storage, still short of space, moves the comic from 41 to 40.
		call("setChaptersWithPagesInfo", chapters(chapter(20, 1, 201)), false, true);
		assertEquals(40L, (long) db().getComicDao().load(1L).getDownload_status());
	}

	@Test
	public void withoutAnSdCardNothingDownloadsAndTheUserIsTold() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		queue(false, chapter(10, 1, 101));
		assertStatus(11);
		assertEquals("Kh\u00f4ng ti\u0300m th\u00e2\u0301y the\u0309 nh\u01a1\u0301", notification());
	}

	@Test
	public void aPageThatFailsWhileOnlineIsMarkedDoneWithNoImageAndACoverKeepsItsUrl() throws Exception {
		JSONObject chapter = chapter(10, 1, 101).put("rep_img_url", url("missing.png"));
		chapter.getJSONArray("pages").getJSONObject(0).put("img_url", url("missing.png"));
		// The app server answers 404 for files it lacks, so both the cover and the page fetch
		// fail.
		call("setComicsInfo", comics(1).replace("icon.png", "missing.png"));
		call("setChaptersWithPagesInfo", chapters(chapter), false, false);
		assertStatus(31);
		// The failed page still counts as done: its local path is empty while its origin survives.
		assertEquals("", db().getPageDao().load(101L).getImg_url());
		assertEquals(url("missing.png"), db().getPageDao().load(101L).getImg_url_origin());
		// Covers that fail keep their remote URL in place of a local path.
		assertEquals(url("missing.png"), db().getChapterDao().load(10L).getRep_img_url());
		assertEquals(url("missing.png"), db().getComicDao().load(1L).getRep_img_url());
	}

	@Test
	public void aPageCutOffByANetworkDropIsFetchedOnceTheNetworkIsBack() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		Thread service = Thread.currentThread();
		AtomicBoolean dropped = new AtomicBoolean();
		// Every request reaches this server as the proxy; the page's first one loses the network,
		// which comes back once the service waits for it
		HttpServer dropping = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		dropping.createContext("/", exchange -> {
			// Only the first request for splash.png is dropped; getAndSet lets every later one,
			// and every other path, reach the app server.
			if (!exchange.getRequestURI().getPath().equals("/splash.png") || dropped.getAndSet(true)) {
				server.handle(exchange);
				return;
			}
			shadowOf(connectivity).setActiveNetworkInfo(null);
			new Thread(() -> {
				// TIMED_WAITING shows the service thread is waiting with a timeout for the
				// network; restoring it earlier would hide the drop.
				while (service.getState() != Thread.State.TIMED_WAITING) {
					Thread.onSpinWait();
				}
				shadowOf(connectivity).setActiveNetworkInfo(network);
				// The interrupt cuts that wait short.
				service.interrupt();
			}).start();
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		dropping.start();
		System.setProperty("http.proxyPort", "" + dropping.getAddress().getPort());
		queue(false, chapter(10, 1, 101));
		dropping.stop(0);
		assertStatus(31);
		// The retried page arrived whole, matching the source drawable's length.
		assertEquals(new File("src/main/res/drawable/splash.png").length(), new File(db().getPageDao().load(101L).getImg_url()).length());
	}
}
