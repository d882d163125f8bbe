/*
 * Holds one row of the CardCategoryItems table, with id, cid, serverId and isDownloaded as ints
 * and categoryName and lastDate as nullable strings. CardDaoImpl fills it through the setters when
 * reading rows and reads it through the getters when inserting.
 */
package com.mt.hrtinstadpashsandeeps.roomdb;

import java.io.Serializable;

public class CardCategoryItem implements Serializable {

    /**
     * Row key; if it is left at 0, the insert binds it through nullif(?, 0) so the table assigns a
     * new id.
     */
    private int id;

    private int cid;

    private int serverId;

    private String categoryName;

    private int isDownloaded;

    private String lastDate;

    public CardCategoryItem() {
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCid() {
        return cid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public int getId() {
        return id;
    }

    public void setDownloaded(int downloaded) {
        this.isDownloaded = downloaded;
    }

    public int isDownloaded() {
        return isDownloaded;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getLastDate() {
        return lastDate;
    }

    public int getServerId() {
        return serverId;
    }

}
