/*
 * Gives the rest of the app ORMLite access to the search table of SearchVo rows, through a Dao
 * fetched once from DatabaseHelper when the object is built. Each method runs one create, update,
 * delete or query on that Dao and catches the exception itself, printing the stack trace instead
 * of passing it on. Callers therefore see a failure only as a null list or entity from the query
 * methods, or -1 from deleteAll. Insert, update and the two filtered deletes return nothing.
 */
package com.university.link.app.acty.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class SearchDao {
    private Dao<SearchVo, Object> dao;
    private Context context;

    public SearchDao(Context context) {
        this.context = context;
        try {
            dao = DatabaseHelper.getInstance(context).getDao(SearchVo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insert(SearchVo searchVo) {
        try {
            dao.create(searchVo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(String user_id) {
        try {
            DeleteBuilder<SearchVo, Object> deleteBuilder = dao.deleteBuilder();
            // The column is named by the literal userId, the same text as SearchVo.COLUMN_USER_ID,
            // and every row for that user is removed.
            deleteBuilder.where().eq("userId", user_id);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteContent(String content) {
        try {
            DeleteBuilder<SearchVo, Object> deleteBuilder = dao.deleteBuilder();
            // Only content is matched, so this text is removed for every user, not just one.
            deleteBuilder.where().eq("content", content);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(SearchVo searchVo) {
        try {
            dao.update(searchVo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<SearchVo> selectAll() {
        List<SearchVo> infoList = null;
        try {
            infoList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return infoList;
    }

    public SearchVo queryById(int id) {
        SearchVo searchVo = null;
        try {
            searchVo = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return searchVo;
    }

    public List<SearchVo> queryByContent(String content) {
        try {
            return dao.queryBuilder().where().eq("content", content).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<SearchVo> queryByUserId(String user_id) {
        try {
            // Ascending id gives oldest-first order, because ids are generated as rows are
            // created; this catch also takes exceptions other than SQLException.
            return dao.queryBuilder().orderBy(SearchVo.COLUMN_ID, true).where().eq("userId", user_id).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int deleteAll() {
        // With no where clause the builder removes every row; the count of removed rows is
        // returned.
        DeleteBuilder<SearchVo, Object> deleteBuilder = dao.deleteBuilder();
        try {
            return deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

}
