/*
 * Stores network error records in one SQLite table and reads them back as NetworkErrorInfo
 * objects. init creates one shared instance and getInstance returns it. Every read and write holds
 * one lock object, opens the database for that call and closes it afterwards. toContentValues and
 * fromCursor map between the object and the columns. queryRecent and deleteUpTo let a caller take
 * the oldest rows as a batch and then remove them by id.
 */
package network.errorlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助类
 */
public class NetworkErrorDbHelper extends SQLiteOpenHelper {

    private static final String NETWORK_CONFIG_TABLE = "table_network_info";
    /**
     * Stays null until init runs, so getInstance returns null before that.
     */
    public static NetworkErrorDbHelper instance;
    /**
     * Serializes all database work done through this helper, including the threads started by the
     * async methods.
     */
    public final Object lock = new Object();

    public static NetworkErrorDbHelper getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new NetworkErrorDbHelper(context);
    }

    public NetworkErrorDbHelper(@Nullable Context context) {
        super(context, "arrow_helper.db", null, 1);
    }

    public void insert(final NetworkErrorInfo info) {
        if (info == null) {
            return;
        }
        synchronized (lock) {
            try {
                SQLiteDatabase database = getWritableDatabase();
                database.insert(NETWORK_CONFIG_TABLE, null, toContentValues(null, info));
                database.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void insertAll(List<NetworkErrorInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        synchronized (lock) {
            SQLiteDatabase database = getWritableDatabase();
            try {
                // All rows go into one transaction, which commits only if the loop ends without an
                // exception; otherwise endTransaction rolls every row back. SQLiteDatabase.insert
                // reports most failed rows by returning -1 instead of throwing, so such a row is
                // skipped and the batch still commits.
                database.beginTransaction();
                for (NetworkErrorInfo info : infos) {
                    database.insert(NETWORK_CONFIG_TABLE, null, toContentValues(null, info));
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                database.close();
            }
        }
    }


    /**
     * Starts a new thread for each call, so separate calls have no set order, though the lock
     * keeps them from overlapping.
     */
    public void insertAsync(final NetworkErrorInfo info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                insert(info);
            }
        }).start();
    }

    public void insertAllAsync(final List<NetworkErrorInfo> infos) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    insertAll(infos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        synchronized (lock) {
            // Columns are declared in the order fromCursor reads them by index, from id at 0 to
            // response_body at 10.
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + NETWORK_CONFIG_TABLE + "(id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, time INTEGER, err_msg TEXT, failed_cause TEXT, network_status TEXT, request_url TEXT, request_body TEXT, request_method TEXT, response_code INTEGER, response_body INTEGER);");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        synchronized (lock) {
            // Any version change drops the table, so stored records are discarded rather than
            // migrated.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + NETWORK_CONFIG_TABLE);
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + NETWORK_CONFIG_TABLE + "(id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, time INTEGER, err_msg TEXT, failed_cause TEXT, network_status TEXT, request_url TEXT, request_body TEXT, request_method TEXT, response_code INTEGER, response_body INTEGER);");
        }
    }

    /**
     * Fills the given ContentValues, or a new one when it is null. errorId is left out, so SQLite
     * assigns the id through AUTOINCREMENT. The keys must match the column names in the CREATE
     * statement.
     */
    public final ContentValues toContentValues(ContentValues values, NetworkErrorInfo info) {
        if (values == null) {
            values = new ContentValues();
        }
        values.put("type", info.getType());
        values.put("time", info.getTime());
        values.put("err_msg", info.getErrMsg());
        values.put("failed_cause", info.getCause());
        values.put("network_status", info.getNetworkStatus());
        values.put("request_url", info.getRequestUrl());
        values.put("request_body", info.getRequestBody());
        values.put("request_method", info.getRequestMethod());
        values.put("response_code", info.getResponseCode());
        values.put("response_body", info.getResponseBody());
        return values;
    }

    /**
     * Reads by position, so the cursor must hold every column in table order, as queryRecent gets
     * by passing null for the columns.
     */
    public final NetworkErrorInfo fromCursor(Cursor cursor) {
        NetworkErrorInfo info = new NetworkErrorInfo();
        info.setErrorId(cursor.getLong(0));
        info.setType(cursor.getInt(1));
        info.setTime(cursor.getLong(2));
        info.setErrMsg(cursor.getString(3));
        info.setCause(cursor.getString(4));
        info.setNetworkStatus(cursor.getString(5));
        info.setRequestUrl(cursor.getString(6));
        info.setRequestBody(cursor.getString(7));
        info.setRequestMethod(cursor.getString(8));
        info.setResponseCode(cursor.getInt(9));
        info.setResponseBody(cursor.getString(10));
        return info;
    }

    /**
     * Deletes each row whose id is at most the given value. Passing the last errorId of a
     * queryRecent batch removes that batch and nothing newer, because AUTOINCREMENT gives later
     * rows larger ids.
     */
    public void deleteUpTo(long id) {
        synchronized (lock) {
            try {
                SQLiteDatabase database = getWritableDatabase();
                database.delete(NETWORK_CONFIG_TABLE, "id<=?", new String[]{String.valueOf(id)});
                database.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns up to limit rows with the smallest ids, oldest first; a limit of 0 gives an empty
     * list. If an exception occurs, the rows read before it are still returned.
     */
    public List<NetworkErrorInfo> queryRecent(int limit) {
        synchronized (lock) {
            List<NetworkErrorInfo> localInfoList = new ArrayList<>();
            try {
                SQLiteDatabase database = getReadableDatabase();
                Cursor c = database.query(NETWORK_CONFIG_TABLE, null, null, null, null, null, "id ASC", String.valueOf(limit));
                if (c != null && c.moveToFirst()) {
                    do {
                        localInfoList.add(fromCursor(c));
                    } while (c.moveToNext());
                }
                if (c != null) {
                    c.close();
                }
                database.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return localInfoList;
        }
    }

}
