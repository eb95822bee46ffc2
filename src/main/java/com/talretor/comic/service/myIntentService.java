/*
 * Runs a background download queue that walks comics, then their chapters, then their pages, all
 * read from a greenDAO SQLite database, and saves each cover and page image over HTTP to
 * app-specific external storage or to the app's internal files directory. onHandleIntent waits for
 * connectivity, holds a Wi-Fi lock and calls Download, which opens the session that DownloadComic,
 * DownloadChapter and DownloadPage share through the daoSession field. Each row's download_status
 * code picks the storage target and is advanced as the row is processed. An out-of-space result
 * bubbles up as OUT_OF_MEMORY, which stops the run and raises a notification. Finished rows get
 * their image URL replaced by the local file path, and the remote URL is kept in the matching
 * *_origin column.
 */
package com.talretor.comic.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;

import com.talretor.comic.greendao.Chapter;
import com.talretor.comic.greendao.ChapterDao;
import com.talretor.comic.greendao.Comic;
import com.talretor.comic.greendao.ComicDao;
import com.talretor.comic.greendao.DaoMaster;
import com.talretor.comic.greendao.DaoSession;
import com.talretor.comic.greendao.Page;
import com.talretor.comic.greendao.PageDao;
import com.talretor.comic.mainActivity;
import com.talretor.comic.onepiece.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * IntentService runs onHandleIntent for queued intents one at a time on a worker thread, so the
 * fields below are shared by consecutive runs of the same service instance.
 */
public class myIntentService extends IntentService {
	DaoMaster daoMaster;
	DaoSession daoSession;
	SQLiteDatabase db;
	DaoMaster.DevOpenHelper helper;
	/**
	 * Absolute external prefix ending in "/", filled in by onCreate; comic, chapter and page
	 * folders are appended to it.
	 */
	private String FOLDER_PATH = "";
	private String FOLDER_PATH_IN = "";
	/**
	 * download_status codes: the tens digit gives the stage (1 queued, 2 downloading, 3
	 * downloaded, 4 out of space), and the units digit gives the target (1 external, 0 internal).
	 * Every query below skips rows with status 0 as well as both downloaded codes.
	 */
	private Long FLAG_QUEUED_EX = 11l;
	private Long FLAG_QUEUED_IN = 10l;
	private Long FLAG_DOWNLOADING = 21l;
	private Long FLAG_DOWNLOADING_IN = 20l;
	private Long FLAG_DOWNLOADED = 31l;
	private Long FLAG_DOWNLOADED_IN = 30l;
	private Long FLAG_OUTOFMEMORY = 41l;
	private Long FLAG_OUTOFMEMORY_IN = 40l;
	/**
	 * Results of the download helpers; DownloadChapter and DownloadPage also return 3 when they
	 * find nothing pending.
	 */
	private int OUT_OF_MEMORY = 2;
	private int DOWNLOAD_SUCCESS = 1;
	private int DOWNLOAD_ERROR = 0;
	/**
	 * Set only by CheckExternalStorage, which runs only for external comics, and read by Download
	 * to choose the out-of-space notification text.
	 */
	boolean mExternalStorageAvailable = false;
	boolean mExternalStorageWriteable = false;
	/**
	 * Set to 1 while Download is running and checked by onHandleIntent; 0 lets a new pass start.
	 */
	int isDownloading = 0;
	/**
	 * Keeps the out-of-space notification to one showing; DownloadChapter resets it after a
	 * chapter completes.
	 */
	int isOutofmemory = 0;
	/**
	 * Wi-Fi lock held for the length of one Download pass.
	 */
	WifiManager.WifiLock wl ;
	WifiManager wm;
	NotificationManager mNM;
	Notification notification;

	/**
	 * The name passed to IntentService names its worker thread.
	 */
	public myIntentService() {
		super("My Service");
	}

