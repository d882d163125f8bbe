package com.mt.hrtinstadpashsandeeps.model;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a category returned by the API.
 *
 * <p>Fields mirror the server response keys and provide simple accessors for UI binding.
 */
public class Category {

    /**
     * Human readable name of the category as returned by the server.
     */
    @SerializedName("category_name")
    private String categoryName;

    /**
     * Server provided identifier for the category.
     */
    @SerializedName("id")
    private String categoryId;

    /**
     * @return the category display name.
     */
    public String getCategoryName() {
        // Null when the response has no "category_name" key, because Gson leaves missing fields at
        // their default.
        return categoryName;
    }

    /**
     * @return the server identifier for this category.
     */
    public String getCategoryId() {
        // The server sends this id as a string, while the cached CardCategoryItem keeps serverId
        // as an int.
        return categoryId;
    }
}
