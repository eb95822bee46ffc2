/*
 * Drives ComicPlugin's actions through the fixture's call, which runs any started services
 * afterwards, then checks the PluginResult and the rows left in comic-db. stampComics overwrites
 * the timestamp that decides whether the stored comics are stale. setStatus forces known download
 * statuses onto comic 1 and every chapter, so a test can tell which later call rewrites them.
 */
package com.talretor.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.talretor.comic.greendao.Chapter;
import com.talretor.comic.greendao.Comic;
import com.talretor.comic.greendao.ComicDao;
import com.talretor.comic.greendao.DaoSession;
import com.talretor.comic.service.SetInfoIntentService;
import com.talretor.comic.service.myIntentService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.cordova.api.PluginResult;
import org.apache.cordova.api.PluginResult.Status;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

public class ComicPluginTest extends ComicFixture {

	/**
	 * Checks status and message together; several actions signal "nothing stored" as ERROR with an
	 * empty message.
	 */
	private void assertResult(Status status, String message, PluginResult result) {
		assertEquals(status, result.getStatus());
		assertEquals(message, result.getMessage());
	}

	/**
	 * Writes under the same preference file and key that setComicsInfo stamps, letting a test age
	 * the comics or make the time unreadable.
	 */
	private void stampComics(String time) {
		activity.getSharedPreferences("setComicsInfoTime", Context.MODE_PRIVATE).edit().putString("setComicsInfoTime", time).commit();
	}

	/**
	 * Loads comic 1 unconditionally, so callers must have stored it through setComicsInfo first.
	 */
	private void setStatus(long comicStatus, long chapterStatus) {
		DaoSession db = db();
		Comic comic = db.getComicDao().load(1L);
		comic.setDownload_status(comicStatus);
		comic.update();
		for (Chapter chapter : db.getChapterDao().loadAll()) {
			chapter.setDownload_status(chapterStatus);
			db.getChapterDao().update(chapter);
		}
	}

	@Test
	public void setComicsInfoStoresComicsWithTheirGenre() throws Exception {
		assertResult(Status.OK, "", call("setComicsInfo", comics(1, 2)));
		Comic comic = db().getComicDao().load(2L);
		assertEquals("Comic 2", comic.getName());
		assertEquals(0L, (long) comic.getDownload_status());
		assertEquals("Adventure", comic.getGenre().getName());
		assertFalse(activity.getSharedPreferences("setComicsInfoTime", 0).getString("setComicsInfoTime", "").isEmpty());
	}

	@Test
	public void setComicsInfoReportsAComicWithoutGenreAndBadJson() throws Exception {
		// A comic without a genre makes the whole call fail with a message and stores no comic;
		// JSON that does not parse gives JSON_EXCEPTION instead.
		PluginResult result = call("setComicsInfo", "[{\"comic_id\":1}]");
		assertEquals(Status.ERROR, result.getStatus());
		assertFalse(result.getMessage().isEmpty());
		assertEquals(0, db().getComicDao().count());
		assertEquals(Status.JSON_EXCEPTION, call("setComicsInfo", "[{").getStatus());
	}

	@Test
	public void refreshKeepsAQueuedStatusAndStoresASharedGenreOnce() throws Exception {
		call("setComicsInfo", comics(1, 2));
		setStatus(11, 11);
		// Storing the same comics again must not reset a status of 11, and genre 1, shared by both
		// comics, stays a single row.
		call("setComicsInfo", comics(1, 2));
		assertEquals(11L, (long) db().getComicDao().load(1L).getDownload_status());
		assertEquals(1, db().getGenreDao().count());
	}

	@Test
	public void getComicsInfoAnswersAllComicsOrTheQueuedOnesOldestFirst() throws Exception {
		// The first argument is the freshness period in days, and true restricts the answer to
		// comics with a non-zero status.
		assertResult(Status.ERROR, "", call("getComicsInfo", 3, false));
		call("setComicsInfo", comics(1, 2, 3));
		assertEquals(3, new JSONArray(call("getComicsInfo", 3, false).getMessage()).length());
		assertResult(Status.ERROR, "", call("getComicsInfo", 3, true));
		ComicDao comics = db().getComicDao();
		for (long id = 1; id <= 2; id++) {
			Comic comic = comics.load(id);
			comic.setDownload_status(11L);
			// Comic 1 gets time 999 and comic 2 gets 998, so comic 2 is the older request and must
			// come first.
			comic.setRequest_date(new Date(1000 - id));
			comics.update(comic);
		}
		JSONArray queued = new JSONArray(call("getComicsInfo", 3, true).getMessage());
		assertEquals(2, queued.length());
		assertEquals(2, queued.getJSONObject(0).getLong("comic_id"));
	}

