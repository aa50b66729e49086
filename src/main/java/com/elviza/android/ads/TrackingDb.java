/*
 * Keeps auction tracking records in an on-device SQLite database shared as a single instance. It
 * has an auction table with an autoincrement aucPkId and an item table whose rows point at a
 * parent through that aucPkId. createAuctionItem finds the parent auction by auctionId, or creates
 * it, and then inserts the item. getAllAuctions reads every auction together with its items.
 * deleteAllAuctions empties both tables. The public instance methods synchronize on the instance,
 * and other classes lock the same object to group several calls. Errors are logged and swallowed,
 * so callers see a null, a partial or empty list, or 0 instead of an exception.
 */
package com.elviza.android.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

final class TrackingDb {

    private static final String TAG = "TrackingDb";


    private static final String TABLE_AUCTION = "chocolate_auction";
    private static final String TABLE_AUCTION_ITEM = "chocolate_auction_item";
    private static final int DB_VERSION = 1;

    /**
     * One auction row in memory. An auctionPkId of 0 means it has not been stored yet, and
     * createAuction relies on this to skip auctions that already have a key.
     */
    static class Auction {
        int auctionPkId;
        String sdkVersion;
        String auctionId;

        /**
         * Only getAllAuctions fills this list. Storing an Auction never writes its items.
         */
        List<AuctionItem>  auctionItems = new ArrayList<>(32);
    }

    /**
     * One row of the item table. rowId 0 means the item has not been inserted yet. auctionPkId
     * links the item to its parent auction row.
     */
    static class AuctionItem {
        int rowId;
        int auctionPkId;
        String partnerId;
        String measure;
        String responseTime;
        String yield;
        String pri;
        String auctionId;
        String auctionSecret;
        String timestamp;
        String extra1;
        String extra2;
        String extra3;
    }


    /**
     * getInstance creates this lazily and closeDb resets it to null. Both are static synchronized
     * methods, so they lock on the class.
     */
    private static TrackingDb instance;
    private DbOpenHelper dbHelper;


    private TrackingDb(Context context) {
        // DbOpenHelper ignores the name and factory arguments and passes the version through.
        // Raising this number would run onUpgrade on databases that already exist.
        this.dbHelper = new DbOpenHelper(context,null,null,1);

    }

    /**
     * Each drop has its own try block, so a failure on the first index still lets the second drop
     * run.
     */
    private void dropIndexes(SQLiteDatabase db) {
        try { db.execSQL("drop INDEX " + TABLE_AUCTION + "_auctionIdIndex");} catch (Throwable t) {
            ChocolateLogger.e(TAG, "Error dropping database index: ", t);
        }
        try { db.execSQL("drop INDEX " + TABLE_AUCTION_ITEM + "_aucPkIdIndex");} catch (Throwable t) {
            ChocolateLogger.e(TAG, "Error dropping database index: ", t);
        }
    }

    /**
     * Clearing instance makes the next getInstance build a new helper and reopen the database.
     * When no instance exists, this does nothing.
     */
    public synchronized static void closeDb() {

        if (instance != null && instance.dbHelper != null) {
            instance.dbHelper.close();

            instance = null;
            ChocolateLogger.d(TAG, "database closed");
        }
    }

