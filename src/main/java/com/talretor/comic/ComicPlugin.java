/*
 * Serves a Cordova JavaScript bridge: execute maps each action name to a handler that reads or
 * writes comics, genres, chapters and pages in the greenDAO SQLite database "comic-db", or that
 * hands the work to an intent service. Database handlers open the database, query or write,
 * serialize lists to JSON with flexjson and close it again, all through shared instance fields
 * under the plug-in's lock. Freshness is tracked with a Date.toString() timestamp kept in
 * SharedPreferences. setComicsInfo writes that timestamp, and getComicsInfo and getChapterInfo
 * compare it with an expiry period in days to choose an OK or ERROR status. Chapter imports
 * receive their arguments through a static field rather than the intent.
 */
package com.talretor.comic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.talretor.comic.greendao.Chapter;
import com.talretor.comic.greendao.ChapterDao;
import com.talretor.comic.greendao.Comic;
import com.talretor.comic.greendao.ComicDao;
import com.talretor.comic.greendao.DaoMaster;
import com.talretor.comic.greendao.DaoSession;
import com.talretor.comic.greendao.Genre;
import com.talretor.comic.greendao.GenreDao;
import com.talretor.comic.greendao.Page;
import com.talretor.comic.greendao.PageDao;
import com.talretor.comic.service.DelIntentService;
import com.talretor.comic.service.SetInfoIntentService;

import flexjson.JSONSerializer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova calls execute with the action name and its JSON arguments, and the returned PluginResult
 * is sent back to the JavaScript callback.
 */
public class ComicPlugin extends Plugin {

	/**
	 * Holds only the arguments of the most recent setChaptersWithPagesInfo call, because each call
	 * overwrites it.
	 */
	public static JSONArray mdata;

