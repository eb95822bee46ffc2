/*
 * Holds one page record as plain mutable state: nullable Long and String fields, each exposed
 * through a getter and setter that checks nothing. Like Chapter, it holds no session link, so it
 * cannot load or save itself. Its chapter_id is a Long, the same type as Chapter's key.
 */
package com.talretor.comic.greendao;

public class Page  {

    /**
     * Boxed, so it can be null, which is what the no-argument constructor leaves it as.
     */
    private Long page_id;
    private Long no;
    private Long chapter_id;
    private String img_url;
    private String img_url_origin;
    private Long download_status;
    /**
     * Progress is kept as text; no format is checked here.
     */
    private String download_progress;

    public Page() {
    }

    public Page(Long page_id) {
        this.page_id = page_id;
    }

    /**
     * Assigns all seven fields in declaration order; the first three are all Long, so swapping
     * page_id, no and chapter_id still compiles and stores them in the wrong fields.
     */
    public Page(Long page_id, Long no, Long chapter_id, String img_url, String img_url_origin, Long download_status, String download_progress) {
        this.page_id = page_id;
        this.no = no;
        this.chapter_id = chapter_id;
        this.img_url = img_url;
        this.img_url_origin = img_url_origin;
        this.download_status = download_status;
        this.download_progress = download_progress;
    }

    public Long getPage_id() {
        return page_id;
    }

    public void setPage_id(Long page_id) {
        this.page_id = page_id;
    }

    public Long getNo() {
        return no;
    }

    public void setNo(Long no) {
        this.no = no;
    }

    public Long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(Long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_url_origin() {
        return img_url_origin;
    }

    public void setImg_url_origin(String img_url_origin) {
        this.img_url_origin = img_url_origin;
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
