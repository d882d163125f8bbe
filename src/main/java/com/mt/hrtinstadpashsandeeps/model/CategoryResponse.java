package com.mt.hrtinstadpashsandeeps.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response wrapper for the categories endpoint.
 *
 * <p>Retrofit deserialises this class directly and exposes a list of {@link Category}
 * objects.
 */
public class CategoryResponse {

    /**
     * List of categories returned by the backend API.
     */
    @SerializedName("CategoryDetails")
    private List<Category> categoryDetails;

    /**
     * @return list of categories available on the server.
     */
    public List<Category> getCategoryDetails() {
        // Returns null rather than an empty list when "CategoryDetails" is missing, so iterating
        // without a check throws.
        return categoryDetails;
    }
}
