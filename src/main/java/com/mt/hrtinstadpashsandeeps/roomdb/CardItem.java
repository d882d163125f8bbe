/*
 * Holds one row of the CardItems table. Unlike CardCategoryItem, serverId and cid are strings here
 * to match TEXT columns, and only id and isDownloaded are ints. CardDaoImpl binds NULL for any
 * string field that is null.
 */
package com.mt.hrtinstadpashsandeeps.roomdb;

import java.io.Serializable;

public class CardItem implements Serializable {

    /**
     * 0 means the row is not yet stored: the insert binds it through nullif(?, 0), so SQLite
     * assigns the next key.
     */
    private int id;

    private String serverId;

    private String imageUrl;

    private String videoUrl;

    private String cid;

    private int isDownloaded;

    private String lastDate;

    public CardItem() {
    }

    public String getCid() {
        return cid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getId() {
        return id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDownloaded(int downloaded) {
        this.isDownloaded = downloaded;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    /**
     * Returns the raw int from the isDownloaded column.
     */
    public int isDownloaded() {
        return isDownloaded;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getServerId() {
        return serverId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
