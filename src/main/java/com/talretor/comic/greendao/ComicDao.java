/*
 * Maps Comic objects to and from the thirty-column COMIC SQLite table through greenDAO's
 * AbstractDao. Unlike ChapterDao and GenreDao, it keeps its DaoSession and hands it to each Comic
 * it attaches. createTable and dropTable manage the schema, bindValues writes each non-null field
 * to a statement slot, and readEntity and readKey read rows back from a cursor starting at a given
 * column offset. The CREATE column list, Properties ordinals, bind slots (ordinal plus one) and
 * cursor offsets must all keep one order, so a new field has to be added at the same position in
 * each. request_date is the only field that changes form on the way, from Date to a millisecond
 * count and back.
 */
package com.talretor.comic.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.talretor.comic.greendao.Comic;

/** 
 * DAO for table COMIC.
*/
public class ComicDao extends AbstractDao<Comic, Long> {

    /**
     * Names the table for greenDAO and callers; the SQL strings below repeat 'COMIC' literally, so
     * both have to change together.
     */
    public static final String TABLENAME = "COMIC";

    /**
     * Properties of entity Comic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Comic_id is the one key property, and its ordinal 0 is the cursor position readKey uses.
         * The last ordinal, 29 for Tinhvan_price, means a comic's columns span offset through
         * offset + 29.
         */
        public final static Property Comic_id = new Property(0, Long.class, "comic_id", true, "COMIC_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Author = new Property(3, String.class, "author", false, "AUTHOR");
        public final static Property Year = new Property(4, String.class, "year", false, "YEAR");
        public final static Property Country = new Property(5, String.class, "country", false, "COUNTRY");
        public final static Property Rep_img_url = new Property(6, String.class, "rep_img_url", false, "REP_IMG_URL");
        public final static Property Rep_img_url_origin = new Property(7, String.class, "rep_img_url_origin", false, "REP_IMG_URL_ORIGIN");
        public final static Property Nice_name = new Property(8, String.class, "nice_name", false, "NICE_NAME");
        public final static Property Chapters_json_url = new Property(9, String.class, "chapters_json_url", false, "CHAPTERS_JSON_URL");
        public final static Property Genre_id = new Property(10, Long.class, "genre_id", false, "GENRE_ID");
        public final static Property Chapter_count = new Property(11, Long.class, "chapter_count", false, "CHAPTER_COUNT");
        /**
         * Date is held as a String and stored in a TEXT column, unlike Request_date. No conversion
         * happens for it, and the database compares its values as text.
         */
        public final static Property Date = new Property(12, String.class, "date", false, "DATE");
        public final static Property Is_new = new Property(13, Long.class, "is_new", false, "IS_NEW");
        public final static Property Is_full = new Property(14, Long.class, "is_full", false, "IS_FULL");
        public final static Property Tym = new Property(15, Long.class, "tym", false, "TYM");
        public final static Property Discount = new Property(16, Long.class, "discount", false, "DISCOUNT");
        public final static Property Tym_charged = new Property(17, Long.class, "tym_charged", false, "TYM_CHARGED");
        public final static Property Order_date = new Property(18, String.class, "order_date", false, "ORDER_DATE");
        public final static Property Appota_transaction_id = new Property(19, String.class, "appota_transaction_id", false, "APPOTA_TRANSACTION_ID");
        public final static Property Type = new Property(20, Long.class, "type", false, "TYPE");
        public final static Property Is_sale = new Property(21, Long.class, "is_sale", false, "IS_SALE");
        public final static Property Download_status = new Property(22, Long.class, "download_status", false, "DOWNLOAD_STATUS");
        public final static Property Download_progress = new Property(23, String.class, "download_progress", false, "DOWNLOAD_PROGRESS");
        /**
         * This is the only Date-typed property. Its INTEGER column holds milliseconds since the
         * epoch, so raw SQL against it compares numbers, not formatted dates.
         */
        public final static Property Request_date = new Property(24, java.util.Date.class, "request_date", false, "REQUEST_DATE");
        public final static Property Downloaded_folder = new Property(25, String.class, "downloaded_folder", false, "DOWNLOADED_FOLDER");
        public final static Property Sms_syntax = new Property(26, String.class, "sms_syntax", false, "SMS_SYNTAX");
        public final static Property Appota_port = new Property(27, String.class, "appota_port", false, "APPOTA_PORT");
        public final static Property Tinhvan_port = new Property(28, String.class, "tinhvan_port", false, "TINHVAN_PORT");
        public final static Property Tinhvan_price = new Property(29, String.class, "tinhvan_price", false, "TINHVAN_PRICE");
    };