	@Test
	public void comicsAreStaleOnceOlderThanThePeriodOrUnreadable() throws Exception {
		call("setComicsInfo", comics(1));
		assertEquals(Status.OK, call("getComicsInfo", 3, false).getStatus());
		// 86,400,000 ms; a stamp four days old is past a 3-day period but within 30.
		long day = 24L * 60 * 60 * 1000;
		stampComics(new Date(System.currentTimeMillis() - 4 * day).toString());
		assertEquals(Status.ERROR, call("getComicsInfo", 3, false).getStatus());
		assertEquals(Status.OK, call("getComicsInfo", 30, false).getStatus());
		// An unreadable stamp counts as stale, yet the ERROR answer still carries the one stored
		// comic.
		stampComics("yesterday");
		PluginResult stale = call("getComicsInfo", 30, false);
		assertEquals(Status.ERROR, stale.getStatus());
		assertEquals(1, new JSONArray(stale.getMessage()).length());
	}

	@Test
	public void setChaptersWithPagesInfoStoresAndQueuesThenStartsTheDownload() throws Exception {
		call("setComicsInfo", comics(1));
		Start.runServices();
		// Calls execute directly instead of call, so the started services do not run; only
		// SetInfoIntentService is run by hand, and myIntentService is just checked as the next
		// started service.
		plugin.execute("setChaptersWithPagesInfo", new JSONArray().put(chapters(chapter(10, 1, 101, 102))).put(false).put(false), "1");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(SetInfoIntentService.class, intent).create().handleIntent();
		DaoSession db = db();
		// useInternalStorage false gives status 11 for the chapter, its page and the comic.
		assertEquals(11L, (long) db.getChapterDao().load(10L).getDownload_status());
		assertEquals(11L, (long) db.getPageDao().load(102L).getDownload_status());
		assertEquals(11L, (long) db.getComicDao().load(1L).getDownload_status());
		assertTrue(db.getComicDao().load(1L).getRequest_date() != null);
		assertEquals(myIntentService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void anExistingChapterIsQueuedAgainOnlyWhenForcedAndTheComicWhenForcedOrGivenANewChapter() throws Exception {
		call("setComicsInfo", comics(1));
		call("setChaptersWithPagesInfo", chapters(chapter(10, 1, 101)), false, false);
		setStatus(31, 31);
		// Chapter 10 already exists and nothing is forced, so the comic is written back unchanged
		// and both statuses stay 31.
		call("setChaptersWithPagesInfo", chapters(chapter(10, 1, 101)), false, true);
		assertEquals(31L, (long) db().getComicDao().load(1L).getDownload_status());
		assertEquals(31L, (long) db().getChapterDao().load(10L).getDownload_status());

		setStatus(41, 31);
		// Chapter 11 is new, so the comic is queued again and downloaded; page 111 has no 111 % 10
		// = 1, hence 1.jpg in the external folder "2. ch11" built from the chapter's no and
		// nice_name.
		call("setChaptersWithPagesInfo", chapters(chapter(10, 1, 101), chapter(11, 2, 111)), false, false);
		assertEquals(31L, (long) db().getChapterDao().load(10L).getDownload_status());
		assertEquals(31L, (long) db().getComicDao().load(1L).getDownload_status());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/" + activity.getPackageName() + "/files/comic1/2. ch11/1.jpg").isFile());

		setStatus(31, 31);
		// Forcing with internal storage requeues the old chapter; after the services ran, chapter
		// and page are expected at 30 and page 101 (no 1) is under the files directory.
		call("setChaptersWithPagesInfo", chapters(chapter(10, 1, 101)), true, true);
		assertEquals(30L, (long) db().getChapterDao().load(10L).getDownload_status());
		assertEquals(30L, (long) db().getPageDao().load(101L).getDownload_status());
		assertTrue(new File(activity.getFilesDir(), "comic1/1. ch10/1.jpg").isFile());
	}

	@Test
	public void aChapterWithoutPagesIsStoredButNothingIsQueued() throws Exception {
		call("setComicsInfo", comics(1));
		// JSONObject.put with a null value removes the key, so "pages" is absent: the chapter pass
		// has already stored chapter 10 at 11, but the page pass throws before the comic update,
		// leaving it at 0.
		call("setChaptersWithPagesInfo", chapters(chapter(10, 1).put("pages", null)), false, false);
		assertEquals(11L, (long) db().getChapterDao().load(10L).getDownload_status());
		assertEquals(0L, (long) db().getComicDao().load(1L).getDownload_status());
	}

	@Test
	public void getChapterInfoAnswersTheComicsChaptersByNo() throws Exception {
		assertResult(Status.ERROR, "", call("getChapterInfo", 1, 3));
		call("setComicsInfo", comics(1));
		// Chapter 10 has no 2 and chapter 11 has no 1, so ordering by no puts 11 first.
		call("setChaptersWithPagesInfo", chapters(chapter(10, 2), chapter(11, 1)), false, false);
		JSONArray chapters = new JSONArray(call("getChapterInfo", 1, 3).getMessage());
		assertEquals(11, chapters.getJSONObject(0).getLong("chapter_id"));
		assertEquals(10, chapters.getJSONObject(1).getLong("chapter_id"));
		// Overwrites comic 1's chapter timestamp with an unreadable value, which must make the
		// answer ERROR.
		activity.getSharedPreferences("setChaptersWithPagesInfo1", 0).edit().putString("setChaptersWithPagesInfo1", "never").commit();
		assertEquals(Status.ERROR, call("getChapterInfo", 1, 3).getStatus());
	}

	@Test
	public void actionsCalledAtOnceFromTwoThreadsEachGetTheirAnswer() throws Exception {
		call("setComicsInfo", comics(1));
		call("setChaptersWithPagesInfo", chapters(chapter(10, 1)), false, false);
		// Forty calls, twenty of each action, share one plugin across two threads; each must still
		// get OK.
		ExecutorService threads = Executors.newFixedThreadPool(2);
		List<Future<PluginResult>> results = new ArrayList<Future<PluginResult>>();
		for (int i = 0; i < 20; i++) {
			results.add(threads.submit(() -> plugin.execute("getComicsInfo", new JSONArray("[3, false]"), "1")));
			results.add(threads.submit(() -> plugin.execute("getChapterInfo", new JSONArray("[1, 3]"), "1")));
		}
		for (Future<PluginResult> result : results) {
			assertEquals(Status.OK, result.get().getStatus());
		}
		threads.shutdown();
	}

	@Test
	public void getPagesInfoAnswersTheChaptersPagesByNo() throws Exception {
		call("setComicsInfo", comics(1));
		// Pages 103 and 111 get no 3 and 1, so 111 is answered first.
		call("setChaptersWithPagesInfo", chapters(chapter(10, 1, 103, 111)), false, false);
		JSONArray pages = new JSONArray(call("getPagesInfo", 10).getMessage());
		assertEquals(2, pages.length());
		assertEquals(111, pages.getJSONObject(0).getLong("page_id"));
		assertResult(Status.ERROR, "", call("getPagesInfo", 11));
	}

	@Test
	public void removeComicDeletesItsDownloadAndPutsItBackToStatusZero() throws Exception {
		call("setComicsInfo", comics(1, 2));
		// useInternalStorage true places the download under the app's files directory, which
		// removeComic must delete.
		call("setChaptersWithPagesInfo", chapters(chapter(10, 1, 101)), false, true);
		File folder = new File(activity.getFilesDir(), "comic1");
		assertTrue(folder.isDirectory());
		assertResult(Status.OK, "", call("removeComic", 1));
		assertFalse(folder.exists());
		DaoSession db = db();
		assertEquals(0, db.getChapterDao().count());
		assertEquals(0, db.getPageDao().count());
		Comic comic = db.getComicDao().load(1L);
		assertEquals(0L, (long) comic.getDownload_status());
		assertNull(comic.getDownload_progress());
		assertEquals(url("icon.png"), comic.getRep_img_url());
		// A non-numeric comic id gives JSON_EXCEPTION.
		assertEquals(Status.JSON_EXCEPTION, call("removeComic", "one").getStatus());
	}

	@Test
	public void availableDiskSpaceIsTheFreeSpaceOfCardAndDataPartition() throws Exception {
		// The shadow reports 4096-byte blocks, so 3 × 256 = 768 available blocks are 3,145,728
		// bytes, shown as "3 MB"; the data partition likewise gives 5 MB.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 0, 0, 3 * 256);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 0, 0, 5 * 256);
		assertResult(Status.OK, "{\"external\":\"3 MB\",\"internal\":\"5 MB\"}", call("getAvailableDiskSpaceinMB"));
	}

	@Test
	public void anUnknownActionIsInvalid() throws Exception {
		// An action the plug-in does not handle must give INVALID_ACTION rather than an error.
		assertEquals(Status.INVALID_ACTION, call("openComic").getStatus());
	}
}
