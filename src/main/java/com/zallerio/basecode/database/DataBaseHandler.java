/*
 * Local SQLite storage for the app, built on SQLiteOpenHelper. It holds favorite assets, weather
 * rows keyed by zipcode, subscription flags for notification topics in two tables with the same
 * schema, a one-row temperature flag and a one-row refresh time. onCreate builds every table from
 * scratch, and onUpgrade replays bundled SQL asset scripts one version step at a time. Each public
 * method opens the database itself, and booleans are stored as the strings "true"/"false" or
 * "1"/"0". The notification update methods write one topic table and then copy the flag into the
 * other table, but only where that table already has the topic.
 */
package com.zallerio.basecode.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Passes DATABASE_VERSION to SQLiteOpenHelper, which compares it with the version stored in the
 * file to decide between onCreate, onUpgrade and onDowngrade.
 */
public class DataBaseHandler extends SQLiteOpenHelper {

    private static final String TAG = "DataBaseHandler";

    /**
     * Kept only so onUpgrade can reach the app's AssetManager to load the migration scripts.
     */
    private Context context;

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which expects one asset named
     * from_N_to_N+1.sql per step. For example, a device at 10 opening version 12 runs
     * from_10_to_11.sql and then from_11_to_12.sql.
     */
    private static final int DATABASE_VERSION = 12;


    //Temperature and refresh data tables
    private static final String TABLE_TEMP = "temperature";
    /**
     * The refresh table reuses KEY_GUID as its primary key column, and the code only ever writes
     * the single row whose key is "refreshTime".
     */
    private static final String TABLE_REFRESH = "refresh_data";
    /**
     * Primary key of the temperature table; insertTemperature and updateTemp only ever use the id
     * "1".
     */
    private static final String KEY_ID = "id";

    /**
     * Column named "temp" that holds the flag as the text "0" or "1"; getTempData reads it as
     * column index 1.
     */
    private static final String KEY_STATUS = "temp";

    /**
     * Column named "refresh_time"; getRefreshData reads it as column index 1 of the refresh table.
     */
    private static final String KEY_VALUE = "refresh_time";


    //Favorite Data Table
    private static final String TABLE_FAVORITE = "favorite_data";
    /**
     * Primary key of the favorite table, so each asset uuid can be stored only once; a second
     * insert with the same uuid fails.
     */
    private static final String KEY_GUID = "asset_guid";
    private static final String KEY_ASSET_TITLE = "asset_title";
    private static final String KEY_TYPE = "asset_type";
    private static final String KEY_SOURCE = "asset_source";
    private static final String KEY_ASSET_PUB_DATE = "asset_pubDate";
    private static final String KEY_URL = "asset_url";
    private static final String KEY_KEYWORD = "asset_keywords";
    private static final String KEY_THUMBNAIL = "asset_thumbnail";
    private static final String KEY_SUMMARY = "asset_summary";
    private static final String KEY_RESOURCE_URL = "asset_resource_url";
    private static final String THUMB_ORIENTATION = "thumb_orientation";
    private static final String KEY_BG_COLOR = "asset_bg_color";
    private static final String KEY_TEXT_COLOR = "asset_text_color";
    private static final String KEY_ASSENT_COLOR = "accent_color";
    private static final String KEY_ASSENT_ENABLE = "accent_enable";
    /**
     * A separate column from KEY_TYPE; it is the sixteenth and last column, read as index 15 by
     * getFavoriteList.
     */
    private static final String KEY_ASSET_TYPE = "fave_asset_type";

    //Weather Data Table
    private static final String TABLE_WEATHER = "weather";
    /**
     * Primary key of the weather table. The column order here is zipcode, city, condition, temp,
     * icon, time, call-from, first-launch, and getCurrentWeatherData reads indexes 0 to 7 in that
     * order.
     */
    private static final String KEY_ZIPCODE = "zipcode";
    private static final String KEY_CITY = "weather_city";
    private static final String KEY_WEATHER_CONDITION = "weather_condition";
    private static final String KEY_WEATHER_TEMP = "weather_temp";
    private static final String KEY_WEATHER_ICON = "weather_icon";
    private static final String KEY_WEATHER_TIME = "weather_time";
    private static final String KEY_WEATHER_FROM = "weather_call_from";
    private static final String KEY_FIRST_LAUNCH = "first_launch";