    /**
     * The session this DAO belongs to, kept so that attachEntity can pass it on to each Comic.
     */
    private DaoSession daoSession;

    public ComicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // The session is stored here as well as passed to super, because attachEntity needs it
        // later.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, which is skipped when the table
        // exists; false makes creation fail when COMIC already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COMIC_ID as INTEGER PRIMARY KEY is SQLite's rowid alias. GENRE_ID is a plain INTEGER
        // with no foreign-key constraint, so the schema does not stop it naming a genre row that
        // is absent.
        db.execSQL("CREATE TABLE " + constraint + "'COMIC' (" + //
                "'COMIC_ID' INTEGER PRIMARY KEY ," + // 0: comic_id
                "'NAME' TEXT," + // 1: name
                "'DESCRIPTION' TEXT," + // 2: description
                "'AUTHOR' TEXT," + // 3: author
                "'YEAR' TEXT," + // 4: year
                "'COUNTRY' TEXT," + // 5: country
                "'REP_IMG_URL' TEXT," + // 6: rep_img_url
                "'REP_IMG_URL_ORIGIN' TEXT," + // 7: rep_img_url_origin
                "'NICE_NAME' TEXT," + // 8: nice_name
                "'CHAPTERS_JSON_URL' TEXT," + // 9: chapters_json_url
                "'GENRE_ID' INTEGER," + // 10: genre_id
                "'CHAPTER_COUNT' INTEGER," + // 11: chapter_count
                "'DATE' TEXT," + // 12: date
                "'IS_NEW' INTEGER," + // 13: is_new
                "'IS_FULL' INTEGER," + // 14: is_full
                "'TYM' INTEGER," + // 15: tym
                "'DISCOUNT' INTEGER," + // 16: discount
                "'TYM_CHARGED' INTEGER," + // 17: tym_charged
                "'ORDER_DATE' TEXT," + // 18: order_date
                "'APPOTA_TRANSACTION_ID' TEXT," + // 19: appota_transaction_id
                "'TYPE' INTEGER," + // 20: type
                "'IS_SALE' INTEGER," + // 21: is_sale
                "'DOWNLOAD_STATUS' INTEGER," + // 22: download_status
                "'DOWNLOAD_PROGRESS' TEXT," + // 23: download_progress
                "'REQUEST_DATE' INTEGER," + // 24: request_date
                "'DOWNLOADED_FOLDER' TEXT," + // 25: downloaded_folder
                "'SMS_SYNTAX' TEXT," + // 26: sms_syntax
                "'APPOTA_PORT' TEXT," + // 27: appota_port
                "'TINHVAN_PORT' TEXT," + // 28: tinhvan_port
                "'TINHVAN_PRICE' TEXT);"); // 29: tinhvan_price
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMIC'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Comic entity) {
        // Clearing first makes every slot NULL, so each field skipped below for being null is
        // stored as NULL. Without it, a reused statement would keep the value it held for the
        // previous comic.
        stmt.clearBindings();
 
        Long comic_id = entity.getComic_id();
        if (comic_id != null) {
            // Slots are 1-based, and the field with ordinal n goes to slot n + 1: comic_id lands
            // in slot 1 and chapters_json_url (ordinal 9) in slot 10.
            stmt.bindLong(1, comic_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(5, year);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(6, country);
        }
 
        String rep_img_url = entity.getRep_img_url();
        if (rep_img_url != null) {
            stmt.bindString(7, rep_img_url);
        }
 
        String rep_img_url_origin = entity.getRep_img_url_origin();
        if (rep_img_url_origin != null) {
            stmt.bindString(8, rep_img_url_origin);
        }
 
        String nice_name = entity.getNice_name();
        if (nice_name != null) {
            stmt.bindString(9, nice_name);
        }
 
        String chapters_json_url = entity.getChapters_json_url();
        if (chapters_json_url != null) {
            stmt.bindString(10, chapters_json_url);
        }
 
        Long genre_id = entity.getGenre_id();
        if (genre_id != null) {
            stmt.bindLong(11, genre_id);
        }
 
        Long chapter_count = entity.getChapter_count();
        if (chapter_count != null) {
            stmt.bindLong(12, chapter_count);
        }
 
        String date = entity.getDate();
        if (date != null) {
            // date is bound exactly as the string held, with no parsing or formatting.
            stmt.bindString(13, date);
        }
 
        Long is_new = entity.getIs_new();
        if (is_new != null) {
            stmt.bindLong(14, is_new);
        }
 
        Long is_full = entity.getIs_full();
        if (is_full != null) {
            stmt.bindLong(15, is_full);
        }
 
        Long tym = entity.getTym();
        if (tym != null) {
            stmt.bindLong(16, tym);
        }
 
        Long discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindLong(17, discount);
        }
 