	public void onCreate() {
		super.onCreate();
		mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The external root resolves to <external storage>/Android/data/<package>/files/.
		FOLDER_PATH = Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/" + getApplicationContext().getPackageName()
				+ "/files/";
		// GDownloadFile strips getFilesDir() from the front of internal paths, so this prefix is
		// built from getFilesDir() itself.
		FOLDER_PATH_IN = getFilesDir().getPath() + "/";
		ShowLog("TEST", "Init done");
	}

	public void onStart(Intent intent,int startid) {
		super.onStart(intent, startid);
	}
	
	public void onDestroy(){
		super.onDestroy();
		ShowLog("TEST","Stoped service");
	}

	/**
	 * Releases any lock left from an earlier run, then blocks this worker thread until the device
	 * reports a network, and runs one Download pass under a high-performance Wi-Fi lock.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if(wl!=null && wl.isHeld()){
			wl.release();
			ShowLog("TEST","Wifi lock release");
		}
		ShowLog("TEST", "onHandleIntent");
		ShowLog("TEST", "Is downloading:" + isDownloading);
	    ShowLog("TEST", "Is have connection:" + isOnline()); 
	    // Polls every 30 seconds; an interrupt only prints the trace and the wait continues.
	    while(isOnline() == false){
	    	try {
				Thread.sleep(30000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	    }
	    // Connectivity is checked again here, so a drop right after the wait leads to the else
	    // branch instead of a download.
	    if(isOnline() == true){
	    	if(isDownloading==0){
	    		wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	    		wl = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "WifiLock");
	    		wl.acquire();
	    		ShowLog("TEST","Wifi lock acquire");
				Download();
				if(wl!=null && wl.isHeld()){
					wl.release();
					ShowLog("TEST","Wifi lock release");
				}
			}else{
				if(wl!=null && wl.isHeld()){
					wl.release();
					ShowLog("TEST","Wifi lock release");
				}
			}
	    }else{
	    	if (db != null || helper != null) {
				db.close();
				helper.close();		
			}
	    }
	}

	public static void ShowLog(String tag, String messages) {
	}

	/**
	 * Saves the resource to path/fileName on external storage after a free-space check; any
	 * exception, such as a failed connection or write, yields DOWNLOAD_ERROR.
	 */
	public int downloadFile(String fileURL, String fileName, String path) {
		ShowLog("Download", "Downloading: " + fileURL);
		StatFs stat_fs = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// Free bytes divided by 1,048,576 gives megabytes as a double, e.g. 262,144 blocks of 4096
		// bytes gives 1024.0.
		double MB_Available = (((long) stat_fs.getAvailableBlocks() * (long) stat_fs
				.getBlockSize()) / 1.048576E06);
		ShowLog("Download", "Available space: " + MB_Available);
		try {
			File root = new File(path);
			if (!root.exists() || !root.isDirectory()) {
				root.mkdirs();
			}
			ShowLog("Download", "Current path: " + root.getPath());
			URL url = new URL(fileURL);
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.setDoOutput(false);
			c.connect();
			// Integer division truncates: a 900 KB body gives 0, and an unknown length of -1 also
			// gives 0.
			int fileSize = c.getContentLength() / (1024 * 1024);
			ShowLog("Download", "File size: " + fileSize);
			// The download is refused when free space is no larger than the truncated size, or
			// below 0.1 MB.
			if (MB_Available <= fileSize) {
				c.disconnect();
				return OUT_OF_MEMORY;
			} else if (MB_Available < 0.1) {
				c.disconnect();
				return OUT_OF_MEMORY;
			} else {
				FileOutputStream f = new FileOutputStream(new File(
						root.getPath(), fileName));
				InputStream in = c.getInputStream();
				byte[] buffer = new byte[1024];
				int len1 = 0;
				// Copies in 1 KB chunks until read stops returning bytes.
				while ((len1 = in.read(buffer)) > 0) {// Read data + len1
					f.write(buffer, 0, len1);
				}
				f.close();
				in.close();
				c.disconnect();
				ShowLog("Download", "Downloaded: " + fileName);
				return DOWNLOAD_SUCCESS;
			}
		} catch (Exception e) {
			ShowLog("Download", "Download Error: " + e.getMessage());
			return DOWNLOAD_ERROR;
		}
	}