    //Notification Table
    private static final String TABLE_NOTIFICATION = "notification";
    /**
     * Primary key of both notification tables. Their column order is topic, subscribe, label, so
     * readers take the subscribe flag from index 1 and the label from index 2.
     */
    private static final String KEY_TOPIC = "topic";
    private static final String KEY_SUBSCRIBE = "subscribe";
    private static final String KEY_LABEL = "label";

    //Notification Table
    private static final String TABLE_NOTIFICATION_FOR_BLOCK = "notification_block";

    /**
     * The database file name is the dbName string resource with "_android_app" appended; a null
     * cursor factory selects the default cursor.
     */
    public DataBaseHandler(Context context) {
        super(context, context.getString(R.string.dbName) + "_android_app", null, DATABASE_VERSION);
        this.context = context;
    }


    /**
     * SQLiteOpenHelper calls this only when the database has no version yet. Every table is
     * dropped before it is created, so the method also works on a file that already has these
     * tables, at the cost of their rows. The column order in each CREATE statement is what the
     * index-based reads further down depend on, so new columns must go at the end or those reads
     * must change.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //table for Favorite data
        String CREATE_FAV_TABLE = "CREATE TABLE " + TABLE_FAVORITE + "("
                + KEY_GUID + " VARCHAR PRIMARY KEY,"
                + KEY_ASSET_TITLE + " VARCHAR,"
                + KEY_TYPE + " VARCHAR ,"
                + KEY_SOURCE + " VARCHAR,"
                + KEY_ASSET_PUB_DATE + " VARCHAR ,"
                + KEY_URL + " VARCHAR ,"
                + KEY_KEYWORD + " VARCHAR , "
                + KEY_THUMBNAIL + " VARCHAR ,"
                + KEY_SUMMARY + " VARCHAR ,"
                + KEY_RESOURCE_URL + " VARCHAR,"
                + THUMB_ORIENTATION + " VARCHAR,"
                + KEY_BG_COLOR + " VARCHAR,"
                + KEY_TEXT_COLOR + " VARCHAR,"
                + KEY_ASSENT_COLOR + " VARCHAR,"
                + KEY_ASSENT_ENABLE + " VARCHAR,"
                + KEY_ASSET_TYPE + " VARCHAR)";


        // The drop must come before the create; CREATE TABLE without IF NOT EXISTS fails if the
        // table is already there.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        db.execSQL(CREATE_FAV_TABLE);


        //table for refresh data
        String CREATE_REFRESH_TABLE = "CREATE TABLE " + TABLE_REFRESH + "("
                + KEY_GUID + " VARCHAR PRIMARY KEY,"
                + KEY_VALUE + " VARCHAR )";


        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REFRESH);
        db.execSQL(CREATE_REFRESH_TABLE);



        //table for temperature flag
        String CREATE_TEMP_TABLE = "CREATE TABLE " + TABLE_TEMP + "("
                + KEY_ID + " VARCHAR PRIMARY KEY,"
                + KEY_STATUS + " VARCHAR )";


        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEMP);
        db.execSQL(CREATE_TEMP_TABLE);

        //table for Weather data
        String CREATE_WEATHER_TABLE = "CREATE TABLE " + TABLE_WEATHER + "("
                + KEY_ZIPCODE + " VARCHAR PRIMARY KEY,"
                + KEY_CITY + " VARCHAR, "
                + KEY_WEATHER_CONDITION + " VARCHAR, "
                + KEY_WEATHER_TEMP + " VARCHAR, "
                + KEY_WEATHER_ICON + " VARCHAR, "
                + KEY_WEATHER_TIME + " VARCHAR, "
                + KEY_WEATHER_FROM + " VARCHAR, "
                + KEY_FIRST_LAUNCH + " VARCHAR )";

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WEATHER);
        db.execSQL(CREATE_WEATHER_TABLE);

        //table for Notification data

        String CREATE_NOTIFICATION_TABLE = "CREATE TABLE " + TABLE_NOTIFICATION + "("
                + KEY_TOPIC + " VARCHAR PRIMARY KEY,"
                + KEY_SUBSCRIBE + " VARCHAR, "
                + KEY_LABEL + " VARCHAR )";

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        db.execSQL(CREATE_NOTIFICATION_TABLE);


        //table for Notification data block

        String CREATE_NOTIFICATION_TABLE_BLOCK = "CREATE TABLE " + TABLE_NOTIFICATION_FOR_BLOCK + "("
                + KEY_TOPIC + " VARCHAR PRIMARY KEY,"
                + KEY_SUBSCRIBE + " VARCHAR, "
                + KEY_LABEL + " VARCHAR )";

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION_FOR_BLOCK);
        db.execSQL(CREATE_NOTIFICATION_TABLE_BLOCK);

        Log.i("onCreate", "created");
    }


    /**
     * execute database sql file here, one script per version step
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onUpgrade runs inside SQLiteOpenHelper's transaction. Rethrowing as RuntimeException
        // aborts it, so the stored version is not raised when a script statement fails.
        // IOExceptions are caught inside readAndExecuteSQLScript, so only errors from execSQL
        // reach this catch.
        try {
            while (oldVersion < newVersion) {
                // Locale.US keeps the digits ASCII on every device locale. For example, oldVersion
                // 11 gives "from_11_to_12.sql".
                String fileName = String.format(Locale.US, "from_%d_to_%d.sql", oldVersion, oldVersion + 1);

                readAndExecuteSQLScript(db, context, fileName);
                // Changes only the local copy of the parameter; the loop stops once it equals
                // newVersion.
                oldVersion++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * The SQLiteOpenHelper default throws on a downgrade. This empty override lets an older build
     * open the file with its schema untouched while the helper records the lower version.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Opens the named file from the root of the app's assets and feeds it to executeSQLScript. If
     * the asset does not exist, open throws an IOException, which is logged here, so that version
     * step executes nothing and onUpgrade goes on to the next one.
     */
    private void readAndExecuteSQLScript(SQLiteDatabase db, Context ctx, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        AssetManager assetManager = ctx.getAssets();
        BufferedReader reader = null;

        try {
            // InputStreamReader without a charset uses the platform default, which is UTF-8 on
            // Android.
            InputStream is = assetManager.open(fileName);
            InputStreamReader isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);
            executeSQLScript(db, reader);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the InputStreamReader and asset stream under
            // it, so this one close releases all three.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Splits a script into statements by collecting lines until one ends exactly with ";", then
     * runs the collected text. For example, "CREATE TABLE t (" followed by "a VARCHAR);" runs as
     * one statement. A line whose ";" is followed by spaces does not end a statement, and text
     * after the last ";" is never executed.
     */
    private void executeSQLScript(SQLiteDatabase db, BufferedReader reader) throws IOException {
        String line;
        StringBuilder statement = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            statement.append(line);
            // The newline keeps a "--" comment on one line from commenting out the text of the
            // following line once the lines are joined.
            statement.append("\n");
            if (line.endsWith(";")) {
                // execSQL runs a single statement, which is why the script is cut at each ";"
                // instead of being passed whole.
                db.execSQL(statement.toString());
                statement = new StringBuilder();
            }
        }
    }

