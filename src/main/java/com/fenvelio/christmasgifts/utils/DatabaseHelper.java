/*
 * Keeps gift-planning data in a local SQLite file through Android's SQLiteOpenHelper: people with
 * budgets, the groups they belong to, gifts linked to people, a settings table and a year table.
 * Four tables are created when the file is first made, but the year table is only created by
 * createUserTable, and isTableExists tests for it by trying a query. Read methods run raw SQL on
 * getReadableDatabase and return an open Cursor for the caller to iterate and close. Write methods
 * fill ContentValues and insert, update or delete through getWritableDatabase. The name constants
 * feed both the CREATE statements and every query, so renaming one changes the schema and the
 * queries together.
 */
package com.fenvelio.christmasgifts.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name handed to SQLiteOpenHelper; a different name opens a separate database that starts
     * empty.
     */
    private static String DB_NAME = "XMAS.sqlite";
    Context context;
    private String DB_PATH;

    /**
     * This table is not part of onCreate; it exists only after createUserTable has run.
     */
    public static final String TABLE_YEARS = "tbl_Year";
    public static String YEAR_ID = "YearId";
    public static String YEAR_NAME = "YearName";

    // Table with the total budget and currency settings
    public static final String TABLE_SETTINGS = "tbl_Settings";
    /**
     * The settings table has no key column, so nothing here limits it to a single row.
     */
    public static String TOTAL_BUDGET = "TotalBudget";

    public static String CURRENCY = "Currency";

    // Table with list of purchased gifts and not_purchased
    public static final String TABLE_GIFT = "tbl_Gifts";
    public static String GIFT_ID = "GiftId";
    public static String GIFT_NAME = "GiftName";
    public static String PRICE = "Price";
    /**
     * Holds the ID of a tbl_People row; the gift joins and the per-person sums match on this
     * column.
     */
    public static String PEOPLE_ID = "PeopleId";
    /**
     * Stored as an integer; every spending sum counts only rows where it equals 1.
     */
    public static String IS_PURCHASED = "IsPurchased";
    public static String PURCHASE_DATE = "PurchasedDate";

    // Table with list of people with their budget
    public static final String TABLE_PEOPLE = "tbl_People";
    public static String ID = "ID";
    public static String FNAME = "Fname";
    public static String LNAME = "Lname";
    public static String BUDGET = "Budget";
    /**
     * Used both as a people column and as the groups primary key, which is why the joins qualify
     * it with the people and groups aliases.
     */
    public static String GROUP_ID = "GrpId";
    /**
     * Declared INTEGER while the insert and update methods pass a String, so SQLite converts the
     * text to a number only if it reads as an integer and otherwise keeps it as text.
     */
    public static String DATE_ADDED = "DateAdded";
    public static String IMAGE_NAME = "ImageName";

    // Table with the groups people can be associated with
    public static final String TABLE_GROUPS = "tbl_Groups";
    public static String GROUP_NAME = "GrpName";

    private static String CREATE_SETTINGS = "CREATE TABLE " + TABLE_SETTINGS + "(" + TOTAL_BUDGET
            + " INTEGER ," + CURRENCY + " TEXT)";

    private static String CREATE_GIFT_TABLE = "CREATE TABLE " + TABLE_GIFT + "(" + GIFT_ID
            + " INTEGER PRIMARY KEY autoincrement, " + GIFT_NAME + " TEXT, "
            + PRICE + " INTEGER, "
            + PEOPLE_ID + " INTEGER, "
            + IS_PURCHASED + " INTEGER, "
            + PURCHASE_DATE + " TEXT)";

    private static String CREATE_PEOPLE = "CREATE TABLE " + TABLE_PEOPLE + "(" + ID
            + " INTEGER PRIMARY KEY autoincrement, " + FNAME + " TEXT, " + LNAME
            + " TEXT, " + BUDGET + " INTEGER, "
            + GROUP_ID + " INTEGER, "
            + DATE_ADDED + " INTEGER, "
            + IMAGE_NAME + " TEXT)";

    private static String CREATE_GROUPS = "CREATE TABLE " + TABLE_GROUPS + "(" + GROUP_ID
            + " INTEGER PRIMARY KEY autoincrement, " + GROUP_NAME + " TEXT)";

    /**
     * Constructor Takes and keeps a reference of the passed context
     */
    public DatabaseHelper(Context context) {
        // Version 5 is stored in the file; SQLiteOpenHelper calls onCreate when no file exists and
        // onUpgrade when an existing file carries a lower number.
        super(context, DB_NAME, null, 5);
        this.context = context;
    }

    /**
     * Creating the required tables for this database
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, on the first open of a new file.
        db.execSQL(CREATE_PEOPLE);
        db.execSQL(CREATE_GIFT_TABLE);

        db.execSQL(CREATE_GROUPS);
        db.execSQL(CREATE_SETTINGS);
    }

    /**
     * The body is empty, so an existing file keeps its current tables when the version number
     * rises.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * ID is the primary key, so the cursor holds one row or none.
     */
    public Cursor SelectPeopleRecord(int id) {
        SQLiteDatabase sql = getReadableDatabase();
        Cursor cursor = sql.rawQuery("select * from " + DatabaseHelper.TABLE_PEOPLE + " where "
                + DatabaseHelper.ID + " = " + id, null);
        return cursor;
    }

    /**
     * The left join keeps people whose GrpId matches no group; their group columns come back null,
     * and select * returns GrpId from both tables.
     */
    public Cursor SelectPeopleRecord() {
        SQLiteDatabase sql = getReadableDatabase();
        Cursor cursor = sql.rawQuery("select * from " + DatabaseHelper.TABLE_PEOPLE
                + " as people left join " + DatabaseHelper.TABLE_GROUPS + " as groups on people." + DatabaseHelper.GROUP_ID
                + " = groups." + DatabaseHelper.GROUP_ID, null);
        return cursor;
    }

    /**
     * Aggregates always yield exactly one row, and price is null when the person has no purchased
     * gift. For example, purchased gifts at 20 and 15 plus an unpurchased one at 10 give 35.
     */
    public Cursor SelectTotalGifts(int id) {
        SQLiteDatabase sql = getReadableDatabase();
        Cursor cursor = sql.rawQuery("select sum(" + PRICE + ") as price from " + DatabaseHelper.TABLE_GIFT + " where "
                + DatabaseHelper.PEOPLE_ID + " = " + id + " AND " + DatabaseHelper.IS_PURCHASED + " = 1", null);
        return cursor;
    }

    /**
     * Same sum as the per-person version, taken over every gift row whatever its PeopleId.
     */
    public Cursor SelectTotalGifts() {
        SQLiteDatabase sql = getReadableDatabase();
        Cursor cursor = sql.rawQuery("select sum(" + PRICE + ") as price from " + DatabaseHelper.TABLE_GIFT + " where "
                + DatabaseHelper.IS_PURCHASED + " = 1", null);
        return cursor;
    }

    /**
     * One row whose budget is the total over all people, null when the table is empty.
     */
    public Cursor SelectTotalBudget() {
        SQLiteDatabase sql = getReadableDatabase();
        Cursor cursor = sql.rawQuery("select sum(" + BUDGET + ") as budget from " + DatabaseHelper.TABLE_PEOPLE, null);
        return cursor;
    }

    /**
     * Builds the same query as SelectTotalGifts(int), so both return the same value for a given
     * id.
     */
    public Cursor SelectSpentForPeople(int peopleId) {
        SQLiteDatabase sql = getReadableDatabase();
        Cursor cursor = sql.rawQuery("select sum(" + PRICE + ") as price from " + DatabaseHelper.TABLE_GIFT + " where "
                + PEOPLE_ID + " = " + peopleId + " AND " + IS_PURCHASED + " = 1", null);
        return cursor;
    }

    public Cursor SelectSpentForGroup(int groupId) {
        SQLiteDatabase sql = getReadableDatabase();
        // The inner join drops gifts whose PeopleId matches no person. GrpId and ID exist only in
        // tbl_People here, so the unqualified names resolve to it. For example, two purchased
        // gifts at 12 and 8 for members of group 3 give 20.
        Cursor cursor = sql.rawQuery("select sum(" + PRICE + ") as price from " + DatabaseHelper.TABLE_GIFT + " join "
                + TABLE_PEOPLE + " p on " + ID + " =  " + PEOPLE_ID + " where " + DatabaseHelper.GROUP_ID + " = " + groupId
                + " AND " + IS_PURCHASED + " = 1", null);
        return cursor;
    }

    /**
     * Query the People table joined with their groups, ordered by the given clause
     * Returns cursor
     */
    public Cursor SelectPeopleRecord(String sort) {
        // sort is placed after ORDER BY exactly as given, so it must be a valid ordering
        // expression such as a column name with an optional asc or desc.
        SQLiteDatabase sql = getReadableDatabase();
        Cursor cursor = sql.rawQuery("select * from " + DatabaseHelper.TABLE_PEOPLE
                + " as people left join " + DatabaseHelper.TABLE_GROUPS + " as groups on people." + DatabaseHelper.GROUP_ID
                + " = groups." + DatabaseHelper.GROUP_ID
                + " ORDER BY " + sort, null);
        return cursor;
    }

    /**
     * Returns the same query as SelectPeopleRecord() with no arguments.
     */
    public Cursor SelectAllPeopleRecord() {
        SQLiteDatabase sql = getReadableDatabase();
        Cursor cursor = sql.rawQuery("select * from " + DatabaseHelper.TABLE_PEOPLE
                + " as people left join " + DatabaseHelper.TABLE_GROUPS + " as groups on people." + DatabaseHelper.GROUP_ID
                + " = groups." + DatabaseHelper.GROUP_ID, null);
        return cursor;
    }

    public Cursor SelectSplitGroupRecord() {
        SQLiteDatabase sql = getReadableDatabase();

        // Produces one row per group, and people without a matching group share a single row keyed
        // by null. total_budget adds their budgets, so members at 50 and 30 give 80. The other
        // columns from select * come from one row of each group.
        Cursor cursor = sql.rawQuery("select * , SUM(" + BUDGET + ") as total_budget from " + DatabaseHelper.TABLE_PEOPLE
                + " as people left join " + DatabaseHelper.TABLE_GROUPS
                + " as groups on people." + DatabaseHelper.GROUP_ID + " = groups." + DatabaseHelper.GROUP_ID
                + " GROUP BY " + "groups." + DatabaseHelper.GROUP_ID, null);
        return cursor;
    }

    /**
     * Query the Groups table
     * Returns cursor
     */
    public Cursor SelectGroupRecord() {
        SQLiteDatabase sql = getReadableDatabase();
        Cursor cursor = sql.rawQuery("select * from " + DatabaseHelper.TABLE_GROUPS, null);
        return cursor;
    }

    /**
     * Query the Year table
     * Returns cursor
     */
    public Cursor SelectYearRecord() {
        SQLiteDatabase sql = getReadableDatabase();
        // Throws if the year table was never created. GROUP BY collapses repeated year values into
        // one row each.
        Cursor cursor = sql.rawQuery("select * from " + DatabaseHelper.TABLE_YEARS + " GROUP BY " + DatabaseHelper.YEAR_ID, null);
        return cursor;
    }

    /**
     * Query the Gift table based on the person
     * Returns cursor
     */
    public Cursor SelectGiftRecord(int id) {
        SQLiteDatabase sql = getReadableDatabase();
        Cursor cursor = sql.rawQuery("select * from " + DatabaseHelper.TABLE_GIFT + " where "
                + DatabaseHelper.PEOPLE_ID + " = " + id, null);
        return cursor;
    }

    /**
     * A filter of 0 keeps unpurchased gifts and 1 keeps purchased ones; any other value returns
     * every gift ordered by group name. The left joins keep gifts whose person or group is
     * missing, with nulls in those columns.
     */
    public Cursor SelecrGiftRecordwithPurchased(int filter) {
        SQLiteDatabase sql = getReadableDatabase();
        String sortClause = "";
        if (filter == 0) {
            sortClause = " where " + IS_PURCHASED + " = " + filter + " ORDER BY " + IS_PURCHASED;
        } else if (filter == 1) {
            sortClause = " where " + IS_PURCHASED + " = " + filter + " ORDER BY " + IS_PURCHASED + " desc";
        } else {
            sortClause = " ORDER BY " + GROUP_NAME;
        }
        Cursor cursor = sql.rawQuery("select * from " + DatabaseHelper.TABLE_GIFT + " as gift left join "
                + DatabaseHelper.TABLE_PEOPLE + " as people on people." + ID + " = gift." + PEOPLE_ID
                + " left join " + DatabaseHelper.TABLE_GROUPS + " as groups" + " on  people." + DatabaseHelper.GROUP_ID + " = groups."
                + GROUP_ID + sortClause, null);
        return cursor;
    }

    public Cursor SelectGroupData(int id) {
        SQLiteDatabase sql = getReadableDatabase();
        Cursor cursor = sql.rawQuery("select * from " + DatabaseHelper.TABLE_GROUPS + " where "
                + GROUP_ID + " = " + id, null);
        return cursor;
    }

    public void createUserTable() {
        SQLiteDatabase sql = this.getWritableDatabase();
        // Fails if the table already exists, so it belongs only where isTableExists has returned
        // false.
        sql.execSQL("CREATE TABLE " + TABLE_YEARS + " (" + YEAR_ID + " INTEGER)");
        sql.close();
    }

    public boolean isTableExists() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // A query on a missing table throws, which maps to false. The cursor is closed at once
            // because only success matters, and any other exception also yields false.
            db.query(TABLE_YEARS, null, null, null, null, null, null).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Insert a year entry
     */
    public void insertYearData(Integer yearID) {
        SQLiteDatabase sql = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(YEAR_ID, yearID);
        sql.insert(TABLE_YEARS, null, values);

        sql.close();
    }

    public void removeTable(String table) {
        SQLiteDatabase sql = this.getWritableDatabase();
        // Removes every row but keeps the table. The name is used as given, so it must be an
        // existing table.
        sql.execSQL("delete" + " from " + table);

        sql.close();
    }

    public Cursor SelectGiftRecordWithId(int id) {
        SQLiteDatabase sql = getReadableDatabase();
        Cursor cursor = sql.rawQuery("select * from " + DatabaseHelper.TABLE_GIFT + " where " + DatabaseHelper.GIFT_ID + " = " + id, null);
        return cursor;
    }

    /**
     * Returns the new row's ID, or -1 when SQLite rejects the insert. The long is cast to int.
     */
    public int insertPeople(String fname, String lname, int amount, int groups, String date, String image_url) {
        SQLiteDatabase sql = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(FNAME, fname);
        values.put(LNAME, lname);
        values.put(DatabaseHelper.BUDGET, amount);
        values.put(DatabaseHelper.GROUP_ID, groups);
        values.put(DatabaseHelper.DATE_ADDED, date);
        values.put(DatabaseHelper.IMAGE_NAME, image_url);

        long returnID = sql.insert(TABLE_PEOPLE, null, values);
        sql.close();
        return (int) returnID;
    }

    /**
     * Returns the new GrpId, which callers can pass as the groups argument of insertPeople.
     */
    public int insertGroup(String name) {
        SQLiteDatabase sql = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.GROUP_NAME, name);
        long returnID = sql.insert(TABLE_GROUPS, null, values);
        sql.close();
        return (int) returnID;
    }

    public Cursor selectGiftRecord() {
        SQLiteDatabase sql = getReadableDatabase();
        Cursor cursor = sql.rawQuery("select * from " + DatabaseHelper.TABLE_GIFT, null);
        return cursor;
    }

    public Cursor selectPeoPleRecord() {
        SQLiteDatabase sql = getReadableDatabase();
        Cursor cursor = sql.rawQuery("select * from " + DatabaseHelper.TABLE_PEOPLE, null);
        return cursor;
    }

    public Cursor selectGroupsRecords() {
        SQLiteDatabase sql = getReadableDatabase();
        Cursor cursor = sql.rawQuery("select * from " + DatabaseHelper.TABLE_GROUPS, null);
        return cursor;
    }

    /**
     * Overwrites all six columns of the row with this ID; nothing changes if no row has it.
     */
    public void updatePeople(int id, String fname, String lname, int amount, int group_id, String date, String imageUrl) {
        SQLiteDatabase sql = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(DatabaseHelper.FNAME, fname);
        values.put(DatabaseHelper.LNAME, lname);
        values.put(DatabaseHelper.BUDGET, amount);
        values.put(DatabaseHelper.GROUP_ID, group_id);
        values.put(DatabaseHelper.DATE_ADDED, date);
        values.put(DatabaseHelper.IMAGE_NAME, imageUrl);

        sql.update(TABLE_PEOPLE, values, DatabaseHelper.ID + " = " + id, null);

        sql.close();
    }

    /**
     * Deletes the person first and then every gift whose PeopleId matches. Exceptions are printed
     * and not rethrown, so the caller cannot tell whether it succeeded.
     */
    public void deleteRecipient(int _id) {
        SQLiteDatabase sql = this.getWritableDatabase();
        try {
            sql.delete(TABLE_PEOPLE, ID + " = " + _id, null);
            sql.delete(TABLE_GIFT, PEOPLE_ID + " = " + _id, null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * isPurchase must be 1 for the price to count toward the spending sums. Returns the new
     * GiftId, or -1 on failure.
     */
    public int insertGift(String name, int price, int peopleId, String date, int isPurchase) {
        SQLiteDatabase sql = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(GIFT_NAME, name);
        values.put(DatabaseHelper.PRICE, price);
        values.put(DatabaseHelper.PEOPLE_ID, peopleId);
        values.put(DatabaseHelper.PURCHASE_DATE, date);
        values.put(DatabaseHelper.IS_PURCHASED, isPurchase);

        long returnID = sql.insert(TABLE_GIFT, null, values);
        sql.close();
        return (int) returnID;
    }

    /**
     * Replaces every column of the gift with this GiftId, including PeopleId, so passing a
     * different person moves the gift to them.
     */
    public void updateGift(int GiftID, String name, int price, int peopleId, String date, int isPurchase) {
        SQLiteDatabase sql = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(GIFT_NAME, name);
        values.put(DatabaseHelper.PRICE, price);
        values.put(DatabaseHelper.PEOPLE_ID, peopleId);
        values.put(DatabaseHelper.PURCHASE_DATE, date);
        values.put(DatabaseHelper.IS_PURCHASED, isPurchase);

        sql.update(TABLE_GIFT, values, DatabaseHelper.GIFT_ID + " = " + GiftID, null);

        sql.close();
    }
}
