package com.talretor.comic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import appserver.AppServer;

import com.talretor.comic.greendao.DaoMaster;
import com.talretor.comic.greendao.DaoSession;

import java.io.File;
import java.util.Arrays;

import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app started on a phone with an SD card and 1 GB free, its plug-in handed the activity, and
 * the stand-in server on a free port serving the drawables.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ComicFixture {

	ActivityController<mainActivity> controller;
	mainActivity activity;
	ComicPlugin plugin = new ComicPlugin();
	AppServer server;

	@Before
	public void startApp() throws Exception {
		server = new AppServer(0, new File("src/main/res/drawable"));
		// string server_url names a fixed loopback port: a proxy hands its requests to this server
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
		System.setProperty("http.nonProxyHosts", "");
		Start.phone(1L << 30);
		controller = Robolectric.buildActivity(mainActivity.class).setup();
		activity = controller.get();
		plugin.setContext(activity);
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("http.proxyHost");
	}

	/** The plug-in call as the page makes it; then the services it started run. */
	PluginResult call(String action, Object... args) throws Exception {
		PluginResult result = plugin.execute(action, new JSONArray(Arrays.asList(args)), "1");
		Start.runServices();
		return result;
	}

	String url(String file) {
		return "http://127.0.0.1:" + server.getPort() + "/" + file + "?v=1";
	}

	/** Comics as setComicsInfo takes them, all of genre 1. */
	String comics(long... ids) throws Exception {
		JSONArray comics = new JSONArray();
		for (long id : ids) {
			comics.put(new JSONObject().put("comic_id", id).put("name", "Comic " + id).put("nice_name", "comic" + id)
					.put("rep_img_url", url("icon.png")).put("genre_id", 1).put("genre", new JSONObject().put("genre_id", 1).put("name", "Adventure")));
		}
		return comics.toString();
	}

	/** A chapter of comic 1 with the given pages, as setChaptersWithPagesInfo takes it. */
	JSONObject chapter(long id, long no, long... pages) throws Exception {
		JSONArray pagesJSON = new JSONArray();
		for (long page : pages) {
			pagesJSON.put(new JSONObject().put("page_id", page).put("no", page % 10).put("chapter_id", id).put("img_url", url("splash.png")));
		}
		return new JSONObject().put("chapter_id", id).put("no", no).put("comic_id", 1).put("nice_name", "ch" + id)
				.put("rep_img_url", url("icon.png")).put("pages", pagesJSON);
	}

	String chapters(JSONObject... chapters) {
		return new JSONArray(Arrays.asList(chapters)).toString();
	}

	DaoSession db() {
		return new DaoMaster(new DaoMaster.DevOpenHelper(activity, "comic-db", null).getWritableDatabase()).newSession();
	}

	ViewGroup adView() {
		return (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
