package com.mt.hrtinstadpashsandeeps.model;

import com.google.gson.annotations.SerializedName;

/**
 * A card returned by the items endpoint. The same image is given under two addresses: image on
 * the cards host, which Select_Frame downloads, and image_url on the content host, which
 * Select_Category downloads.
 */
public class ServerCard {

    @SerializedName("id")
    private String id;

    @SerializedName("image")
    private String image;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("video_url")
    private String videoUrl;

    @SerializedName("date")
    private String date;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getDate() {
        return date;
    }
}