    /**
     * "if exists" lets the drops succeed when a table is missing. Unlike the index helpers, this
     * method lets exceptions reach its caller.
     */
    private void dropTables(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + TABLE_AUCTION);
        db.execSQL("drop table if exists " + TABLE_AUCTION_ITEM);
    }

    /**
     * Returns the highest auction key. If the query fails, the error is logged and the method
     * returns 0.
     */
    private int getMaxPrimaryKey(SQLiteDatabase db) {
        int max = 0;
        try {
            Cursor c = db.rawQuery(String.format("select max(aucPkId) from %s", TABLE_AUCTION), null);
            if (c != null) {
                c.moveToFirst();
                max = c.getInt(0);
            }
            c.close();
        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "getCurrentPrimaryKey(): ", t);
        }
        return max;
    }


    /**
     * Only the first call uses the context. Later calls return the existing instance and ignore
     * their argument.
     */
    public synchronized static TrackingDb getInstance(Context context) {
        if (instance == null) {
            instance = new TrackingDb(context);
        }
        return instance;
    }

    /**
     * Both CREATE statements share one try block, so if the first fails the second is skipped.
     * With AUTOINCREMENT, SQLite does not reuse keys after rows are deleted. Only dropping the
     * table resets numbering to 1, and deleteAllAuctions depends on that.
     */
    private void createTables(SQLiteDatabase database) {
        try {
            String sql = "CREATE TABLE " + TABLE_AUCTION + " ( " +
                    "aucPkId INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "auctionId TEXT, " +
                    "sdkVersion TEXT )";
            database.execSQL(sql);

            sql = "CREATE TABLE " + TABLE_AUCTION_ITEM + " ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "aucPkId INTEGER DEFAULT 0, " +
                    "partnerId TEXT, " +
                    "measure TEXT, " +
                    "responseTime TEXT, " +
                    "yield TEXT, " +
                    "pri TEXT, " +
                    "auctionId TEXT, " +
                    "auctionSecret TEXT, " +
                    "timestamp TEXT, " +
                    "extra1 TEXT, " +
                    "extra2 TEXT, " +
                    "extra3 TEXT ); ";

            database.execSQL(sql);

        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "Error creating database.  Very bad: ", t);
        }

    }

    /**
     * The two indexes back the lookup by auctionId in getAuctionByAuctionId and the lookup by
     * aucPkId in getAuctionItems. Each index is created in its own try block.
     */
    private void createIndexes(SQLiteDatabase db) {
        try {
            db.execSQL(String.format("CREATE INDEX %s ON %s(%s);", TABLE_AUCTION + "_auctionIdIndex", TABLE_AUCTION,
                    "auctionId"));
        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "Error creating database index: ", t);
        }

        try {
            db.execSQL(String.format("CREATE INDEX %s ON %s(%s);", TABLE_AUCTION_ITEM + "_aucPkIdIndex", TABLE_AUCTION_ITEM,
                    "aucPkId"));
        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "Error creating database index: ", t);
        }

    }

    /**
     * It is a non-static inner class so that onCreate can call the outer instance's createTables
     * and createIndexes.
     */
    private class DbOpenHelper extends SQLiteOpenHelper {

        public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            // The database file name always comes from getDbName(), whatever name the caller
            // passes.
            super(context, getDbName(), null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
            createIndexes(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_AUCTION));
            onCreate(db);
        }
    }

    /**
     * rowId is left out, so db.replace inserts a new row and SQLite assigns the id.
     */
    private ContentValues toContentValues(AuctionItem item) {
        ContentValues cv = new ContentValues();
        cv.put("aucPkId", item.auctionPkId);
        cv.put("auctionId", item.auctionId);
        cv.put("auctionSecret", item.auctionSecret);
        cv.put("extra1", item.extra1);
        cv.put("extra2", item.extra2);
        cv.put("extra3", item.extra3);
        cv.put("measure", item.measure);
        cv.put("partnerId", item.partnerId);
        cv.put("pri", item.pri);
        cv.put("responseTime", item.responseTime);
        cv.put("timestamp", item.timestamp);
        cv.put("auctionSecret", item.auctionSecret);
        cv.put("yield", item.yield);
        return cv;
    }

    private AuctionItem toAuctionItem(ContentValues cv) {
        AuctionItem item = new AuctionItem();
        item.auctionPkId = cv.getAsInteger("aucPkId");
        item.auctionId = cv.getAsString("auctionId");
        item.auctionSecret = cv.getAsString("auctionSecret");
        // The id column is copied into rowId so that a loaded item counts as already stored.
        item.rowId = cv.getAsInteger("id");
        item.measure = cv.getAsString("measure");
        item.partnerId = cv.getAsString("partnerId");
        item.pri = cv.getAsString("pri");
        item.responseTime = cv.getAsString("responseTime");
        item.timestamp = cv.getAsString("timestamp");
        item.yield = cv.getAsString("yield");
        item.extra1 = cv.getAsString("extra1");
        item.extra2 = cv.getAsString("extra2");
        item.extra3 = cv.getAsString("extra3");
        return item;
    }

    private Auction toAuction(ContentValues cv) {
        Auction item = new Auction();
        item.auctionId = cv.getAsString("auctionId");
        item.auctionPkId = cv.getAsInteger("aucPkId");
        item.sdkVersion = cv.getAsString("sdkVersion");
        return item;
    }

    /**
     * aucPkId is left out so that the autoincrement column assigns the key. createAuction then
     * copies the key back.
     */
    private ContentValues toContentValues(Auction item) {
        ContentValues cv = new ContentValues();
        cv.put("auctionId", item.auctionId);
        cv.put("sdkVersion", item.sdkVersion);

        return cv;
    }


    /**
     * Returns every item whose aucPkId matches. The one ContentValues object is refilled for each
     * row, and toAuctionItem copies the values out. If an error occurs, the method returns the
     * items read so far, which may be none.
     */
    private List<AuctionItem> getAuctionItems(int _aucPkId_) {
        ContentValues row;
        ArrayList<AuctionItem> listOfCV = new ArrayList<>();
        SQLiteDatabase db = null;
        try {

            db = dbHelper.getReadableDatabase();
            String scan = String.format("select * from %s where aucPkId = " + _aucPkId_, TABLE_AUCTION_ITEM);
            db.beginTransaction();
            Cursor cs = db.rawQuery(scan, null);
            row = new ContentValues();
            while (cs.moveToNext()) {
                DatabaseUtils.cursorRowToContentValues(cs, row);
                listOfCV.add(toAuctionItem(row));
            }
            cs.close();
            db.setTransactionSuccessful();

        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "Error in getting auction items: ", t);
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
            }
        }
        return listOfCV;
    }

    /**
     * Inserts the auction only when it has no key yet, then writes the returned row id into
     * auction.auctionPkId so that items can link to it. For example, the first auction in a new
     * table gets 1. SQLiteDatabase.replace returns -1 on an error, and that -1 is stored as the
     * key.
     */
    public synchronized void createAuction(Auction auction) {

        if (auction.auctionPkId != 0) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues contentValues = toContentValues(auction);
            long rowId = db.replace(TABLE_AUCTION, null, contentValues);
            db.setTransactionSuccessful();
            auction.auctionPkId = (int)rowId;

            ChocolateLogger.i(TAG, "inserted auction: rowId: " + rowId);

        } catch ( Throwable e) {
            ChocolateLogger.e(TAG, "Error in storing: ", e);
        } finally {
            try {
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Calling this again with an item that already has a rowId does nothing. The parent is found
     * by auctionId. If none is found, a new auction is stored first, so the item always receives a
     * parent key before it is inserted.
     */
    public synchronized void createAuctionItem(AuctionItem item) {

        if (item.rowId != 0) {
            return;
        }

        Auction auction = getAuctionByAuctionId(item.auctionId);

        if (auction == null) {
            auction = new Auction();

            auction.sdkVersion = "3.2.8";
            auction.auctionId = item.auctionId;

            createAuction(auction);
        }

        // If createAuction could not store the auction, this copies whatever key it left behind,
        // either 0 or -1.
        item.auctionPkId = auction.auctionPkId;

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues contentValues = toContentValues(item);
            long rowId = db.replace(TABLE_AUCTION_ITEM, null, contentValues);
            db.setTransactionSuccessful();

            item.rowId = (int)rowId;

            ChocolateLogger.i(TAG, "inserted auction item: rowId: " + rowId);

        } catch ( Throwable e) {
            ChocolateLogger.e(TAG, "Error in storing: ", e);
        } finally {
            try {
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Deletes every auction and item inside one transaction and returns the number of item rows
     * deleted, not auctions. An exception before setTransactionSuccessful rolls everything back
     * and returns 0.
     */
    public synchronized int deleteAllAuctions() {
        int howMany = 0;

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // The maximum key must be read before the delete, because the tables are empty
            // afterwards.
            int _max_pk_ = getMaxPrimaryKey(db);

            // The where clause "1" matches every row, and passing it makes delete return how many
            // rows it removed.
            int auctions = db.delete(TABLE_AUCTION, "1", null);
            int auctionItems = db.delete(TABLE_AUCTION_ITEM, "1", null);
            ChocolateLogger.d(TAG, "pk max: " + _max_pk_ + " deleted " + auctions + " auctions. " + auctionItems + " auction items.");

            // Example: if the max key was 65, both tables are rebuilt and the next auction gets
            // key 1. If it was 64, the rows are gone but numbering continues at 65.
            if (_max_pk_ > 64) {
                dropTables(db);
                createTables(db);
                createIndexes(db);
            }

            db.setTransactionSuccessful();
            howMany = auctionItems;

        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "Error in deleting all rss: ", t);
        } finally {
            try {
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }

        return howMany;
    }

    /**
     * For each auction row, calls getAuctionItems while this cursor is still open. That call opens
     * its own transaction on the same database. If an error occurs, the method returns the
     * auctions built so far.
     */
    public synchronized List<Auction> getAllAuctions() {

        ContentValues row;

        ArrayList<Auction> listOfCV = new ArrayList<>();

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            String scan = String.format("select * from %s", TABLE_AUCTION);
            db.beginTransaction();
            Cursor cs = db.rawQuery(scan, null);
            row = new ContentValues();
            while (cs.moveToNext()) {
                DatabaseUtils.cursorRowToContentValues(cs, row);
                Auction auction = toAuction(row);
                listOfCV.add(auction);
                List<AuctionItem> items = getAuctionItems(auction.auctionPkId);
                auction.auctionItems.addAll(items);
            }
            cs.close();
            db.setTransactionSuccessful();
        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "Error in getting all auctions: ", t);
        } finally {
            try {
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }

        return listOfCV;
    }

    /**
     * Returns the first row with this auctionId, or null if there is no match or an error occurs.
     * String.valueOf turns a null id into the text "null", so a null id matches only rows that
     * hold that text.
     */
    public synchronized Auction getAuctionByAuctionId(String auctionId) {

        ContentValues row;
        Auction auction = null;

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            String scan = String.format("select * from %s where auctionId = ?", TABLE_AUCTION);
            db.beginTransaction();

            Cursor cs = db.rawQuery(scan, new String[] { String.valueOf(auctionId) });
            row = new ContentValues();
            if (cs.moveToNext()) {
                DatabaseUtils.cursorRowToContentValues(cs, row);
                auction = toAuction(row);
            }
            cs.close();
            db.setTransactionSuccessful();
        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "Error in getting auction: ", t);
        } finally {
            try {
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }

        return auction;
    }

    /**
     * DbOpenHelper uses this as the database file name.
     */
    public static final String getDbName() {
        return "chocolate_mediation_history.db";
    }


}
