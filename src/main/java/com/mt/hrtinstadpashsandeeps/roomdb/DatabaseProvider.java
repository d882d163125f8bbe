package com.mt.hrtinstadpashsandeeps.roomdb;

import android.content.Context;

import androidx.room.Room;

/**
 * Provides access to the singleton Room database instance for the application.
 */
public class DatabaseProvider {

    private AppDatabase database;

    private static DatabaseProvider instance;

    /**
     * Private constructor that creates the Room database.
     *
     * @param context context used to build the database.
     */
    private DatabaseProvider(Context context) {
        // Opens the file "HeartMT". A version change with no migration drops and recreates both
        // tables, losing every cached row.
        database = Room.databaseBuilder(context, AppDatabase.class, "HeartMT")
                .fallbackToDestructiveMigration()
                .build();
    }

    /**
     * Lazily creates and returns the {@link DatabaseProvider} singleton.
     *
     * @param context caller context.
     * @return shared instance of the provider.
     */
    public static synchronized DatabaseProvider getInstance(Context context) {
        // The method is synchronized, so concurrent first calls build only one database. Later
        // calls ignore their context.
        if (instance == null) instance = new DatabaseProvider(context);
        return instance;
    }

    /**
     * @return underlying Room database instance.
     */
    public AppDatabase getDatabase() {
        return database;
    }

}
