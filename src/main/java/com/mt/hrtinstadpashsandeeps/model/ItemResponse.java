package com.mt.hrtinstadpashsandeeps.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response model for the items endpoint.
 */
public class ItemResponse {

    /**
     * Collection of cards that belong to a category.
     */
    @SerializedName("itemDetails")
    private List<ServerCard> itemDetails;

    /**
     * @return list of server cards for the selected category.
     */
    public List<ServerCard> getItemDetails() {
        // Returns null rather than an empty list when the "itemDetails" key is absent.
        return itemDetails;
    }
}
