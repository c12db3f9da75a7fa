/*
 * Owns the app's SQLite database of recipients, gifts, groups and a stored total budget, kept as a
 * file under the app's external files directory. The constructor fixes that path and also records
 * the path of an older internal XMAS.sqlite file. The three copy methods attach that older file to
 * move rows into the database of a DatabaseHelper. Select methods build SQL by string
 * concatenation and return open cursors, which the caller must close. Insert and update methods
 * open a writable handle, write one row and close the handle. tbl_People and tbl_Groups both have
 * a GrpId column, so the joins qualify it by table alias.
 */
package com.fenvelio.christmasgifts.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InnerDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Name of the older database in the app's internal databases directory; it is read only to
     * build OLD_DB_PATH.
     */
    private static String DB_NAME = "XMAS.sqlite";
    private String DB_PATH;
    /**
     * FIRST_DB_PATH and OLD_DB_PATH are static, so each constructor call overwrites them for all
     * instances. The copy methods read OLD_DB_PATH, so an InnerDatabaseHelper must be constructed
     * before any of them runs.
     */
    private static String FIRST_DB_PATH = "";
    private static String OLD_DB_PATH = "";
    Context context;

    /**
     * SQLiteOpenHelper accepts an absolute path as the name, so the file is created at <external
     * files dir>/<databaseName> rather than in the internal databases directory; 5 is the schema
     * version handed to the helper. getExternalFilesDir(null) can return null when shared storage
     * is unavailable, and construction then throws NullPointerException.
     */
    public InnerDatabaseHelper(Context context, String databaseName) {
        super(context, context.getExternalFilesDir(null).getAbsolutePath() + "/" + databaseName, null, 5);
        FIRST_DB_PATH = context.getExternalFilesDir(null).getAbsolutePath() + "/" + databaseName;
        // getDatabasePath only resolves XMAS.sqlite inside the app's private databases directory;
        // the file is not opened or created here.
        OLD_DB_PATH = context.getDatabasePath(DB_NAME).toString();
        this.context = context;
    }

    /**
     * Columns of tbl_People, except TotalBudget and Currency, which belong to tbl_Settings. GrpId
     * is also the key column of tbl_Groups.
     */
    public static String ID = "ID";
    public static String FNAME = "Fname";
    public static String LNAME = "Lname";
    public static String BUDGET = "Budget";
    public static String GROUP_ID = "GrpId";
    public static String DATE_ADDED = "DateAdded";
    public static String IMAGE_NAME = "ImageName";
    public static String TOTAL_BUDGET = "TotalBudget";
    public static String CURRENCY = "Currency";

    /**
     * Columns of tbl_Gifts. IsPurchased holds 0 or 1, the values the totals and the purchase
     * filter compare it with.
     */
    public static String GIFT_ID = "GiftId";
    public static String GIFT_NAME = "GiftName";
    public static String PRICE = "Price";
    public static String PEOPLE_ID = "PeopleId";
    public static String IS_PURCHASED = "IsPurchased";
    public static String PURCHASE_DATE = "PurchasedDate";

    public static String GROUP_NAME = "GrpName";

    /**
     * Columns of tbl_Budget. BudgetName is declared INTEGER and holds the total budget amount
     * written by insertBudget and updateBudget.
     */
    public static String BUDGET_ID = "BudgetId";
    public static String BUDGET_NAME = "BudgetName";

    public static final String TABLE_PEOPLE = "tbl_People";
    public static final String TABLE_GIFT = "tbl_Gifts";
    public static final String TABLE_GROUPS = "tbl_Groups";
    public static final String TABLE_SETTINGS = "tbl_Settings";
    public static final String TABLE_BUDGET = "tbl_Budget";

    /**
     * Filled in by onCreate just before they are executed.
     */
    private static String CREATE_PEOPLE, CREATE_GIFT_TABLE, CREATE_GROUPS, CREATE_SETTINGS, CREATE_BUDGET;

    /**
     * Runs only when the file at the constructor's path does not exist yet, on the first
     * getReadableDatabase or getWritableDatabase call. tbl_Settings has no primary key; the other
     * four tables use autoincrement keys, so SQLite does not reuse the id of a deleted row.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        CREATE_GIFT_TABLE = "CREATE TABLE tbl_Gifts("
                + GIFT_ID + " INTEGER PRIMARY KEY autoincrement, "
                + GIFT_NAME + " TEXT, "
                + PRICE + " INTEGER, "
                + PEOPLE_ID + " INTEGER, "
                + IS_PURCHASED + " INTEGER, "
                + PURCHASE_DATE + " TEXT)";

        CREATE_BUDGET = "CREATE TABLE tbl_Budget("
                + BUDGET_ID + " INTEGER PRIMARY KEY autoincrement, "
                + BUDGET_NAME + " INTEGER)";

        CREATE_PEOPLE = "CREATE TABLE tbl_People("
                + ID + " INTEGER PRIMARY KEY autoincrement, "
                + FNAME + " TEXT, "
                + LNAME + " TEXT, "
                + BUDGET + " INTEGER, "
                + GROUP_ID + " INTEGER, "
                + DATE_ADDED + " INTEGER, "
                + IMAGE_NAME + " TEXT)";

        CREATE_SETTINGS = "CREATE TABLE tbl_Settings("
                + TOTAL_BUDGET + " INTEGER ,"
                + CURRENCY + " TEXT)";

        CREATE_GROUPS = "CREATE TABLE tbl_Groups("
                + GROUP_ID + " INTEGER PRIMARY KEY autoincrement, "
                + GROUP_NAME + " TEXT)";

        // The order of creation does not matter, because no table declares a foreign key.
        db.execSQL(CREATE_PEOPLE);
        db.execSQL(CREATE_GIFT_TABLE);
        db.execSQL(CREATE_GROUPS);
        db.execSQL(CREATE_SETTINGS);
        db.execSQL(CREATE_BUDGET);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * id is compared directly with the ID column.
     */
    public Cursor SelectPeopleRecord(int id) {
        // The readable handle is not closed here, because the returned cursor still reads through
        // it.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor _recordCursor = db.rawQuery(
                "select * from " + TABLE_PEOPLE + " where " + ID + " = " + id, null);
        return _recordCursor;
    }

    /**
     * Returns every tbl_Budget row. updateBudget writes only to BudgetId 1, so that is the row it
     * keeps current.
     */
    public Cursor SelectBudgetRecord() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor _recordCursor = db.rawQuery(
                "select * from " + TABLE_BUDGET, null);
        return _recordCursor;
    }

    /**
     * The left join keeps people whose GrpId matches no group; their group columns come back NULL.
     * Both tables add a GrpId column to select *.
     */
    public Cursor SelectPeopleRecord() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor _recordCursor = db.rawQuery("select * from " + TABLE_PEOPLE
                + " as people left join " + TABLE_GROUPS + " as groups on people."
                + GROUP_ID + " = groups." + GROUP_ID, null);
        return _recordCursor;
    }

    /**
     * sum() yields a single row whose price is NULL when no purchased gift matches, for example
     * for a person whose gifts are all unpurchased. Callers should test isNull before reading the
     * value.
     */
    public Cursor SelectTotalGifts(int peopleId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor _recordCursor = db.rawQuery(
                "select sum(" + PRICE + ") as price from " + TABLE_GIFT
                        + " where " + PEOPLE_ID + " = " + peopleId + " AND " + IS_PURCHASED + " = 1", null);
        return _recordCursor;
    }

    /**
     * Adds up purchased gifts across all people. For example, purchased gifts priced 20 and 35
     * plus an unpurchased one of 50 give 55.
     */
    public Cursor SelectTotalGifts() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor _recordCursor = db.rawQuery(
                "select sum(" + PRICE + ") as price from " + TABLE_GIFT
                        + " where " + IS_PURCHASED + " = 1", null);
        return _recordCursor;
    }

    /**
     * Sums the Budget column over all people, unlike SelectTotalBudgetValue, which reads the
     * amount stored in tbl_Budget.
     */
    public Cursor SelectTotalBudget() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor _recordCursor = db.rawQuery(
                "select sum(" + BUDGET + ") as budget from " + TABLE_PEOPLE, null);
        return _recordCursor;
    }

    public Cursor SelectTotalBudgetValue() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor _recordCursor = db.rawQuery(
                "select * from " + TABLE_BUDGET, null);
        return _recordCursor;
    }

    /**
     * Builds the same query as SelectTotalGifts(int).
     */
    public Cursor SelectSpentForPeople(int peopleId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor _recordCursor = db.rawQuery(
                "select sum(" + PRICE + ") as price from " + TABLE_GIFT
                        + " where " + PEOPLE_ID + " = " + peopleId + " AND " + IS_PURCHASED + " = 1", null);
        return _recordCursor;
    }

    /**
     * Columns are left unqualified even though alias p is declared. This works because, within
     * this join, ID and GrpId exist only in tbl_People and PeopleId only in tbl_Gifts. The inner
     * join drops gifts whose PeopleId matches no person.
     */
    public Cursor SelectSpentForGroup(int groupId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor _recordCursor = db.rawQuery(
                "select sum(" + PRICE + ") as price "
                        + "from " + TABLE_GIFT
                        + " join " + TABLE_PEOPLE + " p on " + ID + " =  " + PEOPLE_ID
                        + " where " + GROUP_ID + " = " + groupId + " AND " + IS_PURCHASED + " = 1", null);
        return _recordCursor;
    }

    /**
     * sort is placed after ORDER BY as a column name or expression.
     */
    public Cursor SelectPeopleRecord(String sort) {
        SQLiteDatabase db = this.getReadableDatabase();
        // sort goes into the SQL as raw text, so it must be valid in this join, for example
        // "Fname" or "people.Budget desc".
        Cursor _recordCursor = db.rawQuery("select * from " + TABLE_PEOPLE
                + " as people left join " + TABLE_GROUPS + " as groups on people."
                + GROUP_ID + " = groups." + GROUP_ID
                + " ORDER BY " + sort, null);
        return _recordCursor;
    }

    /**
     * Runs the same join as the no-argument SelectPeopleRecord.
     */
    public Cursor SelectAllPeopleRecord() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor _recordCursor = db.rawQuery("select * from " + TABLE_PEOPLE
                + " as people left join " + TABLE_GROUPS + " as groups on people."
                + GROUP_ID + " = groups." + GROUP_ID, null);
        return _recordCursor;
    }

    /**
     * Returns one row per GrpId, with total_budget summing that group's Budget values; for
     * example, budgets of 30 and 70 in one group give 100. People with no matching group share one
     * row whose groups.GrpId is NULL. The other select * columns come from one of the grouped
     * rows, since SQLite allows bare columns beside an aggregate.
     */
    public Cursor SelectSplitGroupRecord() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor _recordCursor = db.rawQuery("select * , SUM(" + BUDGET + ") as total_budget from " + TABLE_PEOPLE
                + " as people left join " + TABLE_GROUPS + " as groups on people."
                + GROUP_ID + " = groups." + GROUP_ID + " GROUP BY groups." + GROUP_ID, null);
        return _recordCursor;
    }

    public Cursor SelectGroupRecord() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor _recordCursor = db.rawQuery("select * from " + TABLE_GROUPS, null);
        return _recordCursor;
    }

    /**
     * Returns every gift of the person, purchased or not.
     */
    public Cursor SelectGiftRecord(int peopleId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor _recordCursor = db.rawQuery("select * from " + TABLE_GIFT + " where "
                + PEOPLE_ID + " = " + peopleId, null);
        return _recordCursor;
    }

    /**
     * filter 0 selects unpurchased gifts, 1 selects purchased ones, and any other value selects
     * every gift ordered by group name. The left joins keep gifts whose person or group is
     * missing, with NULLs in those columns.
     */
    public Cursor SelecrGiftRecordwithPurchased(int filter) {
        SQLiteDatabase db = this.getReadableDatabase();

        String condition = "";
        if (filter == 0) {
            condition = " where " + IS_PURCHASED + " = 0 ORDER BY " + IS_PURCHASED;
        } else if (filter == 1) {
            condition = " where " + IS_PURCHASED + " = 1 ORDER BY " + IS_PURCHASED + " desc";
        } else {
            condition = " ORDER BY " + GROUP_NAME;
        }

        Cursor _recordCursor = db.rawQuery("select * from " + TABLE_GIFT +
                " as gift left join " + TABLE_PEOPLE + " as people on people." + ID + " = gift." + PEOPLE_ID +
                " left join " + TABLE_GROUPS + " as groups on  people." + GROUP_ID + " = groups." + GROUP_ID +
                condition, null);
        return _recordCursor;
    }

    public Cursor SelectGroupData(int groupId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor _recordCursor = db.rawQuery("select * from " + TABLE_GROUPS + " where " + GROUP_ID + " = " + groupId, null);
        return _recordCursor;
    }


    public Cursor SelectGiftRecordWithId(int giftId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor _recordCursor = db.rawQuery("select * from " + TABLE_GIFT + " where " + GIFT_ID + " = " + giftId, null);
        return _recordCursor;
    }

    /**
     * Adds a new row on each call, with BudgetId assigned by autoincrement. The first insert into
     * a fresh table therefore gets 1, the row updateBudget targets.
     */
    public void insertBudget(Long totalBudget) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(BUDGET_NAME, totalBudget);
        db.insert(TABLE_BUDGET, null, cv);
        db.close();
    }


    public Cursor selectGiftRecord() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor _recordCursor = db.rawQuery("select * from " + TABLE_GIFT, null);
        return _recordCursor;
    }

    public Cursor selectPeoPleRecord() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor _recordCursor = db.rawQuery("select * from " + TABLE_PEOPLE, null);
        return _recordCursor;
    }

    /**
     * Touches only BudgetId 1. If insertBudget never ran, nothing is written and no error is
     * raised.
     */
    public void updateBudget(Long totalBudget) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(BUDGET_NAME, totalBudget);

        db.update(TABLE_BUDGET, cv, BUDGET_ID + " = " + 1, null);
        db.close();

    }


    /**
     * Copies every row of the attached old tbl_Gifts into tbl_Gifts of db's writable database.
     * SELECT * maps columns by position, so both tables need the same column order. A duplicate
     * GiftId aborts the statement and none of its rows are kept; the exception is printed and the
     * DETACH still runs.
     */
    public void insertGIftDatainNewDatabase(InnerDatabaseHelper dbHelper, DatabaseHelper db) {
        SQLiteDatabase database = db.getWritableDatabase();
        // The path is placed between single quotes and comes from the most recent constructor
        // call.
        database.execSQL("ATTACH DATABASE '" + OLD_DB_PATH + "' AS tempDb");
        try {
            database
                    .execSQL(
                            "INSERT INTO tbl_Gifts SELECT * FROM  tempDb.tbl_Gifts");
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.execSQL("DETACH tempDb");

    }

    /**
     * Applies the same attach, copy and detach steps as for gifts to tbl_People, where a duplicate
     * ID aborts the whole copy.
     */
    public void insertRecipientDatainNewDatabase(InnerDatabaseHelper dbHelper, DatabaseHelper db) {
        SQLiteDatabase database = db.getWritableDatabase();
        database.execSQL("ATTACH DATABASE '" + OLD_DB_PATH + "' AS tempDb");
        Cursor cursor = null;
        try {
            cursor = database
                    .rawQuery(
                            "INSERT INTO tbl_People SELECT * FROM  tempDb.tbl_People",
                            null);
            // reading the cursor runs the INSERT statement
            cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // cursor stays null if rawQuery threw, hence the check before closing.
        if (cursor != null) {
            cursor.close();
        }
        database.execSQL("DETACH tempDb");

    }


    /**
     * Applies the same steps to tbl_Groups. Failures of ATTACH or DETACH are not caught and reach
     * the caller.
     */
    public void insertGroupDatainNewDatabase(InnerDatabaseHelper dbHelper, DatabaseHelper db) {
        SQLiteDatabase database = db.getWritableDatabase();
        database.execSQL("ATTACH DATABASE '" + OLD_DB_PATH + "' AS tempDb");
        try {
            database
                    .execSQL(
                            " INSERT INTO tbl_Groups SELECT * FROM  tempDb.tbl_Groups");
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.execSQL("DETACH tempDb");

    }

    /**
     * Returns the new autoincrement ID, or -1 if SQLite rejects the row. dateAdded is text going
     * into an INTEGER-affinity column, so SQLite stores it as a number only when it looks like
     * one.
     */
    public int insertPeople(String Fname, String Lname, Long totalBudget, int grpId,
                            String dateAdded, String imageName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(FNAME, Fname);
        cv.put(LNAME, Lname);
        cv.put(BUDGET, totalBudget);
        cv.put(GROUP_ID, grpId);
        cv.put(DATE_ADDED, dateAdded);
        cv.put(IMAGE_NAME, imageName);
        long id = db.insert(TABLE_PEOPLE, null, cv);
        db.close();
        return (int) id;
    }


    /**
     * Writes lastCount as the explicit ID. If that ID already exists, the insert fails and -1 is
     * returned; a null lastCount lets SQLite assign the next id.
     */
    public int insertPeoplewithid(Integer lastCount, String Fname, String Lname, Long totalBudget, int grpId,
                                  String dateAdded, String imageName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(ID, lastCount);
        cv.put(FNAME, Fname);
        cv.put(LNAME, Lname);
        cv.put(BUDGET, totalBudget);
        cv.put(GROUP_ID, grpId);
        cv.put(DATE_ADDED, dateAdded);
        cv.put(IMAGE_NAME, imageName);
        long id = db.insert(TABLE_PEOPLE, null, cv);
        db.close();
        return (int) id;
    }

    /**
     * Returns the new GrpId, or -1 on failure.
     */
    public int insertGroup(String groupName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(GROUP_NAME, groupName);
        long id = db.insert(TABLE_GROUPS, null, cv);
        db.close();
        return (int) id;
    }


    /**
     * Writes lastCount as the explicit GrpId; an existing id makes the insert fail with -1.
     */
    public int insertGroupwithid(Integer lastCount, String groupName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(GROUP_ID, lastCount);
        cv.put(GROUP_NAME, groupName);
        long id = db.insert(TABLE_GROUPS, null, cv);
        db.close();
        return (int) id;
    }


    /**
     * All six columns are overwritten, so callers must pass the current values for any fields they
     * are not changing. A peopleId with no row updates nothing.
     */
    public void updatePeople(int peopleId, String Fname, String Lname, Long totalBudget, int grpId,
                             String dateAdded, String imageName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(FNAME, Fname);
        cv.put(LNAME, Lname);
        cv.put(BUDGET, totalBudget);
        cv.put(GROUP_ID, grpId);
        cv.put(DATE_ADDED, dateAdded);
        cv.put(IMAGE_NAME, imageName);
        db.update(TABLE_PEOPLE, cv, ID + " = " + peopleId, null);
        db.close();
    }

    /**
     * Removes only the tbl_People row; gifts whose PeopleId points at it stay in tbl_Gifts.
     */
    public void deleteRecipient(int peopleId) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(TABLE_PEOPLE, ID + " = " + peopleId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes at most one row, since GiftId is the key; an unknown id removes nothing.
     */
    public void deleteGift(int giftID) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(TABLE_GIFT, GIFT_ID + " = " + giftID, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * isPurchased must be 1 for the gift to count in the spent totals. Returns the new GiftId, or
     * -1 if the row is rejected.
     */
    public int insertGift(String gift, Long price,
                          int peopleId, String date, int isPurchased) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(GIFT_NAME, gift);
        cv.put(PRICE, price);
        cv.put(PEOPLE_ID, peopleId);
        cv.put(PURCHASE_DATE, date);
        cv.put(IS_PURCHASED, isPurchased);
        long id = db.insert(TABLE_GIFT, null, cv);
        db.close();
        return (int) id;
    }

    /**
     * Writes lastCount as the explicit GiftId; an id already in use makes the insert fail with -1.
     */
    public int insertGiftwithid(Integer lastCount, String gift, Long price,
                                int peopleId, String date, int isPurchased) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(GIFT_ID, lastCount);
        cv.put(GIFT_NAME, gift);
        cv.put(PRICE, price);
        cv.put(PEOPLE_ID, peopleId);
        cv.put(PURCHASE_DATE, date);
        cv.put(IS_PURCHASED, isPurchased);
        long id = db.insert(TABLE_GIFT, null, cv);
        db.close();
        return (int) id;
    }

    /**
     * Every column except the key is overwritten, so unchanged fields must be passed in again.
     */
    public void updateGift(int giftId, String giftName, Long price,
                           int peopleId, String date, int isPurchased) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(GIFT_NAME, giftName);
        cv.put(PRICE, price);
        cv.put(PEOPLE_ID, peopleId);
        cv.put(PURCHASE_DATE, date);
        cv.put(IS_PURCHASED, isPurchased);
        db.update(TABLE_GIFT, cv, GIFT_ID + " = " + giftId, null);
        db.close();
    }
}
