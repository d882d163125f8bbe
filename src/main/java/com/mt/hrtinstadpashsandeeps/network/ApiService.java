package com.mt.hrtinstadpashsandeeps.network;

import com.mt.hrtinstadpashsandeeps.model.CategoryResponse;
import com.mt.hrtinstadpashsandeeps.model.ItemResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit interface describing the remote endpoints needed by the app.
 */
public interface ApiService {

    /**
     * Fetches the category list for the given row number.
     *
     * @param rowNo row number sent to the server.
     * @return call with {@link CategoryResponse} payload.
     */
    @FormUrlEncoded
    @POST("categories")
    Call<CategoryResponse> getCategories(@Field("row_no") String rowNo);

    /**
     * Fetches items belonging to a given category for the given row number.
     *
     * @param categoryId server side identifier for the category.
     * @param rowNo      row number sent to the server.
     * @return call with {@link ItemResponse} payload.
     */
    @FormUrlEncoded
    @POST("items")
    Call<ItemResponse> getItems(@Field("category_id") String categoryId,
                                @Field("row_no") String rowNo);
}
