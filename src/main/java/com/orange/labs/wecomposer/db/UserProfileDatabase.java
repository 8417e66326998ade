/*
 * Builds the user-profile Room database on the first request and returns that same object
 * afterwards, so every caller shares one open file and one DAO. The database file is named
 * UserProfileDatabase, and userProfileDao is implemented by UserProfileDatabase_Impl.
 */
package com.orange.labs.wecomposer.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

/**
 * One instance per process. The static methods are synchronized, and the volatile field publishes
 * the built database to other threads.
 */
public abstract class UserProfileDatabase extends RoomDatabase {

    private static volatile UserProfileDatabase sInstance;

    /**
     * Each call on one database returns the same DAO instance, built on first use.
     */
    public abstract UserProfileDao userProfileDao();

    public static synchronized UserProfileDatabase getDatabase(Context context) {
        // Passing null builds the database with no migrations.
        return getDatabase(context, null);
    }

    public static synchronized UserProfileDatabase getDatabase(Context context,
                                                            Migration[] migrations) {
        // Migrations only take effect on the first call and later arguments are ignored. The
        // application context stops the singleton from holding a shorter-lived context.
        if (sInstance == null) {
            Builder<UserProfileDatabase> builder =  Room.databaseBuilder(
                    context.getApplicationContext(),
                    UserProfileDatabase.class,
                    "UserProfileDatabase");

            if (migrations != null) {
                builder.addMigrations(migrations);
            }

            sInstance = builder.build();
        }

        return sInstance;
    }

}
