/*
 * Stores per-student alert settings in one SQLite table whose eight columns are all TEXT, looked
 * up by the STUDENTID value. Each method opens the database itself through getWritableDatabase or
 * getReadableDatabase. The table has no primary key or unique rule, so inserting the same id twice
 * leaves two rows, and update and delete act on every row that matches.
 */
package drarelio.parent.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "SwipeParent.db";
    public static final String NOTIFICATION_TABLE = "notification_table";
    public static final String COL_1 = "STUDENTID";
    public static final String COL_2 = "PRESENTALERT";
    public static final String COL_3 = "TARDYALERT";
    public static final String COL_4 = "ABSENTALERT";
    public static final String COL_5 = "CONSEQUENCEALERT";
    public static final String COL_6 = "CUTALERT";
    public static final String COL_7 = "FINEALERT";
    public static final String COL_8 = "ALLALERTS";
    /**
     * Column order here sets the column order of rows returned by select *, so cursor indexes 0 to
     * 7 follow COL_1 to COL_8.
     */
    private String CREATE_NOTIFICATION_TABLE = "CREATE TABLE "
            + NOTIFICATION_TABLE + "(" + COL_1 + " TEXT," + COL_2 + " TEXT,"
            + COL_3 + " TEXT," + COL_4 + " TEXT," + COL_5 + " TEXT," + COL_6 + " TEXT,"
            + COL_7 + " TEXT," + COL_8 + " TEXT)";

    private String DROP_TABLE = "DROP TABLE IF EXISTS "
            + NOTIFICATION_TABLE;
    /**
     * Raising this number makes onUpgrade run on existing installs, which drops the table and
     * every saved setting before recreating it empty.
     */
    private static final int DATABASE_VERSION = 4;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_NOTIFICATION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_TABLE);
        onCreate(db);
    }

    /**
     * Returns false only when SQLite's insert reports -1; no check for an existing row with the
     * same id is made.
     */
    public boolean insertData(String studentID, String presentAlert, String tardyAlert, String absentAlert, String consequenceAlert, String cutAlert, String fineAlert, String allAlerts) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_1, studentID);
        contentValues.put(COL_2, presentAlert);
        contentValues.put(COL_3, tardyAlert);
        contentValues.put(COL_4, absentAlert);
        contentValues.put(COL_5, consequenceAlert);
        contentValues.put(COL_6, cutAlert);
        contentValues.put(COL_7, fineAlert);
        contentValues.put(COL_8, allAlerts);
        long result = db.insert(NOTIFICATION_TABLE, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * The cursor stays open; the caller owns it and must close it.
     */
    public Cursor getAllData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + NOTIFICATION_TABLE, null);
        return res;
    }


    /**
     * The id is bound as a query argument rather than joined into the SQL. The cursor is moved to
     * its first row before return, so a caller can read columns at once when a row matched; with
     * no match it has zero rows, and the caller still must close it.
     */
    public Cursor getData(String studentId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = null;
        String queryString = "SELECT * FROM " + NOTIFICATION_TABLE + " WHERE "
                + COL_1 + "=?";
        res = db.rawQuery(queryString, new String[]{String.valueOf(studentId)});
        if (res != null)
            res.moveToFirst();
        return res;
    }

    /**
     * Rewrites all eight columns of every row whose STUDENTID equals studentID; the matched-row
     * count from update is not read, so the method returns true even when no row existed.
     */
    public boolean updateData(String studentID, String presentAlert, String tardyAlert, String absentAlert, String consequenceAlert, String cutAlert, String fineAlert, String allAlerts) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_1, studentID);
        contentValues.put(COL_2, presentAlert);
        contentValues.put(COL_3, tardyAlert);
        contentValues.put(COL_4, absentAlert);
        contentValues.put(COL_5, consequenceAlert);
        contentValues.put(COL_6, cutAlert);
        contentValues.put(COL_7, fineAlert);
        contentValues.put(COL_8, allAlerts);
        db.update(NOTIFICATION_TABLE, contentValues, "STUDENTID = ?", new String[]{studentID});
        return true;
    }

    /**
     * Returns the number of rows removed, 0 when no row had that id.
     */
    public Integer deleteData(String studentId) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(NOTIFICATION_TABLE, "STUDENTID = ?", new String[]{studentId});
    }

    /**
     * Counts by loading every row and reading the cursor size, then closes the cursor itself.
     */
    public int getCount() {
        String countQuery = "SELECT  * FROM " + NOTIFICATION_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