	/**
	 * Follows the same flow as downloadFile but measures the data partition and writes under
	 * getFilesDir; here path is relative to that directory.
	 */
	public int DownloadToInternal(String fileURL, String filename, String path) {
		ShowLog("Download", "Downloading: " + fileURL);
		StatFs statFs = new StatFs(Environment.getDataDirectory()
				.getAbsolutePath());
		// Whole megabytes only: 0.9 MB free becomes 0.
		long MB_Available = ((long) statFs.getAvailableBlocks() * (long) statFs
				.getBlockSize()) / (1024 * 1024);

		try {
			URL u = new URL(fileURL);
			HttpURLConnection c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.setDoOutput(false);
			c.connect();

			int fileSize = c.getContentLength() / (1024 * 1024);
			ShowLog("Download", "File size: " + fileSize);
			if (MB_Available <= fileSize) {
				c.disconnect();
				return OUT_OF_MEMORY;
			} else if (MB_Available < 0.48828125) {
				c.disconnect();
				return OUT_OF_MEMORY;
			} else {
				File mydir = getChildrenFolder(path);
				// Get the file
				File file = new File(mydir, filename);
				FileOutputStream fos = new FileOutputStream(file);

				InputStream in = c.getInputStream();

				byte[] buffer = new byte[1024];
				int len1 = 0;
				while ((len1 = in.read(buffer)) > 0) {// Read data + len1
					fos.write(buffer, 0, len1);
				}
				fos.close();
				in.close();
				c.disconnect();
				ShowLog("Download", "Downloaded: " + filename);
				return DOWNLOAD_SUCCESS;
			}

		} catch (Exception e) {
			ShowLog("Download", "Download Error: " + e.getMessage());
			return DOWNLOAD_ERROR;
		}
	}

	/**
	 * Walks the "/"-separated segments of path, creating each level under getFilesDir one at a
	 * time; split drops trailing empty segments, so a trailing "/" adds no level.
	 */
	private File getChildrenFolder(String path) {
		File dir = this.getFilesDir();
		List<String> dirs = new ArrayList<String>(Arrays.asList(path.split("/")));
		for (int i = 0; i < dirs.size(); i++) {
			dir = new File(dir,dirs.get(i));
			if (!dir.exists()) {
				dir.mkdir();
			}
		}
		return dir;
	}
	
