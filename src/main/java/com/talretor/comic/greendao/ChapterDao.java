/*
 * Maps Chapter objects to and from rows of the CHAPTER SQLite table through greenDAO's
 * AbstractDao. The static createTable and dropTable build the schema, and Properties names each
 * column with its position. bindValues, readEntity and readKey move values between entity fields
 * and those positions. Column order is the contract that ties these together: the CREATE
 * statement, the Properties ordinals, the 1-based bind slots and the 0-based cursor offsets must
 * all list the twelve columns in the same sequence. Adding or moving a column therefore means
 * changing every one of them, and null fields stay null in both directions.
 */
package com.talretor.comic.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.talretor.comic.greendao.Chapter;

/** 
 * DAO for table CHAPTER.
*/
public class ChapterDao extends AbstractDao<Chapter, Long> {

    /**
     * Table name exposed to greenDAO and callers; the SQL strings below spell 'CHAPTER' out
     * literally rather than reading this constant, so a rename has to touch both.
     */
    public static final String TABLENAME = "CHAPTER";

    /**
     * Properties of entity Chapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, a primary-key flag and the
         * column name. The ordinal equals the column's 0-based cursor index, so Chapter_id at 0 is
         * read at offset + 0, and only Chapter_id is flagged as key.
         */
        public final static Property Chapter_id = new Property(0, Long.class, "chapter_id", true, "CHAPTER_ID");
        public final static Property No = new Property(1, Long.class, "no", false, "NO");
        public final static Property Comic_id = new Property(2, Long.class, "comic_id", false, "COMIC_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Desciption = new Property(4, String.class, "desciption", false, "DESCIPTION");
        public final static Property Rep_img_url = new Property(5, String.class, "rep_img_url", false, "REP_IMG_URL");
        public final static Property Rep_img_url_origin = new Property(6, String.class, "rep_img_url_origin", false, "REP_IMG_URL_ORIGIN");
        public final static Property Nice_name = new Property(7, String.class, "nice_name", false, "NICE_NAME");
        public final static Property Page_count = new Property(8, Long.class, "page_count", false, "PAGE_COUNT");
        public final static Property Is_new = new Property(9, Long.class, "is_new", false, "IS_NEW");
        public final static Property Download_status = new Property(10, Long.class, "download_status", false, "DOWNLOAD_STATUS");
        public final static Property Download_progress = new Property(11, String.class, "download_progress", false, "DOWNLOAD_PROGRESS");
    };

    /**
     * Unlike ComicDao, this constructor keeps no reference to the session; it only hands it to the
     * base class.
     */
    public ChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'CHAPTER' and
        // does nothing on an existing table; with false, creation fails if the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CHAPTER_ID is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid. A chapter
        // inserted with a null id therefore gets a fresh key, and updateKeyAfterInsert copies it
        // back.
        db.execSQL("CREATE TABLE " + constraint + "'CHAPTER' (" + //
                "'CHAPTER_ID' INTEGER PRIMARY KEY ," + // 0: chapter_id
                "'NO' INTEGER," + // 1: no
                "'COMIC_ID' INTEGER," + // 2: comic_id
                "'NAME' TEXT," + // 3: name
                "'DESCIPTION' TEXT," + // 4: desciption
                "'REP_IMG_URL' TEXT," + // 5: rep_img_url
                "'REP_IMG_URL_ORIGIN' TEXT," + // 6: rep_img_url_origin
                "'NICE_NAME' TEXT," + // 7: nice_name
                "'PAGE_COUNT' INTEGER," + // 8: page_count
                "'IS_NEW' INTEGER," + // 9: is_new
                "'DOWNLOAD_STATUS' INTEGER," + // 10: download_status
                "'DOWNLOAD_PROGRESS' TEXT);"); // 11: download_progress
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true makes dropping a missing table a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAPTER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Chapter entity) {
        // Clearing first sets every slot to NULL, so a null field skipped below is stored as NULL.
        // Without it, a reused statement would keep the value bound for an earlier entity.
        stmt.clearBindings();
 
        Long chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            // Bind slots are 1-based, one past the Property ordinal: chapter_id (ordinal 0) goes
            // to slot 1 and download_progress (ordinal 11) to slot 12.
            stmt.bindLong(1, chapter_id);
        }
 
        Long no = entity.getNo();
        if (no != null) {
            stmt.bindLong(2, no);
        }
 
        Long comic_id = entity.getComic_id();
        if (comic_id != null) {
            stmt.bindLong(3, comic_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String desciption = entity.getDesciption();
        if (desciption != null) {
            stmt.bindString(5, desciption);
        }
 
        String rep_img_url = entity.getRep_img_url();
        if (rep_img_url != null) {
            stmt.bindString(6, rep_img_url);
        }
 
        String rep_img_url_origin = entity.getRep_img_url_origin();
        if (rep_img_url_origin != null) {
            stmt.bindString(7, rep_img_url_origin);
        }
 
        String nice_name = entity.getNice_name();
        if (nice_name != null) {
            stmt.bindString(8, nice_name);
        }
 
        Long page_count = entity.getPage_count();
        if (page_count != null) {
            stmt.bindLong(9, page_count);
        }
 
        Long is_new = entity.getIs_new();
        if (is_new != null) {
            stmt.bindLong(10, is_new);
        }
 
        Long download_status = entity.getDownload_status();
        if (download_status != null) {
            stmt.bindLong(11, download_status);
        }
 
        String download_progress = entity.getDownload_progress();
        if (download_progress != null) {
            stmt.bindString(12, download_progress);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key sits at offset +
        // 0. The isNull check turns a NULL key into null instead of the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Chapter readEntity(Cursor cursor, int offset) {
        // Builds a new Chapter through the twelve-argument constructor, whose parameter order must
        // match the column order. Each isNull check keeps SQL NULL as null for the Long fields,
        // which getLong alone would turn into 0.
        Chapter entity = new Chapter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // chapter_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // no
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // comic_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // desciption
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // rep_img_url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rep_img_url_origin
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nice_name
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // page_count
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // is_new
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // download_status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // download_progress
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Chapter entity, int offset) {
        // Overwrites every field of an existing Chapter from the same columns, so a field whose
        // column is NULL is reset to null instead of keeping its old value.
        entity.setChapter_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNo(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setComic_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesciption(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRep_img_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRep_img_url_origin(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNice_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPage_count(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIs_new(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setDownload_status(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setDownload_progress(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Chapter entity, long rowId) {
        // The row id from the insert is written into the entity, so a Chapter inserted without an
        // id carries its new key afterwards. For example, if the highest existing id is 41, a
        // null-id insert typically gets 42, and chapter_id becomes 42.
        entity.setChapter_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Chapter entity) {
        // A null entity yields a null key instead of throwing, and so does a chapter whose id was
        // never set.
        if(entity != null) {
            return entity.getChapter_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Chapter can be changed after construction;
        // AbstractDao checks this before writing the inserted row id back.
        return true;
    }
    
}
