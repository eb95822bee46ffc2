package com.talretor.comic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start: plays a phone (SD card, free space, network) that runs the app.
 * mvn test -Dtest=Start -Dcalls=FILE launches mainActivity and prints its screen, hands each line
 * "action [JSON args]" of FILE to ComicPlugin as the page would, runs the services that were
 * started, and lists the files that the app wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** An SD card is in, and the card and the data partition have this much free space; /system has none. */
	static void phone(long bytes) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		int blocks = (int) Math.min(bytes / ShadowStatFs.BLOCK_SIZE, Integer.MAX_VALUE);
		for (File partition : new File[] { Environment.getExternalStorageDirectory(), Environment.getDataDirectory() }) {
			ShadowStatFs.registerStats(partition, blocks, blocks, blocks);
		}
	}

	/** Runs each started service as Android would, until none is left. */
	static void runServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Robolectric.buildIntentService(Class.forName(intent.getComponent().getClassName())
					.asSubclass(android.app.IntentService.class), intent).create().handleIntent().destroy();
		}
	}

	/** Launches mainActivity as the phone's launcher does, and waits for its push registration. */
	static mainActivity launch() throws InterruptedException {
		mainActivity activity = Robolectric.buildActivity(mainActivity.class).setup().get();
		for (int i = 0; i < 500 && activity.mRegisterTask != null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	static void print(View view, String indent) {
		String line = indent + view.getClass().getSimpleName() + " " + view.getLayoutParams().width + "x"
				+ view.getLayoutParams().height;
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		} else if (view instanceof WebView) {
			line += " " + shadowOf((WebView) view).getLastLoadedUrl();
		}
		System.out.println(line);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}

	static void list(File file) {
		if (file.isFile()) {
			System.out.println("  " + file + " (" + file.length() + " bytes)");
		}
		for (File child : file.isDirectory() ? file.listFiles() : new File[0]) {
			list(child);
		}
	}

	@Test
	public void start() throws Exception {
		phone(new File(System.getProperty("java.io.tmpdir")).getUsableSpace());
		mainActivity activity = launch();
		System.out.println("== Screen at start");
		print(activity.findViewById(android.R.id.content), "");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		System.out.println("== Screen after 10 s");
		print(activity.findViewById(android.R.id.content), "");
		runServices();

		ComicPlugin plugin = new ComicPlugin();
		plugin.setContext(activity);
		System.out.println("== Calls from " + System.getProperty("calls"));
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			int space = (line + " ").indexOf(' ');
			String action = line.substring(0, space);
			PluginResult result = plugin.execute(action, new JSONArray(space < line.length() ? line.substring(space) : "[]"), "1");
			System.out.println(action + " -> " + result.getStatus() + " " + result.getMessage());
			runServices();
		}
		System.out.println("== Files the app wrote");
		list(new File(Environment.getExternalStorageDirectory(), "Android/data/" + activity.getPackageName()));
		list(activity.getFilesDir());

		System.out.println("== Started again with push registration id " + GCMRegistrar.getRegistrationId(activity));
		mainActivity again = launch();
		System.out.println(GCMRegistrar.isRegisteredOnServer(again) ? "the server recorded it"
				: "the server was not reached: unregistered, id now \"" + GCMRegistrar.getRegistrationId(again) + "\"");
	}
}
