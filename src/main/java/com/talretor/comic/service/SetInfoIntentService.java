/*
 * Reads chapters with their pages and two flags from ComicPlugin.mdata and writes them as Chapter,
 * Page and Comic rows in the greenDAO database "comic-db". onHandleIntent parses that input and
 * hands it to setChaptersWithPagesInfo, which opens the database, inserts unknown rows and updates
 * known ones, then closes the database in its finally block. Any exception there becomes the
 * returned message, which onHandleIntent logs. Whatever the outcome, myIntentService is started
 * afterwards. New rows, and existing rows when forceReDownloadOldChapter is set, get download
 * status 10 when useInternalStorage is true and 11 otherwise.
 */
package com.talretor.comic.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talretor.comic.ComicPlugin;
import com.talretor.comic.greendao.Chapter;
import com.talretor.comic.greendao.ChapterDao;
import com.talretor.comic.greendao.Comic;
import com.talretor.comic.greendao.ComicDao;
import com.talretor.comic.greendao.DaoMaster;
import com.talretor.comic.greendao.DaoSession;
import com.talretor.comic.greendao.Page;
import com.talretor.comic.greendao.PageDao;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the chapters and pages that ComicPlugin's setChaptersWithPagesInfo call left in
 * ComicPlugin.mdata, queues them, then starts myIntentService to download them.
 */
public class SetInfoIntentService extends IntentService {

	/**
	 * Set afresh on each setChaptersWithPagesInfo call and closed at its end, so no open database
	 * outlives a call.
	 */
	DaoMaster.DevOpenHelper helper;
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;