	@Override
	public PluginResult execute(String action, JSONArray data, String callBackId) {

		String result = "";

		PluginResult.Status status = PluginResult.Status.OK;
		PluginResult re;

		try {
			if (action.equals("setComicsInfo")) {
				// Argument 0 is a JSON string, not an array. When it is missing, the default ""
				// cannot be parsed, so the action ends with JSON_EXCEPTION.
				JSONArray comicsInfo = new JSONArray(data.optString(0, ""));
				result = setComicsInfo(comicsInfo);
				// setComicsInfo returns the caught exception's message on failure, so any
				// non-empty text means nothing was fully stored.
				if (result.length() > 0) {
					status = PluginResult.Status.ERROR;
					re = new PluginResult(status, result);
				} else {
					re = new PluginResult(status, result);
				}
			} else if (action.equals("getComicsInfo")) {
				// The argument order for this action is index 0 for the expiry period in days and
				// index 1 for the download-only flag.
				boolean downloadOnly = data.optBoolean(1, false);
				String comicJSON = getComicsInfo(downloadOnly);
				if (comicJSON.length() > 0) {
					// The download-only list skips the expiry check, so any non-empty list is
					// returned as OK.
					if (downloadOnly) {
						re = new PluginResult(PluginResult.Status.OK, comicJSON);
					} else {
						int expirePeriod = data.optInt(0, 0);
						boolean isExpire = false;
						Date now = new Date();
						SharedPreferences settings = cordova.getActivity().getSharedPreferences("setComicsInfoTime", Context.MODE_PRIVATE);
						// If no timestamp was ever stored, "now" is used. The age is then about
						// zero, which counts as expired only when the period is 0.
						String strPrevious = settings.getString("setComicsInfoTime", now.toString());

						// Date.toString() always writes English names, so parse with an English locale
		                SimpleDateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
		                try {
		                    Date previous = df.parse(strPrevious);
		                    // The 24L makes the product a long. For example, a period of 3 gives 3
		                    // × 86,400,000 = 259,200,000 ms, so data stored 4 days ago is expired.
		                    // A period of 0 always counts as expired.
		                    isExpire = (now.getTime() - previous.getTime()) >= expirePeriod*24L*60*60*1000;
		                } catch (ParseException e) {
		                    // A stored value that cannot be parsed is treated as stale.
		                    isExpire = true;
		                    e.printStackTrace();
		                }

						// Stale data is still sent, but with ERROR status. The caller therefore
						// gets the cached JSON and also learns that it should refresh.
						if(!isExpire)
							re = new PluginResult(PluginResult.Status.OK, comicJSON);
						else
							re = new PluginResult(PluginResult.Status.ERROR, comicJSON);
					}
				} else {
					// An empty table and a database failure both end up here, because
					// getComicsInfo returns "" for either.
					re = new PluginResult(PluginResult.Status.ERROR, "");
				}
			} else if (action.equals("setChaptersWithPagesInfo")) {
				// The service reads its arguments from the static field
				ComicPlugin.mdata = data;
				// The import runs asynchronously in the service, so the OK returned below only
				// means the service was started.
				Intent intent = new Intent(ctx.getContext(), SetInfoIntentService.class);
				cordova.getActivity().startService(intent);
				re = new PluginResult(status, result);
			} else if (action.equals("getChapterInfo")) {
				// The argument order is the reverse of getComicsInfo: index 0 is the comic id and
				// index 1 is the expiry period in days. A missing id becomes 0.
				long comic_id = data.optLong(0);
				String chapterJSON = getChapterInfo(comic_id);
				if (chapterJSON.length() > 0) {
					int expirePeriod = data.optInt(1, 0);
					boolean isExpire = false;
					Date now = new Date();
					// The file and key name must match the ones written at the end of
					// SetInfoIntentService.setChaptersWithPagesInfo for the same comic id.
					SharedPreferences settings = cordova.getActivity().getSharedPreferences("setChaptersWithPagesInfo" + data.optLong(0), Context.MODE_PRIVATE);
					// With no stored timestamp, the age is about zero, so the data counts as fresh
					// unless the period is 0.
					String strPrevious = settings.getString("setChaptersWithPagesInfo" + data.optLong(0), now.toString());

					// Date.toString() always writes English names, so parse with an English locale
	                SimpleDateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
	                try {
	                    Date previous = df.parse(strPrevious);
	                    // This uses the same day-based check as getComicsInfo. For example, a
	                    // period of 1 expires the data once 86,400,000 ms have passed.
	                    isExpire = (now.getTime() - previous.getTime()) >= expirePeriod*24L*60*60*1000;
	                } catch (ParseException e) {
	                    isExpire = true;
	                    e.printStackTrace();
	                }

					if(!isExpire)
						re = new PluginResult(PluginResult.Status.OK, chapterJSON);
					else
						re = new PluginResult(PluginResult.Status.ERROR, chapterJSON);
				} else {
					re = new PluginResult(PluginResult.Status.ERROR, "");
				}
			} else if (action.equals("getPagesInfo")) {
				// Pages have no expiry check. Any non-empty list is OK, and an empty list or a
				// failure gives ERROR.
				long chapter_id = data.optLong(0);
				String pagesJSON = getPagesInfo(chapter_id);
				if (pagesJSON.length() > 0) {
					re = new PluginResult(PluginResult.Status.OK, pagesJSON);
				} else {
					re = new PluginResult(PluginResult.Status.ERROR, "");
				}
			} else if (action.equals("removeComic")) {
				// Unlike the opt calls in the other actions, getInt throws when the id is missing
				// or not numeric, which gives JSON_EXCEPTION.
				int comic_id = data.getInt(0);
				// removeComic returns "" without waiting for the service, so this branch reports
				// OK once the service is started.
				result = removeComic(comic_id);
				if (result.length() > 0) {
					status = PluginResult.Status.ERROR;
					re = new PluginResult(status, result);
				} else {
					re = new PluginResult(status, result);
				}
			} else if (action.equals("getAvailableDiskSpaceinMB")) {
				JSONObject obj = new JSONObject();
				// Both values are sent as text such as "512 MB" rather than as numbers.
				obj.put("external", String.format("%d MB", AvailableSpaceHandler.getExternalAvailableSpaceInMB()));
				obj.put("internal", String.format("%d MB", AvailableSpaceHandler.getInternalAvailableSpaceInMB()));
				status = PluginResult.Status.OK;
				re = new PluginResult(status, obj);
			} else {
				// Any unrecognised action name ends up here with INVALID_ACTION and an empty
				// message.
				status = PluginResult.Status.INVALID_ACTION;
				re = new PluginResult(status, result);
			}
		} catch (JSONException e) {
			re = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
		}
		return re;
	}