        Long tym_charged = entity.getTym_charged();
        if (tym_charged != null) {
            stmt.bindLong(18, tym_charged);
        }
 
        String order_date = entity.getOrder_date();
        if (order_date != null) {
            stmt.bindString(19, order_date);
        }
 
        String appota_transaction_id = entity.getAppota_transaction_id();
        if (appota_transaction_id != null) {
            stmt.bindString(20, appota_transaction_id);
        }
 
        Long type = entity.getType();
        if (type != null) {
            stmt.bindLong(21, type);
        }
 
        Long is_sale = entity.getIs_sale();
        if (is_sale != null) {
            stmt.bindLong(22, is_sale);
        }
 
        Long download_status = entity.getDownload_status();
        if (download_status != null) {
            stmt.bindLong(23, download_status);
        }
 
        String download_progress = entity.getDownload_progress();
        if (download_progress != null) {
            stmt.bindString(24, download_progress);
        }
 
        java.util.Date request_date = entity.getRequest_date();
        if (request_date != null) {
            // The Date is bound as getTime(), its milliseconds since the epoch. A Date 1500 ms
            // after the epoch is stored as 1500, and readEntity rebuilds it with new Date(1500).
            stmt.bindLong(25, request_date.getTime());
        }
 
        String downloaded_folder = entity.getDownloaded_folder();
        if (downloaded_folder != null) {
            stmt.bindString(26, downloaded_folder);
        }
 
        String sms_syntax = entity.getSms_syntax();
        if (sms_syntax != null) {
            stmt.bindString(27, sms_syntax);
        }
 
        String appota_port = entity.getAppota_port();
        if (appota_port != null) {
            stmt.bindString(28, appota_port);
        }
 
        String tinhvan_port = entity.getTinhvan_port();
        if (tinhvan_port != null) {
            stmt.bindString(29, tinhvan_port);
        }
 
        String tinhvan_price = entity.getTinhvan_price();
        if (tinhvan_price != null) {
            // tinhvan_price takes slot 30, the highest one, so the insert and update statements
            // must carry thirty placeholders in this column order.
            stmt.bindString(30, tinhvan_price);
        }
    }

    /**
     * Runs the base class's attach step first, then gives the entity the session.
     */
    @Override
    protected void attachEntity(Comic entity) {
        super.attachEntity(entity);
        // Every Comic attached through this DAO receives the same session object that was passed
        // to the constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, turning NULL into null, so a key can be
        // obtained without building a whole Comic.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Comic readEntity(Cursor cursor, int offset) {
        // Builds a fresh Comic through the thirty-argument constructor, whose parameters must
        // follow the column order. Swapping two same-typed arguments, such as two Strings, would
        // still compile and put the values in the wrong fields.
        Comic entity = new Comic( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // comic_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // author
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // year
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // country
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rep_img_url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // rep_img_url_origin
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // nice_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // chapters_json_url
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // genre_id
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // chapter_count
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // date
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // is_new
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // is_full
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // tym
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // discount
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // tym_charged
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // order_date
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // appota_transaction_id
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // type
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // is_sale
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // download_status
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // download_progress
            cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)), // request_date
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // downloaded_folder
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // sms_syntax
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // appota_port
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // tinhvan_port
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // tinhvan_price
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Comic entity, int offset) {
        // Overwrites all thirty fields of an existing Comic from the cursor, so a NULL column
        // clears the matching field instead of leaving its old value.
        entity.setComic_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setYear(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCountry(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRep_img_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRep_img_url_origin(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNice_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChapters_json_url(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGenre_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setChapter_count(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIs_new(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setIs_full(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setTym(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setDiscount(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setTym_charged(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setOrder_date(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAppota_transaction_id(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setType(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setIs_sale(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setDownload_status(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setDownload_progress(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // A NULL request_date gives null, not new Date(0); otherwise the stored milliseconds are
        // turned back into a Date.
        entity.setRequest_date(cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)));
        entity.setDownloaded_folder(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSms_syntax(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setAppota_port(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setTinhvan_port(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTinhvan_price(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Comic entity, long rowId) {
        // Writes the row id into comic_id. Because COMIC_ID is the rowid alias, an id given before
        // insert comes back unchanged, and a null one is replaced by the id SQLite chose.
        entity.setComic_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Comic entity) {
        // Returns null both for a null entity and for a comic whose comic_id was never set, so
        // callers have to treat null as meaning no key.
        if(entity != null) {
            return entity.getComic_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Comic can be modified after construction;
        // AbstractDao checks this before writing the inserted row id back.
        return true;
    }
    
}