	public SetInfoIntentService() {
		super("SetInfoIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// mdata holds [chapters with pages as JSON text, forceReDownload, useInternalStorage].
		JSONArray data = ComicPlugin.mdata;
		// Text in entry 0 that is not a JSON array goes to the catch below, and nothing is stored.
		try {
			String result = setChaptersWithPagesInfo(new JSONArray(data.optString(0, "")),
					data.optBoolean(1, false), data.optBoolean(2, false));
			// A non-empty result is the error that stopped the storing.
			if (!"".equals(result)) {
				Log.e("SetInfoIntentService", "Storing stopped: " + result);
			}
		} catch (JSONException e) {
			Log.e("SetInfoIntentService", "Chapters are not JSON", e);
		}
		// Runs after both success and failure, so the download service starts even when storing
		// stopped early.
		startService(new Intent(this, myIntentService.class));
	}

	private String setChaptersWithPagesInfo(JSONArray chaptersWithPagesInfo, boolean forceReDownloadOldChapter, boolean useInternalStorage) {
		String result = "";
		try {
			helper = new DaoMaster.DevOpenHelper(this, "comic-db", null);
			db = helper.getWritableDatabase();
			daoMaster = new DaoMaster(db);

			daoSession = daoMaster.newSession();

			ChapterDao chapterDao = daoSession.getChapterDao();
			PageDao pageDao = daoSession.getPageDao();
			ComicDao comicDao = daoSession.getComicDao();
			long comic_id = 0;

			JSONObject chapterJSON;
			synchronized (chapterDao) {
				ArrayList<Chapter> newChaptersArray = new ArrayList<Chapter>();
				ArrayList<Chapter> updateChaptersArray = new ArrayList<Chapter>();

				for (int i = 0, size = chaptersWithPagesInfo.length(); i < size; i++) {
					chapterJSON = chaptersWithPagesInfo.getJSONObject(i);
					// Looks the chapter up by its chapter_id key; null means a new row, anything
					// else is updated in place.
					Chapter chapter = chapterDao.load(chapterJSON.optLong("chapter_id"));
					if (chapter == null) {
						Chapter newChapter = new Chapter();
						newChapter.setChapter_id(chapterJSON.optLong("chapter_id"));
						newChapter.setNo(chapterJSON.optLong("no"));
						newChapter.setComic_id(chapterJSON.optLong("comic_id"));
						// comic_id ends up as the comic of the last chapter in the array; the
						// Comic row and the preference key below both use it.
						comic_id = chapterJSON.optLong("comic_id");
						newChapter.setName(chapterJSON.optString("name"));
						newChapter.setDesciption(chapterJSON.optString("desciption"));
						newChapter.setRep_img_url(chapterJSON.optString("rep_img_url"));
						newChapter.setNice_name(chapterJSON.optString("nice_name"));
						newChapter.setPage_count(chapterJSON.optLong("page_count"));
						newChapter.setIs_new(chapterJSON.optLong("is_new"));
						newChapter.setDownload_status(useInternalStorage ? 10L : 11L);
						newChaptersArray.add(newChapter);
					} else {
						// A known chapter gives the comic id stored in its row, read before the
						// JSON value overwrites it.
						comic_id = chapter.getComic_id();
						chapter.setNo(chapterJSON.optLong("no"));
						chapter.setComic_id(chapterJSON.optLong("comic_id"));
						chapter.setName(chapterJSON.optString("name"));
						chapter.setDesciption(chapterJSON.optString("desciption"));
						chapter.setRep_img_url(chapterJSON.optString("rep_img_url"));
						chapter.setNice_name(chapterJSON.optString("nice_name"));
						chapter.setPage_count(chapterJSON.optLong("page_count"));
						chapter.setIs_new(chapterJSON.optLong("is_new"));
						// Without the flag, a known chapter keeps its current download status.
						if(forceReDownloadOldChapter)
							chapter.setDownload_status(useInternalStorage ? 10L : 11L);
						updateChaptersArray.add(chapter);
					}
				}

				// Chapters are written before any page is read, so a later page failure leaves
				// them stored.
				chapterDao.insertInTx(newChaptersArray);
				chapterDao.updateInTx(updateChaptersArray);

				ArrayList<Page> newPagesArray = new ArrayList<Page>();
				ArrayList<Page> updatePagesArray = new ArrayList<Page>();

				for (int i = 0, size = chaptersWithPagesInfo.length(); i < size; i++) {
					chapterJSON = chaptersWithPagesInfo.getJSONObject(i);

					// A chapter with no "pages" array throws here, and storing stops with that
					// message.
					JSONArray pagesJSON = chapterJSON.getJSONArray("pages");

					Page page;
					JSONObject pageJSON;
					for (int j = 0, pageCount = pagesJSON.length(); j < pageCount; j++) {
						pageJSON = pagesJSON.getJSONObject(j);
						page = pageDao.load(pageJSON.optLong("page_id"));
						if (page == null) {
							page = new Page();
							page.setPage_id(pageJSON.optLong("page_id"));
							page.setNo(pageJSON.optLong("no"));
							page.setChapter_id(pageJSON.optLong("chapter_id"));
							page.setImg_url(pageJSON.optString("img_url"));
							page.setDownload_status(useInternalStorage ? 10L : 11L);
							newPagesArray.add(page);
						} else {
							page.setNo(pageJSON.optLong("no"));
							page.setChapter_id(pageJSON.optLong("chapter_id"));
							page.setImg_url(pageJSON.optString("img_url"));
							if(forceReDownloadOldChapter)
								page.setDownload_status(useInternalStorage ? 10L : 11L);
							updatePagesArray.add(page);
						}
					}

				}

				pageDao.insertInTx(newPagesArray);
				pageDao.updateInTx(updatePagesArray);

				// With an empty input array comic_id is still 0, so the Comic with key 0 is looked
				// up.
				Comic comic = comicDao.load(comic_id);
				if(comic != null) {
					// Example: three known chapters with the flag off leave the comic's status and
					// request date unchanged, yet the row is still updated.
					if(forceReDownloadOldChapter || newChaptersArray.size() > 0) {
						comic.setDownload_status(useInternalStorage ? 10L : 11L);
						comic.setRequest_date(new Date());
					}
					comicDao.update(comic);
				}

				Date now = new Date();

				// Example: comic 1 writes key "setChaptersWithPagesInfo1" in a preferences file of
				// that same name.
				SharedPreferences settings = getSharedPreferences("setChaptersWithPagesInfo" + comic_id, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("setChaptersWithPagesInfo" + comic_id, now.toString());
				editor.commit();
			}
		} catch (Exception e) {
			// The exception's message becomes the result that onHandleIntent logs.
			result = e.getMessage();
		} finally {
			db.close();
			helper.close();
		}

		return result;
	}
}
