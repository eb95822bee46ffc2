/*
 * Builds one DAO per entity type for a single database. Each config is cloned from the shared map,
 * given its own identity scope of the requested type, wrapped in a DAO bound to this session, and
 * registered under its entity class. The getters return those four DAOs, and Comic uses
 * getComicDao and getGenreDao to act on itself and load its genre.
 */
package com.talretor.comic.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig comicDaoConfig;
    private final DaoConfig chapterDaoConfig;
    private final DaoConfig pageDaoConfig;
    private final DaoConfig genreDaoConfig;

    private final ComicDao comicDao;
    private final ChapterDao chapterDao;
    private final PageDao pageDao;
    private final GenreDao genreDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope instead of sharing one with other
        // sessions built from the same map; a map without this DAO class makes get return null,
        // and the clone call then throws NullPointerException.
        comicDaoConfig = daoConfigMap.get(ComicDao.class).clone();
        comicDaoConfig.initIdentityScope(type);

        chapterDaoConfig = daoConfigMap.get(ChapterDao.class).clone();
        chapterDaoConfig.initIdentityScope(type);

        pageDaoConfig = daoConfigMap.get(PageDao.class).clone();
        pageDaoConfig.initIdentityScope(type);

        genreDaoConfig = daoConfigMap.get(GenreDao.class).clone();
        genreDaoConfig.initIdentityScope(type);

        // Each DAO is created only after its config has a scope, because the DAO is built from
        // that config.
        comicDao = new ComicDao(comicDaoConfig, this);
        chapterDao = new ChapterDao(chapterDaoConfig, this);
        pageDao = new PageDao(pageDaoConfig, this);
        genreDao = new GenreDao(genreDaoConfig, this);

        // Registering maps each entity class to its DAO, so the base session's generic methods can
        // find the right DAO for an object.
        registerDao(Comic.class, comicDao);
        registerDao(Chapter.class, chapterDao);
        registerDao(Page.class, pageDao);
        registerDao(Genre.class, genreDao);
    }
    
    /**
     * Empties the four identity caches but keeps the DAOs and the database, so later loads read
     * rows again instead of returning earlier cached instances.
     */
    public void clear() {
        comicDaoConfig.getIdentityScope().clear();
        chapterDaoConfig.getIdentityScope().clear();
        pageDaoConfig.getIdentityScope().clear();
        genreDaoConfig.getIdentityScope().clear();
    }

    public ComicDao getComicDao() {
        return comicDao;
    }

    public ChapterDao getChapterDao() {
        return chapterDao;
    }

    public PageDao getPageDao() {
        return pageDao;
    }

    public GenreDao getGenreDao() {
        return genreDao;
    }

}
