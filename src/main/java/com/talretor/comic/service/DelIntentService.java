/*
 * Deletes one comic's download on the IntentService worker thread. It opens a greenDAO session on
 * comic-db, loads the comic and removes both storage folders recursively. Next it deletes the
 * pages of each of the comic's chapters, then the chapters, and resets and saves the comic. The
 * finally block closes the database and the helper on every path, including the early return for
 * an unknown id.
 */
package com.talretor.comic.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.talretor.comic.greendao.Chapter;
import com.talretor.comic.greendao.ChapterDao;
import com.talretor.comic.greendao.Comic;
import com.talretor.comic.greendao.DaoMaster;
import com.talretor.comic.greendao.DaoSession;
import com.talretor.comic.greendao.PageDao;

import java.io.File;
import java.util.List;

/**
 * Removes the downloaded comic whose id is in the int extra "ComicId": its folders on external
 * and internal storage, its chapters and their pages. The comic itself stays, back at download
 * status 0 with its remote cover URL.
 */
public class DelIntentService extends IntentService {

	public DelIntentService() {
		super("DelIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing extra falls back to 0, so the service then looks up comic 0 and, if no such
		// row exists, does nothing.
		long comic_id = intent.getIntExtra("ComicId", 0);
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "comic-db", null);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			DaoSession daoSession = new DaoMaster(db).newSession();
			Comic comic = daoSession.getComicDao().load(comic_id);
			if (comic == null) {
				return;
			}
			// The folders as myIntentService names them
			deleteFolder(new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/"
					+ getApplicationContext().getPackageName() + "/files/" + comic.getNice_name()));
			deleteFolder(new File(getFilesDir(), comic.getNice_name()));

			ChapterDao chapterDao = daoSession.getChapterDao();
			PageDao pageDao = daoSession.getPageDao();
			List<Chapter> chapters = chapterDao.queryBuilder()
					.where(ChapterDao.Properties.Comic_id.eq(comic_id)).list();
			// Each chapter's pages are removed in their own transaction; a failure partway leaves
			// earlier chapters' pages deleted and all chapters still stored.
			for (Chapter chapter : chapters) {
				pageDao.deleteInTx(pageDao.queryBuilder()
						.where(PageDao.Properties.Chapter_id.eq(chapter.getChapter_id())).list());
			}
			chapterDao.deleteInTx(chapters);

			comic.setDownload_status(0L);
			comic.setDownload_progress(null);
			// With no stored origin URL, the current rep_img_url is kept.
			if (comic.getRep_img_url_origin() != null) {
				comic.setRep_img_url(comic.getRep_img_url_origin());
			}
			comic.update();
		} finally {
			db.close();
			helper.close();
		}
	}

	/**
	 * Depth-first: listFiles returns null for a plain file or a missing path, so those fall
	 * straight through to delete; a directory is deleted only after its contents, since
	 * File.delete fails on a non-empty directory. Failed deletes are ignored.
	 */
	private void deleteFolder(File folder) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteFolder(file);
			}
		}
		folder.delete();
	}
}
