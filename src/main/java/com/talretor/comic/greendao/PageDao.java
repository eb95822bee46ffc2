/*
 * Maps the greenDAO entity Page to the SQLite table PAGE, with the key PAGE_ID and six nullable
 * columns. Properties gives each column a fixed ordinal. That ordinal is the column's position in
 * createTable, its 0-based cursor offset in readEntity and readKey, and one less than its bind
 * index in bindValues. AbstractDao drives the instance methods: bindValues fills insert and update
 * statements, the readEntity overloads build or refill entities from query rows, and
 * updateKeyAfterInsert copies the new row id back into the entity.
 */
package com.talretor.comic.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.talretor.comic.greendao.Page;

/** 
 * DAO for table PAGE.
*/
public class PageDao extends AbstractDao<Page, Long> {

    /**
     * Must match the quoted table name used in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "PAGE";

    /**
     * Properties of entity Page.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal and must agree with the column order
         * in createTable; only this property is flagged as the primary key, and all types are
         * boxed so every column may be null.
         */
        public final static Property Page_id = new Property(0, Long.class, "page_id", true, "PAGE_ID");
        public final static Property No = new Property(1, Long.class, "no", false, "NO");
        public final static Property Chapter_id = new Property(2, Long.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Img_url = new Property(3, String.class, "img_url", false, "IMG_URL");
        public final static Property Img_url_origin = new Property(4, String.class, "img_url_origin", false, "IMG_URL_ORIGIN");
        public final static Property Download_status = new Property(5, Long.class, "download_status", false, "DOWNLOAD_STATUS");
        public final static Property Download_progress = new Property(6, String.class, "download_progress", false, "DOWNLOAD_PROGRESS");
    };

    public PageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes a no-op on an existing table instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PAGE_ID as INTEGER PRIMARY KEY is SQLite's alias for the rowid, so the key and the row
        // id returned by an insert are the same number.
        db.execSQL("CREATE TABLE " + constraint + "'PAGE' (" + //
                "'PAGE_ID' INTEGER PRIMARY KEY ," + // 0: page_id
                "'NO' INTEGER," + // 1: no
                "'CHAPTER_ID' INTEGER," + // 2: chapter_id
                "'IMG_URL' TEXT," + // 3: img_url
                "'IMG_URL_ORIGIN' TEXT," + // 4: img_url_origin
                "'DOWNLOAD_STATUS' INTEGER," + // 5: download_status
                "'DOWNLOAD_PROGRESS' TEXT);"); // 6: download_progress
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Page entity) {
        // Null fields below are skipped rather than bound, so without this reset a reused
        // statement would keep the previous entity's value at that index instead of NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, so each is the property ordinal plus one: page_id (ordinal 0)
        // binds at 1 and download_progress (ordinal 6) at 7.
        Long page_id = entity.getPage_id();
        if (page_id != null) {
            stmt.bindLong(1, page_id);
        }
 
        Long no = entity.getNo();
        if (no != null) {
            stmt.bindLong(2, no);
        }
 
        Long chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindLong(3, chapter_id);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(4, img_url);
        }
 
        String img_url_origin = entity.getImg_url_origin();
        if (img_url_origin != null) {
            stmt.bindString(5, img_url_origin);
        }
 
        Long download_status = entity.getDownload_status();
        if (download_status != null) {
            stmt.bindLong(6, download_status);
        }
 
        String download_progress = entity.getDownload_progress();
        if (download_progress != null) {
            stmt.bindString(7, download_progress);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so the key is read at offset +
        // 0; a NULL key column yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Page readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the ordinal order, each NULL column becoming a null field.
        Page entity = new Page( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // page_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // no
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // chapter_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // img_url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // img_url_origin
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // download_status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // download_progress
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Page entity, int offset) {
        // Refills an existing entity in place, overwriting every field, and turns NULL columns
        // into nulls rather than keeping old values.
        entity.setPage_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNo(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setImg_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImg_url_origin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDownload_status(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDownload_progress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Page entity, long rowId) {
        // Because PAGE_ID is the rowid alias, the id SQLite assigned is exactly the stored key.
        entity.setPage_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Page entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getPage_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
