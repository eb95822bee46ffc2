/*
 * Holds one comic record and can also act on its own database row once a session is attached.
 * __setDaoSession stores the session and derives the comic DAO from it. getGenre then lazily loads
 * the related Genre through that session and caches it against the genre_id it was loaded for, and
 * delete, update and refresh pass this object to the comic DAO. Until a session is attached, those
 * three methods, and any getGenre call that needs a fresh load, throw DaoException, so the session
 * must be set before they are used.
 */
package com.talretor.comic.greendao;

import de.greenrobot.dao.DaoException;

public class Comic  {

    private Long comic_id;
    private String name;
    private String description;
    private String author;
    private String year;
    private String country;
    private String rep_img_url;
    private String rep_img_url_origin;
    private String nice_name;
    private String chapters_json_url;
    /**
     * getGenre compares this key with genre__resolvedKey, so changing it through setGenre_id makes
     * the next getGenre load the genre again.
     */
    private Long genre_id;
    /**
     * Stored as given; it is not counted from Chapter records.
     */
    private Long chapter_count;
    private String date;
    private Long is_new;
    private Long is_full;
    private Long tym;
    private Long discount;
    private Long tym_charged;
    private String order_date;
    private String appota_transaction_id;
    private Long type;
    private Long is_sale;
    private Long download_status;
    private String download_progress;
    /**
     * The only field typed as java.util.Date; the other date-like fields, date and order_date, are
     * plain strings.
     */
    private java.util.Date request_date;
    private String downloaded_folder;
    private String sms_syntax;
    private String appota_port;
    private String tinhvan_port;
    private String tinhvan_price;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ComicDao myDao;

    /**
     * Cached related Genre, valid only while genre__resolvedKey equals genre_id.
     */
    private Genre genre;
    /**
     * The genre_id value for which genre was last loaded or set; while it is null, every getGenre
     * call takes the load path.
     */
    private transient Long genre__resolvedKey;


    /**
     * Leaves every field, the session and the cached genre null, so the new object starts
     * detached.
     */
    public Comic() {
    }

    /**
     * Sets only the key; the object stays detached until __setDaoSession is called.
     */
    public Comic(Long comic_id) {
        this.comic_id = comic_id;
    }

    /**
     * Assigns the thirty column fields in declaration order but leaves the session, DAO and genre
     * cache null, so a Comic built here cannot use getGenre loads or delete, update and refresh
     * until a session is attached.
     */
    public Comic(Long comic_id, String name, String description, String author, String year, String country, String rep_img_url, String rep_img_url_origin, String nice_name, String chapters_json_url, Long genre_id, Long chapter_count, String date, Long is_new, Long is_full, Long tym, Long discount, Long tym_charged, String order_date, String appota_transaction_id, Long type, Long is_sale, Long download_status, String download_progress, java.util.Date request_date, String downloaded_folder, String sms_syntax, String appota_port, String tinhvan_port, String tinhvan_price) {
        this.comic_id = comic_id;
        this.name = name;
        this.description = description;
        this.author = author;
        this.year = year;
        this.country = country;
        this.rep_img_url = rep_img_url;
        this.rep_img_url_origin = rep_img_url_origin;
        this.nice_name = nice_name;
        this.chapters_json_url = chapters_json_url;
        this.genre_id = genre_id;
        this.chapter_count = chapter_count;
        this.date = date;
        this.is_new = is_new;
        this.is_full = is_full;
        this.tym = tym;
        this.discount = discount;
        this.tym_charged = tym_charged;
        this.order_date = order_date;
        this.appota_transaction_id = appota_transaction_id;
        this.type = type;
        this.is_sale = is_sale;
        this.download_status = download_status;
        this.download_progress = download_progress;
        this.request_date = request_date;
        this.downloaded_folder = downloaded_folder;
        this.sms_syntax = sms_syntax;
        this.appota_port = appota_port;
        this.tinhvan_port = tinhvan_port;
        this.tinhvan_price = tinhvan_price;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Stores the session that getGenre uses to reach GenreDao.
        this.daoSession = daoSession;
        // The DAO is derived from the session, so the two never disagree; passing null clears both
        // and detaches the entity again.
        myDao = daoSession != null ? daoSession.getComicDao() : null;
    }

    public Long getComic_id() {
        return comic_id;
    }

