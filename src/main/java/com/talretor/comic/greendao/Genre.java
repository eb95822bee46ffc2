/*
 * Holds one genre row, a nullable Long key and two strings, as a plain bean that GenreDao fills
 * through the three-argument constructor or the setters and reads back through the getters. It
 * keeps no session and checks nothing, so null in any field is stored as SQL NULL.
 */
package com.talretor.comic.greendao;

/**
 * Genre entity for greenDAO; plain data, shared by the comics whose genre_id holds its key.
 */
public class Genre  {

    private Long genre_id;
    private String name;
    private String description;

    public Genre() {
    }

    public Genre(Long genre_id, String name, String description) {
        this.genre_id = genre_id;
        this.name = name;
        this.description = description;
    }

    public Long getGenre_id() {
        return genre_id;
    }

    public void setGenre_id(Long genre_id) {
        this.genre_id = genre_id;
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

}
