/*
 * Declares the Room database holding the four ad tables at schema version 1, with no exported
 * schema, and uses DeviceIdUtils as its type converters. getInstance lazily builds one shared
 * instance backed by the file named "arrow_ad". create builds a new instance on every call.
 */
package com.zalnezo.ad.db.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.zalnezo.ad.device.DeviceIdUtils;

import ad.dao.AdDao;
import ad.entity.AdCustomInfoEntity;
import ad.entity.AdEventActionEntity;
import ad.entity.AdSourceEntity;
import ad.entity.AdSourceShowEntity;

@Database(entities = {AdSourceEntity.class, AdSourceShowEntity.class, AdEventActionEntity.class, AdCustomInfoEntity.class}, version = 1, exportSchema = false)
@TypeConverters(DeviceIdUtils.class)
public abstract class ArrowADDatabase extends RoomDatabase {

    public static volatile ArrowADDatabase instance;
    public static final String DB_NAME = "arrow_ad";

    // Double-checked locking on the volatile field makes create run at most once. Only the first
    // caller's context is used, and contexts passed later are ignored.
    public static ArrowADDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ArrowADDatabase.class) {
                if (instance == null) {
                    instance = create(context);
                }
            }
        }
        return instance;
    }

    // No caching here, so two calls open two separate database objects on the same file.
    public static ArrowADDatabase create(Context context) {
        return Room.databaseBuilder(context, ArrowADDatabase.class, DB_NAME)
                .build();
    }

    public abstract AdDao getAdDao();
}
