/*
 * Stores Genre objects in the three-column GENRE table through greenDAO's AbstractDao. createTable
 * and dropTable manage the schema. bindValues writes genre_id, name and description to statement
 * slots 1 to 3, and the two readEntity methods read them back from cursor positions offset to
 * offset + 2. The Properties ordinals, the CREATE column list, the bind slots and the cursor
 * offsets must stay in the same order.
 */
package com.talretor.comic.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.talretor.comic.greendao.Genre;

/** 
 * DAO for table GENRE.
*/
public class GenreDao extends AbstractDao<Genre, Long> {

    public static final String TABLENAME = "GENRE";

    /**
     * Properties of entity Genre.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Genre_id is the only column flagged as primary key, and its ordinal 0 matches readKey
         * reading at offset + 0.
         */
        public final static Property Genre_id = new Property(0, Long.class, "genre_id", true, "GENRE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
    };

    public GenreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring GENRE_ID INTEGER PRIMARY KEY makes it SQLite's rowid, so a genre inserted with
        // a null id is assigned one.
        db.execSQL("CREATE TABLE " + constraint + "'GENRE' (" + //
                "'GENRE_ID' INTEGER PRIMARY KEY ," + // 0: genre_id
                "'NAME' TEXT," + // 1: name
                "'DESCRIPTION' TEXT);"); // 2: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GENRE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Genre entity) {
        // Resetting the bindings makes a null name or description insert as NULL rather than as a
        // leftover value bound for the previous genre on a reused statement.
        stmt.clearBindings();
 
        Long genre_id = entity.getGenre_id();
        if (genre_id != null) {
            stmt.bindLong(1, genre_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Genre readEntity(Cursor cursor, int offset) {
        // The offset shifts every read: with offset 3, as in a cursor holding other columns first,
        // genre_id comes from column 3, name from 4 and description from 5.
        Genre entity = new Genre( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // genre_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // description
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Genre entity, int offset) {
        entity.setGenre_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Genre entity, long rowId) {
        // Copies the new row id into genre_id, so the caller's object matches the stored row.
        entity.setGenre_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Genre entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getGenre_id();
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