	/**
	 * Deletion is handed to DelIntentService under the extra key "ComicId", which the service must
	 * read with the same key. The empty result tells execute to report success.
	 */
	private String removeComic(int comic_id) {
		String result = "";
		Intent intent = new Intent(ctx.getContext(), DelIntentService.class);
		intent.putExtra("ComicId", comic_id);
		cordova.getActivity().startService(intent);
		return result;
	}

	// Cordova runs actions on a thread pool, so each method that opens the database through these
	// fields holds the plug-in's lock until it has closed it.
	DaoMaster.DevOpenHelper helper;
	/**
	 * The finally blocks close whatever these fields hold. Because the lock is held, these are
	 * always the objects opened by the same call.
	 */
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;

	/**
	 * Returns the chapter's pages in ascending No order as a JSON array. It returns "" both when
	 * there are no pages and when any exception occurs, so the caller cannot tell the two apart.
	 */
	private synchronized String getPagesInfo(long chapter_id) {
		String pagesJSON = "";
		try {
			// Every database method opens the same file by name, and the writable handle is also
			// used for reads.
			helper = new DaoMaster.DevOpenHelper(cordova.getActivity(), "comic-db", null);
			db = helper.getWritableDatabase();
			daoMaster = new DaoMaster(db);

			daoSession = daoMaster.newSession();

			PageDao pageDao = daoSession.getPageDao();

			List<Page> pagesInfo = pageDao.queryBuilder().where(PageDao.Properties.Chapter_id.eq(chapter_id)).orderAsc(PageDao.Properties.No).list();

			// An empty list leaves the result as "", which execute turns into ERROR.
			if (pagesInfo.size() > 0) {
				JSONSerializer serializer = new JSONSerializer();
				pagesJSON = serializer.serialize(pagesInfo);
			}
		} catch (Exception e) {
			return "";
		} finally {
			// The finally block also runs after the catch's return, so the database and helper are
			// closed on failure as well.
			db.close();
			helper.close();
		}

		return pagesJSON;
	}

	/**
	 * Returns the comic's chapters in ascending No order as JSON, or "" when there are none or
	 * when any exception occurs.
	 */
	private synchronized String getChapterInfo(long comic_id) {
		String chapterJSON = "";
		try {
			helper = new DaoMaster.DevOpenHelper(cordova.getActivity(), "comic-db", null);
			db = helper.getWritableDatabase();
			daoMaster = new DaoMaster(db);

			daoSession = daoMaster.newSession();

			ChapterDao chapterDao = daoSession.getChapterDao();

			synchronized (chapterDao) {
				List<Chapter> chaptersInfo = chapterDao.queryBuilder().where(ChapterDao.Properties.Comic_id.eq(comic_id)).orderAsc(ChapterDao.Properties.No).list();

				if (chaptersInfo.size() > 0) {
					JSONSerializer serializer = new JSONSerializer();
					chapterJSON = serializer.serialize(chaptersInfo);
				}
			}
		} catch (Exception e) {
			return "";
		} finally {
			db.close();
			helper.close();
		}

		return chapterJSON;
	}