    // weather

    /**
     * Inserting New currentWeather Data
     */
    public void insertCurrentWeather(CurrentWeatherModel currentWeatherModel) {

        // Adds a new weather row. Because zipcode is the primary key, inserting an existing
        // zipcode makes insert return -1 without throwing, and the old row stays. Callers can
        // check isZipcodeAvailable and use updateCurrentWeatherData instead.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ZIPCODE, currentWeatherModel.getZipCode());
        values.put(KEY_CITY, currentWeatherModel.getCity());
        values.put(KEY_WEATHER_CONDITION, currentWeatherModel.getConditions());
        values.put(KEY_WEATHER_TEMP, currentWeatherModel.getCurrentTemp());
        values.put(KEY_WEATHER_ICON, currentWeatherModel.getIconCode());
        values.put(KEY_WEATHER_TIME, currentWeatherModel.getCurrentTime());
        values.put(KEY_WEATHER_FROM, currentWeatherModel.getCallFromPage());
        values.put(KEY_FIRST_LAUNCH, currentWeatherModel.getFirstLaunch());

        // Inserting Row
        db.insert(TABLE_WEATHER, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Maps every weather row to a model by column index, following the CREATE order. Without ORDER
     * BY the rows come in table scan order, and Collections.reverse then puts the last scanned row
     * first.
     */
    public ArrayList<CurrentWeatherModel> getCurrentWeatherData() {
        ArrayList<CurrentWeatherModel> weatherList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_WEATHER;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CurrentWeatherModel currentWeatherModel = new CurrentWeatherModel();
                currentWeatherModel.setZipCode(cursor.getString(0));
                currentWeatherModel.setCity(cursor.getString(1));
                currentWeatherModel.setConditions(cursor.getString(2));
                // The temperature is stored in a VARCHAR column and read back as text.
                // Integer.parseInt throws NumberFormatException on a null or non-numeric value,
                // and nothing here catches it.
                currentWeatherModel.setCurrentTemp(Integer.parseInt(cursor.getString(3)));
                currentWeatherModel.setIconCode(cursor.getString(4));
                currentWeatherModel.setCurrentTime(cursor.getString(5));
                currentWeatherModel.setCallFromPage(cursor.getString(6));
                currentWeatherModel.setFirstLaunch(cursor.getString(7));


                // Adding weather data to list
                weatherList.add(currentWeatherModel);


            } while (cursor.moveToNext());
        }
        Collections.reverse(weatherList);
        // return weather List
        return weatherList;
    }

