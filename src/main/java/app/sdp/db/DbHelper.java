/*
 * Creates the SQLite schema behind SdpDatabase: tables for controllers, three kinds of user lists,
 * certificates and the certificate-use choice. SdpDatabase.openDatabase constructs this helper and
 * calls getWritableDatabase. That call runs onCreate for a new file, or onUpgrade when the stored
 * version is lower than the one requested.
 */
package app.sdp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    /**
     * IF NOT EXISTS turns each statement into a no-op for a table that is already present. Column
     * names here must match the projections and ContentValues keys in SdpDatabase.
     * sdp_cert_use_table has no _id; saveCertUse keeps it to a single row.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        Log.i("SDP", SdpDatabase.logTag + ":db start onCreate");
        db.execSQL("CREATE TABLE IF NOT EXISTS sdp_controller_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,controller TEXT NOT NULL,port INTEGER NOT NULL,seed TEXT ,seedpassword TEXT ,used_auth_type INTEGER NOT NULL,use_time TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS sdp_user_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,associated_with_CONTROLLER TEXT,username TEXT NOT NULL,password TEXT,remember_password INTEGER,automatic_login INTEGER, use_time TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS sdp_simquick_user_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,associated_with_CONTROLLER TEXT,username TEXT NOT NULL,use_time TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS sdp_cert_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,certname TEXT NOT NULL,subject TEXT NOT NULL,issue TEXT NOT NULL,expirationdate TEXT NOT NULL,cert_type INTERGER,cert_password TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS sdp_cert_use_table (cert_type INTERGER,certname1 TEXT NOT NULL,certname2 TEXT,automatic_login INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS sim_shield_user_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,associated_with_CONTROLLER TEXT,username TEXT NOT NULL,use_time TEXT);");
    }

    /**
     * Repeats onCreate's statements instead of altering tables, so an upgrade only adds missing
     * tables. Existing tables and their rows are kept as they are. A column added to one of these
     * statements will not reach a table that already exists.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("SDP", SdpDatabase.logTag + "Upgrading database from version " + oldVersion + " to " + newVersion);
        db.execSQL("CREATE TABLE IF NOT EXISTS sdp_controller_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,controller TEXT NOT NULL,port INTEGER NOT NULL,seed TEXT ,seedpassword TEXT ,used_auth_type INTEGER NOT NULL,use_time TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS sdp_user_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,associated_with_CONTROLLER TEXT,username TEXT NOT NULL,password TEXT,remember_password INTEGER,automatic_login INTEGER, use_time TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS sdp_simquick_user_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,associated_with_CONTROLLER TEXT,username TEXT NOT NULL,use_time TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS sdp_cert_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,certname TEXT NOT NULL,subject TEXT NOT NULL,issue TEXT NOT NULL,expirationdate TEXT NOT NULL,cert_type INTERGER,cert_password TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS sdp_cert_use_table (cert_type INTERGER,certname1 TEXT NOT NULL,certname2 TEXT,automatic_login INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS sim_shield_user_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,associated_with_CONTROLLER TEXT,username TEXT NOT NULL,use_time TEXT);");
    }
}
