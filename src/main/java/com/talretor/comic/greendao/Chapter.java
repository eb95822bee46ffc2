/*
 * Holds one chapter record as plain mutable state: nullable Long and String fields, each read and
 * written through a matching getter and setter that checks nothing. Unlike Comic, it keeps no
 * session or DAO reference, so it cannot load, save or delete itself, and its values reach storage
 * only through code that is handed the object.
 */
package com.talretor.comic.greendao;

public class Chapter  {

    /**
     * Boxed Long rather than long, so the key can be null, which is what the no-argument
     * constructor leaves it as.
     */
    private Long chapter_id;
    private Long no;
    private Long comic_id;
    private String name;
    private String desciption;
    private String rep_img_url;
    private String rep_img_url_origin;
    private String nice_name;
    private Long page_count;
    /**
     * Kept as a nullable Long, not a boolean; nothing in this class limits its value, so what each
     * number means is decided by callers.
     */
    private Long is_new;
    private Long download_status;
    /**
     * Progress is held as text, not a number, and no format is checked on the way in.
     */
    private String download_progress;

    /**
     * Leaves every field null; callers fill them in through the setters.
     */
    public Chapter() {
    }

    /**
     * Sets only the key; the other eleven fields stay null until set.
     */
    public Chapter(Long chapter_id) {
        this.chapter_id = chapter_id;
    }

    /**
     * Assigns all twelve fields in declaration order, so arguments must follow that order exactly;
     * swapping two values of the same type, such as no and page_count, still compiles and silently
     * stores each in the wrong field.
     */
    public Chapter(Long chapter_id, Long no, Long comic_id, String name, String desciption, String rep_img_url, String rep_img_url_origin, String nice_name, Long page_count, Long is_new, Long download_status, String download_progress) {
        this.chapter_id = chapter_id;
        this.no = no;
        this.comic_id = comic_id;
        this.name = name;
        this.desciption = desciption;
        this.rep_img_url = rep_img_url;
        this.rep_img_url_origin = rep_img_url_origin;
        this.nice_name = nice_name;
        this.page_count = page_count;
        this.is_new = is_new;
        this.download_status = download_status;
        this.download_progress = download_progress;
    }

    public Long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(Long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public Long getNo() {
        return no;
    }

    public void setNo(Long no) {
        this.no = no;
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

    public String getDesciption() {
        return desciption;
    }

    public void setDesciption(String desciption) {
        this.desciption = desciption;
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

    public Long getPage_count() {
        return page_count;
    }

    public void setPage_count(Long page_count) {
        this.page_count = page_count;
    }

    public Long getIs_new() {
        return is_new;
    }

    public void setIs_new(Long is_new) {
        this.is_new = is_new;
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

}
