package com.mt.hrtinstadpashsandeeps.roomdb;

import java.util.List;

/**
 * Dao exposing operations for categories and items stored in Room.
 */
public interface CardDao {

    /**
     * Returns all cached categories ordered by descending server id.
     */
    List<CardCategoryItem> getAllCategories();

    /**
     * Inserts a single category; the insert aborts on a conflict.
     */
    void insertCategory(CardCategoryItem cardCategoryItem);

    /**
     * Sets the last date on every stored category.
     */
    int updateCategoryLastDate(String lastDate);

    /**
     * Sets the last date on the items of a category.
     */
    int updateItemLastDate(String lastDate, int cid);

    /**
     * Returns cards for a category ordered by descending server id.
     */
    List<CardItem> getItemsByCategory(int cid);

    /**
     * Inserts a new card row.
     */
    void insertItem(CardItem cardItem);

    /**
     * Counts how many items exist for a category id.
     */
    int countItems(int cid);
}