	/**
	 * Every notification uses the id R.string.app_name, so each call replaces the one before.
	 * Tapping it opens mainActivity as single-top and dismisses it.
	 */
	void showNotification(String message,String title) {
        notification = new Notification(R.drawable.icon, title,
            System.currentTimeMillis());
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent(this, mainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(),
            0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.setLatestEventInfo(this, title, message, contentIntent);
        mNM.notify(R.string.app_name, notification);
    }

	/**
	 * Opens the "comic-db" database for this pass and keeps daoSession set for the three Download*
	 * methods; the finally block closes the database whether or not DownloadComic throws.
	 */
	public void Download() {
		try {
			helper = new DaoMaster.DevOpenHelper(this, "comic-db",
					null);
			db = helper.getWritableDatabase();
			daoMaster = new DaoMaster(db);
			daoSession = daoMaster.newSession();
			ShowLog("TEST","Open db done");
			if(daoSession!=null){		
				isDownloading = 1;
				int result = DownloadComic();
				// DownloadComic returns 0 both when the queue is empty and when every comic was
				// processed.
				if(result==0){
					isDownloading = 0;
					ShowLog("TEST","No comic need download");
				}
				if(result==OUT_OF_MEMORY){
					isDownloading = 0;
					// The notification is shown only when none is pending from an earlier
					// shortage.
					if(isOutofmemory == 0){
						isOutofmemory = 1;
						if (mExternalStorageAvailable && mExternalStorageWriteable) {
							showNotification("Dung lượng bộ nhớ không đủ để tải truyện", "L\u00f4\u0303i");
						} else {
							showNotification("Kh\u00f4ng ti\u0300m th\u00e2\u0301y the\u0309 nh\u01a1\u0301", "L\u1ed7i");
						}				
					}
					ShowLog("TEST","Out of memory");
				}
			}			
			db.close();
			helper.close();
		} catch (Exception e) {
			ShowLog("TEST","Xa\u0309y ra l\u00f4\u0303i khi download");
			isDownloading = 0;
		}finally{
			db.close();
			helper.close();
		}
		
	}

	/**
	 * Appends "&mode=high", so fileURL is expected to already carry a query string. Type 1 strips
	 * the getFilesDir prefix, e.g. "<filesDir>/Name/" becomes "/Name/". Any type other than 0 or 1
	 * returns 0, the same value as DOWNLOAD_ERROR.
	 */
	public int GDownloadFile(String fileURL, String filename, int type,
			String path) {
		String url = fileURL + "&mode=high";
		int result = 0;
		switch (type) {
		case 0:
			result = downloadFile(url, filename, path);
			break;
		case 1:
			String filesdir = getFilesDir().toString();
			result = DownloadToInternal(url, filename, path.substring(filesdir.length()));
			break;
		}
		return result;
	}

	/**
	 * Processes every comic not yet downloaded, oldest request_date first, and returns 0 or
	 * OUT_OF_MEMORY; an out-of-space result ends the whole pass at that comic.
	 */
	private int DownloadComic() {
		int result = 0;
		int isReDownload = 0;
		ComicDao comicDao = daoSession.getComicDao();
		List<Comic> comicInfo = comicDao
				.queryBuilder()				
				.where(ComicDao.Properties.Download_status
						.notEq(this.FLAG_DOWNLOADED),
						ComicDao.Properties.Download_status
								.notEq(this.FLAG_DOWNLOADED_IN),
						ComicDao.Properties.Download_status.notEq(0))
				.orderAsc(ComicDao.Properties.Request_date).list();
		if (!comicInfo.isEmpty()) {
			for (Comic comic : comicInfo) {
				showNotification("\u0110ang ta\u0309i truy\u00ea\u0323n ", comic.getNice_name());
				ShowLog("TEST", "Start download: " + comic.getName());
				isReDownload = 0;
				// A saved origin URL means rep_img_url already holds a local path from an earlier
				// pass, so the cover is fetched again from the origin.
				if(comic.getRep_img_url_origin()!=null){
					isReDownload = 1;
				}
				int savetype = 0;
				// A status outside both code groups leaves savetype at 0, the external target.
				if (comic.getDownload_status() == this.FLAG_QUEUED_IN
						|| comic.getDownload_status() == this.FLAG_DOWNLOADING_IN
						|| comic.getDownload_status() == this.FLAG_OUTOFMEMORY_IN) {
					savetype = 1;
				} else if (comic.getDownload_status() == this.FLAG_QUEUED_EX
						|| comic.getDownload_status() == this.FLAG_DOWNLOADING
						|| comic.getDownload_status() == this.FLAG_OUTOFMEMORY) {
					savetype = 0;
				}
				Long flagDownloading = this.FLAG_DOWNLOADING;
				Long flagOutofmemory = this.FLAG_OUTOFMEMORY;
				Long flagDownloaded = this.FLAG_DOWNLOADED;
				String folderPath = "";
				if (savetype == 0) {
					flagDownloading = this.FLAG_DOWNLOADING;
					flagOutofmemory = this.FLAG_OUTOFMEMORY;
					flagDownloaded = this.FLAG_DOWNLOADED;
					folderPath = this.FOLDER_PATH;
					// A missing or read-only card ends the pass with OUT_OF_MEMORY before this
					// comic's status changes.
					CheckExternalStorage();
					if (!(mExternalStorageAvailable && mExternalStorageWriteable)) {
						ShowLog("TEST","No SDcard");
						return OUT_OF_MEMORY;
					}
				} else if (savetype == 1) {
					flagDownloading = this.FLAG_DOWNLOADING_IN;
					flagOutofmemory = this.FLAG_OUTOFMEMORY_IN;
					flagDownloaded = this.FLAG_DOWNLOADED_IN;
					folderPath = this.FOLDER_PATH_IN;
				}
				// Comic folder, e.g. FOLDER_PATH + "Name/", also used as the base for chapter
				// folders.
				String path = folderPath + comic.getNice_name() + "/";
				String imgurl = comic.getRep_img_url();
				if(isReDownload == 0){
					imgurl = comic.getRep_img_url();
				}else if(isReDownload == 1){
					imgurl = comic.getRep_img_url_origin();
				}
				String fileName = "rep.jpg";
				// Only an out-of-space cover aborts; DOWNLOAD_ERROR lets the chapters download
				// anyway.
				int dl = GDownloadFile(imgurl, fileName, savetype, path);
				if (dl == OUT_OF_MEMORY) {
					comic.setDownload_status(flagOutofmemory);
					comicDao.update(comic);
					return OUT_OF_MEMORY;
				}
				// The comic is saved as downloading before its chapters are walked, so an
				// interrupted run leaves it in the downloading state and it is picked up again by
				// the next query.
				comic.setDownload_status(flagDownloading);
				comicDao.update(comic);
				result = DownloadChapter(comic, comicDao, path);
				if (result == OUT_OF_MEMORY) {
					comic.setDownload_status(flagOutofmemory);
					comicDao.update(comic);
					return OUT_OF_MEMORY;
				}
				// A result of 3 means no chapters were pending, so a comic with no progress yet
				// counts as complete.
				if (comic.getDownload_progress() == null && result == 3) {
					comic.setDownload_progress("100%");
				}
				if (comic.getDownload_progress().trim().equals("100%")
						|| result == 3) {
					comic.setDownload_status(flagDownloaded);
					// A cover that failed to download keeps its URL.
					if(isReDownload == 0 && dl == DOWNLOAD_SUCCESS){
						comic.setRep_img_url_origin(comic.getRep_img_url());
						comic.setRep_img_url(path+fileName);
					}else if(isReDownload == 1 && dl == DOWNLOAD_SUCCESS){
						comic.setRep_img_url(path+fileName);
					}
					showNotification("Tải truyện về hoàn tất",
							comic.getName());
				}
				comicDao.update(comic);
				ShowLog("TEST", "Downloaded: " + comic.getName());
			}
			// Writes the whole list again in one transaction after the loop.
			comicDao.updateInTx(comicInfo);
			isDownloading = 0;
			return 0;
		} else {
			isDownloading = 0;
			return 0;
		}

	}

	/**
	 * Downloads each pending chapter of the comic in ascending No order, updating the comic's
	 * progress as chapters finish. It returns DOWNLOAD_SUCCESS, OUT_OF_MEMORY, or 3 when nothing
	 * is pending.
	 */
	private int DownloadChapter(Comic comic, ComicDao comicDao, String folderPath) {	
		ChapterDao chapterDao = daoSession.getChapterDao();
		List<Chapter> chapterInfo = chapterDao
				.queryBuilder()
				.where(ChapterDao.Properties.Download_status.notEq(this.FLAG_DOWNLOADED),
						ChapterDao.Properties.Comic_id.eq(comic.getComic_id()),
						ChapterDao.Properties.Download_status
								.notEq(this.FLAG_DOWNLOADED_IN),
						ChapterDao.Properties.Download_status.notEq(0))
				.orderAsc(
						ChapterDao.Properties.No)
				.list();
		ShowLog("Download", comic.getComic_id() + " : " + chapterInfo.size()
				+ " chapters");
		if (!chapterInfo.isEmpty()) {
			int result = 0;
			int count = 0;
			for (Chapter chapter : chapterInfo) {
				int savetype = 0;
				if (chapter.getDownload_status() == this.FLAG_QUEUED_IN
						|| chapter.getDownload_status() == this.FLAG_DOWNLOADING_IN
						|| chapter.getDownload_status() == this.FLAG_OUTOFMEMORY_IN) {
					savetype = 1;
				} else if (chapter.getDownload_status() == this.FLAG_QUEUED_EX
						|| chapter.getDownload_status() == this.FLAG_DOWNLOADING
						|| chapter.getDownload_status() == this.FLAG_OUTOFMEMORY) {
					savetype = 0;
				}

				Long flagDownloading = this.FLAG_DOWNLOADING;
				Long flagDownloaded = this.FLAG_DOWNLOADED;
				Long flagOutofmemory = this.FLAG_OUTOFMEMORY;
				if (savetype == 0) {
					flagDownloading = this.FLAG_DOWNLOADING;
					flagDownloaded = this.FLAG_DOWNLOADED;
					flagOutofmemory = this.FLAG_OUTOFMEMORY;
				} else if (savetype == 1) {
					flagDownloading = this.FLAG_DOWNLOADING_IN;
					flagDownloaded = this.FLAG_DOWNLOADED_IN;
					flagOutofmemory = this.FLAG_OUTOFMEMORY_IN;
				}
				// Chapter folder inside the comic folder, e.g. ".../Name/12. Title/", holding the
				// cover and the page files.
				String path = folderPath + chapter.getNo() + ". "
						+ chapter.getNice_name() + "/";
				String imgurl = chapter.getRep_img_url();
				String fileName = "rep.jpg";
				int dl = GDownloadFile(imgurl, fileName, savetype, path);
				if (dl == OUT_OF_MEMORY) {
					chapter.setDownload_status(flagOutofmemory);
					chapterDao.update(chapter);
					return OUT_OF_MEMORY;
				}
				chapter.setDownload_status(flagDownloading);
				chapterDao.update(chapter);
				result = DownloadPage(chapter, chapterDao, path);
				if (result == OUT_OF_MEMORY) {
					chapter.setDownload_status(flagOutofmemory);
					chapterDao.update(chapter);
					return OUT_OF_MEMORY;
				}
				// A chapter counts as finished when DownloadPage brought its progress to "100%" or
				// found no pages pending.
				if (chapter.getDownload_progress().trim().equals("100%")
						|| result == 3) {
					chapter.setDownload_status(flagDownloaded);
					count++;
					// Progress counts against only the chapters pending in this pass, e.g. 3 of 8
					// gives 37.5, saved as "37%".
					double dp = ((double) count / (double) chapterInfo.size()) * 100;
					comic.setDownload_progress((int) dp + "%");
					comicDao.update(comic);
					// A cover that failed to download keeps its URL.
					if(dl == DOWNLOAD_SUCCESS){
						chapter.setRep_img_url_origin(chapter.getRep_img_url());
						chapter.setRep_img_url(path+fileName);
					}
					showNotification("\u0110a\u0303 ta\u0309i v\u00ea\u0300 chapter: " + chapter.getName(),
							comic.getName());
					isOutofmemory = 0;
				}
				chapterDao.update(chapter);
				ShowLog(
						"Download",
						"Downloaded Chapter: " + chapter.getName() + "of"
								+ comic.getName());
			}
			chapterDao.updateInTx(chapterInfo);
			return DOWNLOAD_SUCCESS;
		} else {
			return 3;
		}
	}

	/**
	 * Downloads every pending page of the chapter into folderPath, in query order, and updates the
	 * chapter's progress after each page. It returns DOWNLOAD_SUCCESS, OUT_OF_MEMORY, or 3 when
	 * nothing is pending.
	 */
	private int DownloadPage(Chapter chapter, ChapterDao chapterDao, String folderPath) {
		PageDao pageDao = daoSession.getPageDao();
		List<Page> pageInfo = pageDao
				.queryBuilder()
				.where(PageDao.Properties.Download_status.notEq(this.FLAG_DOWNLOADED),
						PageDao.Properties.Chapter_id.eq(chapter.getChapter_id()),
						PageDao.Properties.Download_status
								.notEq(this.FLAG_DOWNLOADED_IN),
						PageDao.Properties.Download_status.notEq(0)).list();
		ShowLog("Download", chapter.getChapter_id() + " : " + pageInfo.size()
				+ " pages");
		if (!pageInfo.isEmpty()) {
			int dl = 0;
			int count = 0;
			for (Page page : pageInfo) {
				int savetype = 0;
				if (page.getDownload_status() == this.FLAG_QUEUED_IN
						|| page.getDownload_status() == this.FLAG_DOWNLOADING_IN
						|| page.getDownload_status() == this.FLAG_OUTOFMEMORY_IN) {
					savetype = 1;
				} else if (page.getDownload_status() == this.FLAG_QUEUED_EX
						|| page.getDownload_status() == this.FLAG_DOWNLOADING
						|| page.getDownload_status() == this.FLAG_OUTOFMEMORY) {
					savetype = 0;
				}
				Long flagDownloaded = this.FLAG_DOWNLOADED;
				if (savetype == 0) {
					flagDownloaded = this.FLAG_DOWNLOADED;
				} else if (savetype == 1) {
					flagDownloaded = this.FLAG_DOWNLOADED_IN;
				}
				String path = folderPath;
				String imgurl = page.getImg_url();
				// Each page is named by its number, e.g. "7.jpg".
				String fileName = page.getNo() + ".jpg";
				dl = GDownloadFile(imgurl, fileName, savetype, path);
				if(dl == OUT_OF_MEMORY){
					return OUT_OF_MEMORY;				
				}
				// When offline, this waits for the network and downloads the page again. When
				// online, the page is flagged as an error.
				boolean isError = false;
				// A failure while offline waits in 30-second steps and retries; a failure while
				// online ends the loop with isError set.
				while(dl != DOWNLOAD_SUCCESS && !isError){
					if (isOnline() == false) {
						 while(isOnline() == false){
						    	try {
									Thread.sleep(30000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
						    }
						 dl = GDownloadFile(imgurl, fileName, savetype, path);
					}else{
						isError = true;
						ShowLog("TEST","Error download page: "+page.getPage_id());
					}
				}
				count++;
				// The progress is set just before the check, so every processed page, including a
				// failed one, is marked downloaded.
				page.setDownload_progress("100%");
				if (page.getDownload_progress().trim().equals("100%")) {
					page.setDownload_status(flagDownloaded);
					// e.g. 5 of 20 pending pages gives "25%" on the chapter.
					double dp = ((double) count / (double) pageInfo.size()) * 100;
					chapter.setDownload_progress((int) dp + "%");
					chapterDao.update(chapter);
					page.setImg_url_origin(page.getImg_url());
					if(!isError){
						page.setImg_url(path+fileName);
					}else{
						// A failed page gets an empty img_url, and its remote URL stays in
						// img_url_origin.
						page.setImg_url("");
					}
					pageDao.update(page);
				}
			}
			// Writes every page of the list again in one transaction.
			pageDao.updateInTx(pageInfo);
			return DOWNLOAD_SUCCESS;
		} else {
			return 3;
		}
	}

	/**
	 * A read-only mount counts as available but not writeable; any other non-mounted state clears
	 * both flags.
	 */
	public void CheckExternalStorage() {
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		ShowLog("TEST", "Checked SDcard Available");
	}

	/**
	 * A network that is still connecting already counts as online; with no active network, false
	 * is returned.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
}
