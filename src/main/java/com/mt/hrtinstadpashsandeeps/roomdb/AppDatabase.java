package com.mt.hrtinstadpashsandeeps.roomdb;

import androidx.room.RoomDatabase;

/**
 * Room database for locally caching categories and card items.
 */
public abstract class AppDatabase extends RoomDatabase {

    /**
     * Each AppDatabase_Impl creates its CardDao once and returns that same instance on every call.
     */
    public abstract CardDao getCardDao();
}