    public void setComic_id(Long comic_id) {
        this.comic_id = comic_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRep_img_url() {
        return rep_img_url;
    }

    public void setRep_img_url(String rep_img_url) {
        this.rep_img_url = rep_img_url;
    }

    public String getRep_img_url_origin() {
        return rep_img_url_origin;
    }

    public void setRep_img_url_origin(String rep_img_url_origin) {
        this.rep_img_url_origin = rep_img_url_origin;
    }

    public String getNice_name() {
        return nice_name;
    }

    public void setNice_name(String nice_name) {
        this.nice_name = nice_name;
    }

    public String getChapters_json_url() {
        return chapters_json_url;
    }

    public void setChapters_json_url(String chapters_json_url) {
        this.chapters_json_url = chapters_json_url;
    }

    public Long getGenre_id() {
        return genre_id;
    }

    public void setGenre_id(Long genre_id) {
        this.genre_id = genre_id;
    }

    public Long getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(Long chapter_count) {
        this.chapter_count = chapter_count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Long getIs_new() {
        return is_new;
    }

    public void setIs_new(Long is_new) {
        this.is_new = is_new;
    }

    public Long getIs_full() {
        return is_full;
    }

    public void setIs_full(Long is_full) {
        this.is_full = is_full;
    }

    public Long getTym() {
        return tym;
    }

    public void setTym(Long tym) {
        this.tym = tym;
    }

    public Long getDiscount() {
        return discount;
    }

    public void setDiscount(Long discount) {
        this.discount = discount;
    }

    public Long getTym_charged() {
        return tym_charged;
    }

    public void setTym_charged(Long tym_charged) {
        this.tym_charged = tym_charged;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getAppota_transaction_id() {
        return appota_transaction_id;
    }

    public void setAppota_transaction_id(String appota_transaction_id) {
        this.appota_transaction_id = appota_transaction_id;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public Long getIs_sale() {
        return is_sale;
    }

    public void setIs_sale(Long is_sale) {
        this.is_sale = is_sale;
    }

    public Long getDownload_status() {
        return download_status;
    }

    public void setDownload_status(Long download_status) {
        this.download_status = download_status;
    }

    public String getDownload_progress() {
        return download_progress;
    }

    public void setDownload_progress(String download_progress) {
        this.download_progress = download_progress;
    }

    public java.util.Date getRequest_date() {
        return request_date;
    }

    public void setRequest_date(java.util.Date request_date) {
        this.request_date = request_date;
    }

    public String getDownloaded_folder() {
        return downloaded_folder;
    }

    public void setDownloaded_folder(String downloaded_folder) {
        this.downloaded_folder = downloaded_folder;
    }

    public String getSms_syntax() {
        return sms_syntax;
    }

    public void setSms_syntax(String sms_syntax) {
        this.sms_syntax = sms_syntax;
    }

    public String getAppota_port() {
        return appota_port;
    }

    public void setAppota_port(String appota_port) {
        this.appota_port = appota_port;
    }

    public String getTinhvan_port() {
        return tinhvan_port;
    }

    public void setTinhvan_port(String tinhvan_port) {
        this.tinhvan_port = tinhvan_port;
    }

    public String getTinhvan_price() {
        return tinhvan_price;
    }

    public void setTinhvan_price(String tinhvan_price) {
        this.tinhvan_price = tinhvan_price;
    }

    /** To-one relationship, resolved on first access. */
    public Genre getGenre() {
        // Loads only when the cache is stale. For example, with resolvedKey 3, calling
        // setGenre_id(5) makes 3 differ from 5, so the genre for key 5 is loaded. When genre_id is
        // null, resolvedKey also stays null, so every call takes this path again.
        if (genre__resolvedKey == null || !genre__resolvedKey.equals(genre_id)) {
            // The session is checked only when a load is needed, so a detached Comic whose cache
            // still matches genre_id returns its cached genre without throwing.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GenreDao targetDao = daoSession.getGenreDao();
            // The key is recorded only after the load returns, so if the load throws, the cache
            // stays stale and the next call tries again.
            genre = targetDao.load(genre_id);
            genre__resolvedKey = genre_id;
        }
        return genre;
    }

    public void setGenre(Genre genre) {	    
        // Setting the object and copying its key into both genre_id and genre__resolvedKey keeps
        // the cache valid, so the next getGenre returns this object without a load, even while
        // detached.
        this.genre = genre;
	    // Passing null clears genre_id and the resolved key, so the next getGenre needs a session
	    // to take the load path.
	    genre_id = genre == null ? null : genre.getGenre_id();
        genre__resolvedKey = genre_id;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The same guard protects update and refresh; myDao is set only through __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Hands this instance to the comic DAO, which removes its row by the entity's key.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values of this instance through the comic DAO; the related
        // Genre object itself is not written here, only genre_id.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Passes this same instance to the DAO, so any values it reloads land in this object
        // rather than in a new one.
        myDao.refresh(this);
    }

}
