/*
 * Maps one row of the ORMLite table search: a generated id plus a user id and a searched text.
 * Both text columns are non-null and marked uniqueCombo, so a table built from these annotations
 * accepts a given text only once per user.
 */
package com.university.link.app.acty.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "search")
public class SearchVo {
    public static final String TABLE_NAME = "search";
    /**
     * These names are used by the field annotations below and by the filter and order clauses in
     * SearchDao.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_USER_ID = "userId";

    public SearchVo() {
    }

    public SearchVo(String content, String userId) {
        this.content = content;
        this.userId = userId;
    }

    /**
     * useGetSet makes ORMLite read and write through the getter and setter; generatedId lets the
     * database assign the value on create.
     */
    @DatabaseField(useGetSet = true,columnName = COLUMN_ID, generatedId = true)
    private long id;

    @DatabaseField(useGetSet = true, columnName = COLUMN_USER_ID, uniqueCombo = true,canBeNull = false)
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @DatabaseField(useGetSet = true, columnName = COLUMN_CONTENT, uniqueCombo = true, canBeNull = false)
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SearchVo{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", userId='" + userId +
                '}';
    }
}