    /**
     * String.valueOf on a null zip gives the text "null", so a null argument deletes only a row
     * whose zipcode is literally "null".
     */
    public void deleteWeatherData(String ZipCode) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_WEATHER, KEY_ZIPCODE + " = ?", new String[]{String.valueOf(ZipCode)});
        db.close();
    }


    /**
     * @param currentWeatherModel
     * @return update Weather Data
     */
    public int updateCurrentWeatherData(CurrentWeatherModel currentWeatherModel) {
        // Updates only city, condition, temp and icon; the time, call-from and first-launch
        // columns keep their stored values. The return value is the number of rows changed: 0 when
        // the zipcode is absent and at most 1, because zipcode is the primary key.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ZIPCODE, currentWeatherModel.getZipCode());
        values.put(KEY_CITY, currentWeatherModel.getCity());
        values.put(KEY_WEATHER_CONDITION, currentWeatherModel.getConditions());
        values.put(KEY_WEATHER_TEMP, currentWeatherModel.getCurrentTemp());
        values.put(KEY_WEATHER_ICON, currentWeatherModel.getIconCode());

        // updating row
        return db.update(TABLE_WEATHER, values, KEY_ZIPCODE + " = ?",
                new String[]{String.valueOf(currentWeatherModel.getZipCode())});
    }

    /**
     * Returns true when at least one row has this zipcode; the primary key means the count is 0 or
     * 1.
     */
    public boolean isZipcodeAvailable(String zipcode) {
        boolean isZipcodeAvailable = false;
        int count = 0;
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_WEATHER + " WHERE " + KEY_ZIPCODE + " = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(zipcode)});
        count = cursor.getCount();
        cursor.close();
        db.close();
        if (count > 0) {
            isZipcodeAvailable = true;
        } else {
            isZipcodeAvailable = false;
        }
        return isZipcodeAvailable;
    }

    //End of weather

    /**
     * Read favorite list data
     *
     * @return favorite list
     */
    public ArrayList<NewAssetModel> getFavoriteList() {
        // Builds one NewAssetModel per row from all sixteen columns, read by index in CREATE
        // order. The per-row try skips a row that fails to convert and keeps the others. If the
        // query itself fails, the outer catch returns whatever was collected, without the reverse.
        // The finally block closes the cursor and database on both paths.
        ArrayList<NewAssetModel> savedFavoriteList = new ArrayList<NewAssetModel>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_FAVORITE;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                int i=0;
                do {
                    try {
                        // Adding favorite data to list
                        savedFavoriteList.add(new NewAssetModel(cursor.getString(0), cursor.getString(1),
                                cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                                cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9),cursor.getString(10),
                                cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14), cursor.getString(15)));
                        // i only numbers the log tag for each row; it has no effect on the list.
                        Log.d(" i ="+(i++) , "="+cursor.getString(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } while (cursor.moveToNext());
            }
            // Reverses scan order, so the row scanned last becomes the first entry of the returned
            // list.
            Collections.reverse(savedFavoriteList);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }

        return savedFavoriteList;
    }

    /**
     * Counts every favorite row only to test whether the count is above zero.
     */
    public boolean isFavoriteDataExist() {
        // Select All Query
        String selectQuery = "SELECT  * FROM "
                + TABLE_FAVORITE;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();

        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Looks up one uuid; because it is the primary key the count is 0 or 1.
     */
    public boolean isFavoriteItemExist(String guid) {
        // Select All Query
        String selectQuery = "SELECT  * FROM "
                + TABLE_FAVORITE + " WHERE " + KEY_GUID + " = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(guid)});
        int count = cursor.getCount();
        cursor.close();
        db.close();

        if (count > 0) {
            return true;
        }
        return false;
    }


    //Start Notification saving , getting methods

    /**
     * This method store new topic to notification table
     */
    public void saveNewTopicNotification(NotificationTopicModel notificationTopicModel) {
        // Stores the subscribe flag as the text "true" or "false", which the readers compare with
        // equalsIgnoreCase. If the topic already exists, insert returns -1 and the row is left
        // unchanged; updateNotificationStatus handles that case by updating instead.
        String subscribe = "false";

        if (notificationTopicModel.isSubscribe()) {
            subscribe = "true";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TOPIC, notificationTopicModel.getTopic());
        values.put(KEY_LABEL, notificationTopicModel.getLabel());
        values.put(KEY_SUBSCRIBE, subscribe);

        db.insert(TABLE_NOTIFICATION, null, values);
        db.close(); // Closing database connection
    }


    /**
     * This method store new topic to notification for block table
     */
    public void saveNewTopicNotificationBlock(NotificationTopicModel notificationTopicModel) {
        // Same as saveNewTopicNotification but for the block table; updateNotificationStatusBlock
        // calls it when the topic has no block row yet.
        String subscribe = "false";

        if (notificationTopicModel.isSubscribe()) {
            subscribe = "true";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TOPIC, notificationTopicModel.getTopic());
        values.put(KEY_LABEL, notificationTopicModel.getLabel());
        values.put(KEY_SUBSCRIBE, subscribe);

        db.insert(TABLE_NOTIFICATION_FOR_BLOCK, null, values);
        db.close(); // Closing database connection
    }

    /**
     * @param topic deleting a topic from notification table
     */
    public void deleteNotification(String topic) {
        // Removes the topic from the notification table only; any row for it in the block table
        // stays.
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.delete(TABLE_NOTIFICATION, KEY_TOPIC + " = ?", new String[]{String.valueOf(topic)});
        if (count != 0) {
            Log.i("Deleted ", topic);
        }

        db.close();
    }

    /**
     * Topic is the primary key, so the loop sees at most one row; the loop keeps the last value it
     * reads. With no matching row, subscribe stays "" and the method returns false; otherwise only
     * a stored value equal to "true", in any letter case, returns true.
     */
    public boolean getNotificationStatusBlock(String topic) {

        String subscribe = "";
        // Select All Query
        String selectQuery = "SELECT   * FROM " + TABLE_NOTIFICATION_FOR_BLOCK
                + " WHERE " + KEY_TOPIC + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(topic)});


        // looping through all rows, keeping the last subscribe value
        if (cursor.moveToFirst()) {
            do {
                try {
                    subscribe = cursor.getString(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        if (subscribe.equalsIgnoreCase("true")) {
            return true;
        }

        return false;
    }

    /**
     * Same lookup as getNotificationStatusBlock, run against the notification table instead.
     */
    public boolean getNotificationStatus(String topic) {

        String subscribe = "";
        // Select All Query
        String selectQuery = "SELECT   * FROM " + TABLE_NOTIFICATION
                + " WHERE " + KEY_TOPIC + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(topic)});


        // looping through all rows, keeping the last subscribe value
        if (cursor.moveToFirst()) {
            do {
                try {
                    subscribe = cursor.getString(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        if (subscribe.equalsIgnoreCase("true")) {
            return true;
        }

        return false;
    }


    /**
     * @param topic check if entry exist in notification table or not
     * @return based on entry return true or false
     */
    public boolean getNotificationTopicAvailableOrNot(String topic) {
        // Select All Query
        String selectQuery = "SELECT   * FROM " + TABLE_NOTIFICATION
                + " WHERE " + KEY_TOPIC + " = ?";
        // Existence check used by updateNotificationStatus and updateNotificationStatusForTopic to
        // choose between update and insert, or between update and doing nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(topic)});
        int cursorCount = cursor.getCount();

        if (cursorCount > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * check if entry exist in notification for block table or not
     *
     * @return based on entry return true or false
     */
    public boolean getNotificationTopicAvailableOrNotBlock(String topic) {
        // Select All Query
        String selectQuery = "SELECT   * FROM " + TABLE_NOTIFICATION_FOR_BLOCK
                + " WHERE " + KEY_TOPIC + " = ?";
        // Block-table counterpart used by updateNotificationStatusBlock and by the isBlock branch
        // of updateNotificationStatusForTopic.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(topic)});
        int cursorCount = cursor.getCount();

        if (cursorCount > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * update the notification status
     *
     * @param isBlock true to update the block table, false for the notification table
     */
    public void updateNotificationStatusForTopic(NotificationTopicModel notificationTopic, boolean isBlock) {
        // Update-only write of the subscribe flag into the table chosen by isBlock. It never
        // inserts, so the flag is copied only when the topic already has a row in that table. It
        // calls neither upsert method, so the two status methods that use it cannot call each
        // other in a loop. Any exception is caught and logged.
        try{
            // Stays "" when the topic is absent; isColumnAvailable then stays false, so update is
            // never called with an empty table name.
            String table_name = "";// based on request it will decide which table it will use
            boolean isColumnAvailable = false;

            if (isBlock) {
                if (getNotificationTopicAvailableOrNotBlock(notificationTopic.getTopic())) {
                    table_name = TABLE_NOTIFICATION_FOR_BLOCK;
                    isColumnAvailable = true;
                } else {
                    isColumnAvailable = false;
                }
            } else {
                if (getNotificationTopicAvailableOrNot(notificationTopic.getTopic())) {
                    table_name = TABLE_NOTIFICATION;
                    isColumnAvailable = true;
                } else {
                    isColumnAvailable = false;
                }
            }

            if (isColumnAvailable) {
                String isSunscribe = "false";

                if (notificationTopic.isSubscribe()) {
                    isSunscribe = "true";
                }

                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(KEY_SUBSCRIBE, isSunscribe);

                //update row
                db.update(table_name, values, KEY_TOPIC + " = ?", new String[]{String.valueOf(notificationTopic.getTopic())});
                db.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * update subscribe status from notification for block table
     */
    public void updateNotificationStatusBlock(NotificationTopicModel notificationTopic) {
        // Upserts the flag into the block table, updating an existing row or inserting a new one.
        // It then copies the flag into the notification table through the update-only path. Unlike
        // updateNotificationStatus, it has no try/catch, so exceptions from the block-table write
        // reach the caller.
        if (getNotificationTopicAvailableOrNotBlock(notificationTopic.getTopic())) {
            String isSunscribe = "false";

            if (notificationTopic.isSubscribe()) {
                isSunscribe = "true";
            }

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_SUBSCRIBE, isSunscribe);

            //update row
            db.update(TABLE_NOTIFICATION_FOR_BLOCK, values, KEY_TOPIC + " = ?", new String[]{String.valueOf(notificationTopic.getTopic())});
            db.close();
        } else {
            saveNewTopicNotificationBlock(notificationTopic);
        }

        // Copies the same flag into the notification table, but only if that table already holds
        // the topic.
        updateNotificationStatusForTopic(notificationTopic, false);

    }

    /**
     * This method updates the subscribe status in the notification table and mirrors it to the block table
     */
    public void updateNotificationStatus(NotificationTopicModel notificationTopic) {
        // Upserts the flag into the notification table, then copies it to the block table if the
        // topic exists there. The whole sequence is wrapped in one catch, so a failure in either
        // step is only logged.
        try{
            if (getNotificationTopicAvailableOrNot(notificationTopic.getTopic())) {
                String isSunscribe = "false";

                if (notificationTopic.isSubscribe()) {
                    isSunscribe = "true";
                }

                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(KEY_SUBSCRIBE, isSunscribe);

                //update row
                db.update(TABLE_NOTIFICATION, values, KEY_TOPIC + " = ?", new String[]{String.valueOf(notificationTopic.getTopic())});
                db.close();
            } else {
                saveNewTopicNotification(notificationTopic);
            }
            //notification for block table
            updateNotificationStatusForTopic(notificationTopic, true);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * This method will return true if the notification topic exists, otherwise false.
     *
     * @param topic
     * @return whether the topic exists in notification table
     */
    public boolean getNotificationTopicStatus(String topic) {
        // Reads the topic column of the matching row and compares it with the argument. Since the
        // WHERE uses = with SQLite's default case-sensitive text comparison, any row found has the
        // same text, so the result is true exactly when the topic is stored. With no row,
        // topicResponse stays "" and the result is false.
        String topicResponse = "";

        String selectQuery = "SELECT   * FROM " + TABLE_NOTIFICATION + " WHERE "
                + KEY_TOPIC + " = ?";

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(topic)});

            // looping through all rows, keeping the last topic
            if (cursor.moveToFirst()) {
                do {
                    try {

                        topicResponse = cursor.getString(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {

            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        // equalsIgnoreCase returns false for a null argument instead of throwing.
        if (topicResponse.equalsIgnoreCase(topic)) {
            return true;
        }

        return false;
    }


    /**
     * Lists every row of the notification table only, in scan order without reversing, turning the
     * stored text into a boolean that is true only for "true". The fourth constructor argument is
     * always the string "false". A row whose subscribe value is null throws inside the per-row try
     * and is skipped.
     */
    public ArrayList<NotificationTopicModel> getNotificationList() {
        ArrayList<NotificationTopicModel> savedNotificationList = new ArrayList<NotificationTopicModel>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATION;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    try {
                        boolean subscribe = cursor.getString(1).equalsIgnoreCase("true");
                        // Adding notification topic to list
                        savedNotificationList.add(new NotificationTopicModel(
                                cursor.getString(0),// get topic
                                cursor.getString(2),// get label
                                subscribe,
                                "false"
                        ));
                        // i only numbers the log tag for each row.
                        Log.d(" i =" + (i++), "=" + cursor.getString(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }

        return savedNotificationList;
    }


    //Save refresh data
    /**
     * storing refresh data
     *
     * @param refreshTime
     */
    public void insertRefreshData(int refreshTime) {
        // Seeds the single refresh row under the key "refreshTime". A second call conflicts on the
        // primary key, so insert returns -1 and the error branch logs it; later changes go through
        // updateRefresh. The int is stored in a VARCHAR column, and with SQLite's text affinity it
        // is read back as text, for example "30".
        int insertTemp = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        // Used only in the log message; the row key is written from its own literal below.
        String id = "refreshTime";
        ContentValues values = new ContentValues();
        values.put(KEY_GUID, "refreshTime");
        values.put(KEY_VALUE, refreshTime);


// Inserting Row
        long refresh = db.insert(TABLE_REFRESH, null, values);

        if (refresh != -1) {
            insertTemp=1;
            Log.i("Inserted refreshTime", "=" + refreshTime);

        } else {
            insertTemp=-1;
            Log.e("Inserted=== refreshTime", "=" + refreshTime);

        }

        db.close(); // Closing database connection
        Log.d(TAG, insertTemp+ "insertRefreshData() called with: id = [" + id + "], refreshTime = [" + refreshTime + "]");
    }

    /**
     * storing initial temperature row
     *
     */
    public void insertTemperature() {
        // Seeds the temperature flag row with id "1" and status "0". Calling it again conflicts on
        // the primary key and insert returns -1; getTempValidator can tell whether the row already
        // exists.
        int insertTemp = -1;

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, "1");
        values.put(KEY_STATUS, "0");

        long temp = db.insert(TABLE_TEMP, null, values);

        if (temp != -1) {
            insertTemp=1;

        } else {
            insertTemp=-1;

        }

        db.close(); // Closing database connection
        Log.d(TAG, "insertTemperature() called"+insertTemp);
    }

    /**
     * Sets the flag on the row with id '1' and logs the number of rows changed, which is 0 if
     * insertTemperature has not run yet.
     */
    public void updateTemp(String status) {
        int update = -1;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_STATUS, status);
        // Concatenating the int 1 between quotes produces the condition id = '1', which matches
        // the text key written by insertTemperature.
        update =db.update(TABLE_TEMP, values, KEY_ID + " = " + "'" + 1
                + "'", null);
        db.close();
        Log.d(TAG, "updateTemp() called with: status = [" + status + "]"+update);
    }

    /**
     * Update-only: if insertRefreshData has not created the "refreshTime" row, nothing is written
     * and the log shows 0.
     */
    public void updateRefresh(int refreshTime) {


        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_VALUE, refreshTime);

        int refresh= db.update(TABLE_REFRESH, values, KEY_GUID + " = " + "'" + "refreshTime" + "'", null);

        Log.e("Udated==== refreshTime", ""+refreshTime+"===" + refresh);

        db.close();

    }


    /**
     * Returns true only when the stored status is "1"; an empty table leaves the default "0" and
     * gives false. The loop keeps the status of the last row it reads.
     */
    public boolean getTempData() {
        // Select All Query
        String status = "0";
        String selectQuery = "SELECT  * FROM " + TABLE_TEMP;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows, keeping the last status
        if (cursor.moveToFirst()) {
            int i=0;
            do {
                try {
                    status= cursor.getString(1);
                    Log.d(" i =" + (i++), "=" + cursor.getString(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        if (status.equalsIgnoreCase("1"))
            return true;

        else
            return false;
    }

    /**
     * Returns the stored refresh time as text, for example "15" after updateRefresh(15), or "0"
     * when the table has no rows.
     */
    public String getRefreshData() {
// Select All Query
        String status = "0";
        String selectQuery = "SELECT  * FROM " + TABLE_REFRESH;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows, keeping the last refresh value
        if (cursor.moveToFirst()) {
            int i=0;
            do {
                try {
                    status= cursor.getString(1);
                    Log.d(" i =" + (i++), "=" + cursor.getString(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();


        return status;
    }

    /**
     * True when the temperature table has any row, which tells callers whether insertTemperature
     * still needs to run. Any exception leaves the result false.
     */
    public boolean getTempValidator(){
        boolean validation=false;

        try {
            // Select All Query
            String selectQuery = "SELECT  * FROM " + TABLE_TEMP;

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                validation = true;
                cursor.close();
                db.close();
            } else {
                validation = false;
                if (cursor != null)
                    cursor.close();
                db.close();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return validation;
    }


    /**
     * delete selected item from favorite
     */
    public void deleteDataItem(String uuid) {
        // Deletes the favorite with this uuid; the primary key means at most one row is removed.
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.delete(TABLE_FAVORITE, KEY_GUID + " = ?", new String[]{String.valueOf(uuid)});
        if (count != 0) {
            Log.i("Deleted ", uuid);
        }

        db.close();
    }

    /**
     * insert incoming data into favorite
     *
     * @param asset data will be inserted in favorite table
     */
    public void insertInToFavorite(NewAssetModel asset) {
        // Values are bound by column name, so their order here does not matter, unlike the
        // index-based reads in getFavoriteList. A uuid already in the table makes insert return
        // -1, which is logged as an error with the uuid and title, and the existing row stays
        // unchanged.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_GUID, asset.getUuid());
        values.put(KEY_ASSET_TITLE, asset.getTitle());
        values.put(KEY_TYPE, asset.getType());
        values.put(KEY_SOURCE, asset.getSource());
        values.put(KEY_ASSET_PUB_DATE, asset.getPubDate());
        values.put(KEY_URL, asset.getUrl());
        values.put(KEY_KEYWORD, asset.getKeywords());
        values.put(KEY_THUMBNAIL, asset.getThumbnail());
        values.put(KEY_SUMMARY, asset.getSummary());
        values.put(KEY_RESOURCE_URL, asset.getResourceUrl());
        values.put(THUMB_ORIENTATION, asset.getThumbOrientation());
        values.put(KEY_BG_COLOR, asset.getBackgroundColor());
        values.put(KEY_TEXT_COLOR, asset.getTextColor());
        values.put(KEY_ASSENT_COLOR, asset.getAccentColor());
        values.put(KEY_ASSENT_ENABLE, asset.getAccentBarEnable());
        values.put(KEY_ASSET_TYPE, asset.getAssetType());

        long inserted = db.insert(TABLE_FAVORITE, null, values);
        if (inserted != -1) {
            Log.d(TAG, "insertInToFavorite: " + asset.toString());
        } else {
            Log.e("Inserted " + asset.getUuid(), "=" + asset.getTitle());
        }

        db.close();
    }
}