	/**
	 * Returns every comic in load order, or, in download-only mode, only those whose
	 * Download_status is not 0, oldest Request_date first. It returns "" when the list is empty or
	 * the query fails.
	 */
	private synchronized String getComicsInfo(boolean downloadOnly) {
		String comicJSON = "";
		try {
			helper = new DaoMaster.DevOpenHelper(cordova.getActivity(), "comic-db", null);
			synchronized (helper) {
				db = helper.getWritableDatabase();
				daoMaster = new DaoMaster(db);

				daoSession = daoMaster.newSession();

				List<Comic> comicsInfo;
				ComicDao comicDao = daoSession.getComicDao();

				if(!downloadOnly)
					comicsInfo = comicDao.loadAll();
				else
					comicsInfo = comicDao.queryBuilder().where(ComicDao.Properties.Download_status.notEq(0)).orderAsc(ComicDao.Properties.Request_date).list();
				if (comicsInfo.size() > 0) {
					JSONSerializer serializer = new JSONSerializer();
					comicJSON = serializer.serialize(comicsInfo);
				}
			}
		} catch (Exception e) {
			return "";
		} finally {
			db.close();
			helper.close();
		}
		return comicJSON;
	}

	/**
	 * Upserts the given comics and their embedded genres: each entry's id is looked up, a missing
	 * row is built for insertion, and an existing row is updated in place. It returns "" on
	 * success or the exception message on failure.
	 */
	private synchronized String setComicsInfo(JSONArray comicsInfo) throws JSONException {
		String result = "";
		try {
			helper = new DaoMaster.DevOpenHelper(cordova.getActivity(), "comic-db", null);
			db = helper.getWritableDatabase();
			daoMaster = new DaoMaster(db);

			daoSession = daoMaster.newSession();

			ComicDao comicDao = daoSession.getComicDao();
			GenreDao genreDao = daoSession.getGenreDao();

			synchronized (comicDao) {
				ArrayList<Comic> newComicsArray = new ArrayList<Comic>();
				ArrayList<Comic> updateComicsArray = new ArrayList<Comic>();
				Map<Object, Genre> newGenres = new HashMap<Object, Genre>();
				Map<Object, Genre> updateGenres = new HashMap<Object, Genre>();

				JSONObject comicJSON;
				for (int i = 0, size = comicsInfo.length(); i < size; i++) {
					comicJSON = comicsInfo.getJSONObject(i);
					Comic newComic;
					// A missing "comic_id" reads as 0, so such an entry is looked up and stored
					// under id 0.
					Comic comic = comicDao.load(comicJSON.optLong("comic_id"));
					if (comic == null) {
						newComic = new Comic();
						newComic.setComic_id(comicJSON.optLong("comic_id"));
						newComic.setName(comicJSON.optString("name"));
						newComic.setDescription(comicJSON.optString("description"));
						newComic.setAuthor(comicJSON.optString("author"));
						newComic.setYear(comicJSON.optString("year"));
						newComic.setCountry(comicJSON.optString("country"));
						newComic.setRep_img_url(comicJSON.optString("rep_img_url"));
						newComic.setNice_name(comicJSON.optString("nice_name"));
						newComic.setChapters_json_url(comicJSON.optString("chapters_json_url"));
						newComic.setGenre_id(comicJSON.optLong("genre_id"));
						newComic.setChapter_count(comicJSON.optLong("chapter_count"));
						newComic.setDate(comicJSON.optString("date"));
						newComic.setIs_new(comicJSON.optLong("is_new"));
						newComic.setIs_full(comicJSON.optLong("is_full"));
						newComic.setTym(comicJSON.optLong("tym"));
						newComic.setDiscount(comicJSON.optLong("discount"));
						newComic.setTym_charged(comicJSON.optLong("tym_charged"));
						newComic.setOrder_date(comicJSON.optString("order_date"));
						newComic.setAppota_transaction_id(comicJSON.optString("appota_transaction_id"));
						newComic.setType(comicJSON.optLong("type"));
						newComic.setIs_sale(comicJSON.optLong("is_sale"));
						// Only new comics get a download status. Updates leave it untouched, so
						// local download progress survives a refresh.
						newComic.setDownload_status(0L);
						newComic.setSms_syntax(comicJSON.optString("sms_syntax"));
						newComic.setAppota_port(comicJSON.optString("appota_port"));
						newComic.setTinhvan_port(comicJSON.optString("tinhvan_port"));
						newComic.setTinhvan_price(comicJSON.optString("tinhvan_price"));
						newComicsArray.add(newComic);
					} else {
						comic.setName(comicJSON.optString("name"));
						comic.setDescription(comicJSON.optString("description"));
						comic.setAuthor(comicJSON.optString("author"));
						comic.setYear(comicJSON.optString("year"));
						comic.setCountry(comicJSON.optString("country"));
						comic.setRep_img_url(comicJSON.optString("rep_img_url"));
						comic.setNice_name(comicJSON.optString("nice_name"));
						comic.setChapters_json_url(comicJSON.optString("chapters_json_url"));
						comic.setGenre_id(comicJSON.optLong("genre_id"));
						comic.setChapter_count(comicJSON.optLong("chapter_count"));
						comic.setDate(comicJSON.optString("date"));
						comic.setIs_new(comicJSON.optLong("is_new"));
						comic.setIs_full(comicJSON.optLong("is_full"));
						comic.setTym(comicJSON.optLong("tym"));
						comic.setDiscount(comicJSON.optLong("discount"));
						comic.setTym_charged(comicJSON.optLong("tym_charged"));
						comic.setOrder_date(comicJSON.optString("order_date"));
						comic.setAppota_transaction_id(comicJSON.optString("appota_transaction_id"));
						comic.setType(comicJSON.optLong("type"));
						comic.setIs_sale(comicJSON.optLong("is_sale"));
						comic.setSms_syntax(comicJSON.optString("sms_syntax"));
						comic.setAppota_port(comicJSON.optString("appota_port"));
						comic.setTinhvan_port(comicJSON.optString("tinhvan_port"));
						comic.setTinhvan_price(comicJSON.optString("tinhvan_price"));
						updateComicsArray.add(comic);
					}

					// An entry without a "genre" object makes genreJSON null. The resulting
					// exception is caught below, and because all writes come after the loop,
					// nothing from this call is stored.
					JSONObject genreJSON = comicJSON.optJSONObject("genre");
					Genre genre = genreDao.load(genreJSON.optLong("genre_id"));
					if (genre == null) {
						Genre newGenre = new Genre();
						newGenre.setGenre_id(genreJSON.optLong("genre_id"));
						newGenre.setName(genreJSON.optString("name"));
						newGenre.setDescription(genreJSON.optString("description"));
						// The maps are keyed by genre id, so a genre shared by several comics is
						// written once, with the values from the last entry that carries it.
						newGenres.put(genreJSON.optLong("genre_id"), newGenre);
					} else {
						genre.setName(genreJSON.optString("name"));
						genre.setDescription(genreJSON.optString("description"));
						updateGenres.put(genreJSON.optLong("genre_id"), genre);
					}
				}
				// Genres are written before comics. Each of the four calls is its own transaction,
				// so a failure in a later call leaves the earlier ones committed.
				genreDao.insertInTx(newGenres.values());
				genreDao.updateInTx(updateGenres.values());
				comicDao.insertInTx(newComicsArray);
				comicDao.updateInTx(updateComicsArray);

				// The timestamp is written only after all four writes succeed. It is stored as
				// Date.toString() text, which getComicsInfo parses back with a matching pattern.
				Date now = new Date();
				SharedPreferences settings = cordova.getActivity().getSharedPreferences("setComicsInfoTime", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("setComicsInfoTime", now.toString());
				// commit writes synchronously, so the new time is in place before the result is
				// returned.
				editor.commit();
			}
		} catch (Exception e) {
			result = e.getMessage();
		} finally {
			db.close();
			helper.close();
		}

		return result;
	}

	private String downloadComic(String comicURL) {
		String result = "";

		return result;
	}

	/**
	 * Reports true only in the MEDIA_MOUNTED state. Read-only media and every other state give
	 * false.
	 */
	private boolean ExternalMediaWriteable() {
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageWriteable = false;
		} else {
			// Any other state: we can neither read nor write
			mExternalStorageWriteable = false;
		}

		return mExternalStorageWriteable;
	}
}
