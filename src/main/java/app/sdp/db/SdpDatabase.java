/*
 * Stores and reads the app's SQLite data: controllers, users per controller, certificates and the
 * single certificate-use choice. Construct it with a Context and call openDatabase before any
 * other method, since every query uses the database field it sets; call close when done. Save
 * methods update a matching row. When a cap of five rows is reached they first evict the oldest
 * use_time through deleteOldestRecord, then insert. Read methods order rows by use_time with
 * DateComparator, and selections embed values as quoted literals passed through escape.
 */
package app.sdp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;


import app.camera.AuthTypeMapper;
import app.sdk.KeyRequest;
import app.sdk.KeyType;
import app.util.ArgUtil;

import com.elnerel.etrust.sdk.LVSDPService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

public final class SdpDatabase {
    /**
     * Used only when openDatabase builds the DbHelper.
     */
    public final Context context;
    /**
     * Set only by openDatabase. Every query method dereferences it, so calling one before
     * openDatabase throws NullPointerException.
     */
    public SQLiteDatabase database;
    /**
     * Non-null means the database is open. openDatabase skips reopening while it is set, and close
     * clears it.
     */
    public DbHelper dbHelper;
    /**
     * Prefix for log messages, also used by DbHelper.
     */
    public static final String logTag = SdpDatabase.class.getSimpleName().concat(":");
    /**
     * Projections passed to query. Columns are read back by name through getColumnIndex, so the
     * order in these arrays does not affect reads.
     */
    public static final String[] CONTROLLER_COLUMNS = {"_id", "controller", "port", "seed", "seedpassword", "used_auth_type", "use_time"};
    public static final String[] USER_COLUMNS = {"_id", "associated_with_CONTROLLER", "username", "password", "remember_password", "automatic_login", "use_time"};
    public static final String[] SIM_SHIELD_COLUMNS = {"_id", "associated_with_CONTROLLER", "username", "use_time"};
    public static final String[] SIM_QUICK_COLUMNS = {"_id", "associated_with_CONTROLLER", "username", "use_time"};
    public static final String[] CERT_COLUMNS = {"_id", "certname", "subject", "issue", "expirationdate", "cert_type", "cert_password"};
    public static final String[] CERT_USE_COLUMNS = {"cert_type", "certname1", "certname2", "automatic_login"};

    public SdpDatabase(Context context) {
        this.context = context;
    }

    // Doubles single quotes so the value can be placed inside a quoted SQL literal.
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Rejects a null or empty certName or subject with a log entry and no insert. The other
     * arguments pass through unchecked, so a null issue, expirationDate or password violates a NOT
     * NULL column and insertRow only logs the failure.
     */
    public final void addCertificate(String certName, String subject, String issue, String expirationDate, KeyType keyType, String password) {
        if (certName == null || certName.length() == 0 || subject == null) {
            Log.e("SDP", logTag + "addItemToCertTable's parameter is error");
        } else {
            if (subject.length() != 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("certname", certName);
                contentValues.put("subject", subject);
                contentValues.put("issue", issue);
                contentValues.put("expirationdate", expirationDate);
                // Stored as the ordinal, so reordering KeyType constants changes how every saved
                // row is read back.
                contentValues.put("cert_type", Integer.valueOf(keyType.ordinal()));
                contentValues.put("cert_password", password);
                insertRow("sdp_cert_table", contentValues);
                return;
            }
            Log.e("SDP", logTag + "addItemToCertTable's parameter is error");
        }
    }

    /**
     * Runs the selection against the whole table and reports whether any row matched. The
     * selection is used verbatim, so callers must escape values themselves.
     */
    public final boolean hasRows(String table, String selection) {
        Cursor query = database.query(table, null, selection, null, null, null, null);
        int count = query.getCount();
        query.close();
        return count != 0;
    }

    /**
     * Closing the helper closes its connection. Clearing dbHelper lets a later openDatabase build
     * a fresh helper.
     */
    public final void close() {
        DbHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            dbHelper.close();
            this.dbHelper = null;
        }
    }

    /**
     * Evicts the row with the earliest use_time. For sdp_user_table only rows of the given
     * controller compete; for any other table controller is ignored. Returns true when a row was
     * deleted or when there were no rows, since rowId stays -1; returns false only when the delete
     * removed nothing. Example: three rows with earlier, middle and latest times sort ascending,
     * and the earliest one's _id is deleted.
     */
    public final boolean deleteOldestRecord(String table, String controller) {
        DateComparator dateComparator = new DateComparator(true);
        Cursor cursor = null;
        String[] columns = {"_id", "use_time"};
        if (table.equals("sdp_user_table")) {
            cursor = database.query(table, columns, ArgUtil.concat("associated_with_CONTROLLER='", escape(controller), "'"), null, null, null, null);
        } else {
            cursor = database.query(table, columns, null, null, null, null, null);
        }
        int count = cursor.getCount();
        int rowId = -1;
        if (count == 0) {
            cursor.close();
        } else {
            ArrayList entries = new ArrayList();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                rowId = cursor.getInt(cursor.getColumnIndex("_id"));
                String useTime = cursor.getString(cursor.getColumnIndex("use_time"));
                IdEntry idEntry = new IdEntry(useTime);
                idEntry.rowId = rowId;
                entries.add(idEntry);
                cursor.moveToNext();
            }
            cursor.close();
            IdEntry[] sortedEntries = new IdEntry[entries.size()];
            entries.toArray(sortedEntries);
            // A single row needs no sorting because sortedEntries[0] is already that row.
            if (count != 1) {
                Arrays.sort(sortedEntries, dateComparator);
            }
            // Replaces the last id the loop saw with the earliest entry's id after sorting.
            rowId = sortedEntries[0].rowId;
        }
        if (!(rowId == -1 || this.database.delete(table, "_id = " + rowId, null) > 0)) {
            Log.e("SDP", logTag + "Failed to delete old data!");
            return false;
        }
        return true;
    }

    /**
     * Returns every certificate row as a KeyRequest, in no defined order; an empty table gives an
     * empty list. cert_type indexes KeyType.values(), so a stored value outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    public final ArrayList getAllCerts() {
        ArrayList arrayList = new ArrayList();
        Cursor query = database.query("sdp_cert_table", CERT_COLUMNS, null, null, null, null, null);
        query.moveToFirst();
        while (!query.isAfterLast()) {
            String certName = query.getString(query.getColumnIndex("certname"));
            String subject = query.getString(query.getColumnIndex("subject"));
            String issue = query.getString(query.getColumnIndex("issue"));
            String expirationDate = query.getString(query.getColumnIndex("expirationdate"));
            KeyType keyType = KeyType.values()[query.getInt(query.getColumnIndex("cert_type"))];
            String password = query.getString(query.getColumnIndex("cert_password"));
            KeyRequest keyRequest = new KeyRequest(certName, subject, issue, expirationDate, keyType, password);
            arrayList.add(keyRequest);
            query.moveToNext();
        }
        query.close();
        return arrayList;
    }

    /**
     * Reads only the first row, which is the only row saveCertUse leaves. On an empty table the
     * CertUseSetting comes back with none of its fields set by this query.
     */
    public final CertUseSetting getCertUseSetting() {
        CertUseSetting certUseSetting = new CertUseSetting(this);
        Cursor query = database.query("sdp_cert_use_table", CERT_USE_COLUMNS, null, null, null, null, null);
        query.moveToFirst();
        if (!query.isAfterLast()) {
            certUseSetting.keyType = KeyType.values()[query.getInt(query.getColumnIndex("cert_type"))];
            certUseSetting.certName1 = query.getString(query.getColumnIndex("certname1"));
            certUseSetting.certName2 = query.getString(query.getColumnIndex("certname2"));
            boolean autoLogin = true;
            if (query.getInt(query.getColumnIndex("automatic_login")) == 0) {
                autoLogin = false;
            }
            certUseSetting.autoLogin = autoLogin;
        }
        query.close();
        return certUseSetting;
    }

    /**
     * Returns 1 when the controller has no row. Otherwise the stored used_auth_type indexes
     * AuthTypeMapper.values(8), the counterpart of updateAuthType, which writes
     * AuthTypeMapper.ordinal. Rows inserted by saveController start at 0.
     */
    public final int getAuthType(String controller) {
        Cursor query = database.query("sdp_controller_table", new String[]{"used_auth_type"}, ArgUtil.concat("controller='", escape(controller), "'"), null, null, null, null);
        if (query.getCount() == 0) {
            query.close();
            Log.e("SDP", logTag + "Get AuthType failed!");
            return 1;
        }
        query.moveToFirst();
        int authType = !query.isAfterLast() ? AuthTypeMapper.values(8)[query.getInt(query.getColumnIndex("used_auth_type"))] : 0;
        query.close();
        return authType;
    }

    /**
     * Same row mapping as getAllCerts, limited to cert_type ordinals 2 through 7.
     */
    public final ArrayList getServerCerts() {
        ArrayList arrayList = new ArrayList();
        Cursor query = database.query("sdp_cert_table", CERT_COLUMNS, "cert_type=3 or cert_type=2 or cert_type=7 or cert_type=6 or cert_type=5 or cert_type=4", null, null, null, null);
        query.moveToFirst();
        while (!query.isAfterLast()) {
            String certName = query.getString(query.getColumnIndex("certname"));
            String subject = query.getString(query.getColumnIndex("subject"));
            String issue = query.getString(query.getColumnIndex("issue"));
            String expirationDate = query.getString(query.getColumnIndex("expirationdate"));
            KeyType keyType = KeyType.values()[query.getInt(query.getColumnIndex("cert_type"))];
            String password = query.getString(query.getColumnIndex("cert_password"));
            KeyRequest keyRequest = new KeyRequest(certName, subject, issue, expirationDate, keyType, password);
            arrayList.add(keyRequest);
            query.moveToNext();
        }
        query.close();
        return arrayList;
    }

    /**
     * Same row mapping as getAllCerts, limited to cert_type ordinals 0 and 1.
     */
    public final ArrayList getClientCerts() {
        ArrayList arrayList = new ArrayList();
        Cursor query = database.query("sdp_cert_table", CERT_COLUMNS, "cert_type=0 or cert_type=1", null, null, null, null);
        query.moveToFirst();
        while (!query.isAfterLast()) {
            String certName = query.getString(query.getColumnIndex("certname"));
            String subject = query.getString(query.getColumnIndex("subject"));
            String issue = query.getString(query.getColumnIndex("issue"));
            String expirationDate = query.getString(query.getColumnIndex("expirationdate"));
            KeyType keyType = KeyType.values()[query.getInt(query.getColumnIndex("cert_type"))];
            String password = query.getString(query.getColumnIndex("cert_password"));
            KeyRequest keyRequest = new KeyRequest(certName, subject, issue, expirationDate, keyType, password);
            arrayList.add(keyRequest);
            query.moveToNext();
        }
        query.close();
        return arrayList;
    }

    /**
     * Builds ControllerEntry objects that carry use_time and returns them newest first. An empty
     * table gives an empty list.
     */
    public final ArrayList getControllers() {
        ArrayList arrayList = new ArrayList();
        Cursor query = database.query("sdp_controller_table", CONTROLLER_COLUMNS, null, null, null, null, null);
        int count = query.getCount();
        if (count <= 0) {
            query.close();
            return arrayList;
        }
        query.moveToFirst();
        while (!query.isAfterLast()) {
            String controller = query.getString(query.getColumnIndex("controller"));
            int port = query.getInt(query.getColumnIndex("port"));
            String seed = query.getString(query.getColumnIndex("seed"));
            String seedPassword = query.getString(query.getColumnIndex("seedpassword"));
            String useTime = query.getString(query.getColumnIndex("use_time"));
            ControllerEntry controllerEntry = new ControllerEntry(useTime);
            controllerEntry.controller = controller;
            controllerEntry.port = port;
            controllerEntry.seed = seed;
            controllerEntry.seedPassword = seedPassword;
            arrayList.add(controllerEntry);
            query.moveToNext();
        }
        query.close();
        // Sorting is skipped for one row. DateComparator(false) sorts descending, so index 0 is
        // the controller saved most recently.
        if (count != 1) {
            Collections.sort(arrayList, new DateComparator(false));
        }
        return arrayList;
    }

    /**
     * Counts rows with a compiled count(*) statement. A null selection counts the whole table;
     * otherwise the selection is spliced in verbatim as the WHERE clause. Example: table
     * sdp_user_table with selection associated_with_CONTROLLER='x' runs SELECT count(*) from
     * sdp_user_table where associated_with_CONTROLLER='x'.
     */
    public final long countRows(String table, String selection) {
        String sql;
        if (selection == null) {
            sql = "SELECT count(*) from ".concat(table);
        } else {
            sql = "SELECT count(*) from " + table + " where " + selection;
        }
        return database.compileStatement(sql).simpleQueryForLong();
    }

    /**
     * Returns the controller's users as FormField objects, newest first. Any non-zero stored flag
     * reads as true. password is an empty string when saveUser was told not to remember it.
     */
    public final ArrayList getUsers(String controller) {
        ArrayList arrayList = new ArrayList();
        Cursor query = database.query("sdp_user_table", USER_COLUMNS, ArgUtil.concat("associated_with_CONTROLLER='", escape(controller), "'"), null, null, null, null);
        int count = query.getCount();
        if (count == 0) {
            query.close();
            return arrayList;
        }
        query.moveToFirst();
        while (!query.isAfterLast()) {
            String userName = query.getString(query.getColumnIndex("username"));
            String password = query.getString(query.getColumnIndex("password"));
            boolean autoLogin = true;
            boolean rememberPassword = query.getInt(query.getColumnIndex("remember_password")) != 0;
            if (query.getInt(query.getColumnIndex("automatic_login")) == 0) {
                autoLogin = false;
            }
            String useTime = query.getString(query.getColumnIndex("use_time"));
            FormField formField = new FormField(useTime);
            formField.controller = controller;
            formField.userName = userName;
            formField.password = password;
            formField.rememberPassword = rememberPassword;
            formField.autoLogin = autoLogin;
            arrayList.add(formField);
            query.moveToNext();
        }
        query.close();
        if (count != 1) {
            Collections.sort(arrayList, new DateComparator(false));
        }
        return arrayList;
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure, such as a NOT NULL violation. Failures are only
     * logged, so callers cannot tell whether the row was added. On success the new row id goes to
     * the LVSDPService debug log.
     */
    public final void insertRow(String table, ContentValues contentValues) {
        long insert = database.insert(table, null, contentValues);
        if (insert == -1) {
            Log.e("SDP", logTag + "Faied to update " + table + " table!");
            return;
        }
        LVSDPService service = LVSDPService.getInstance();
        service.writeDebugLog(logTag + "Update " + table + " table successfully!(id=" + insert + ")");
    }

    /**
     * Changes the password only when the stored one is non-empty. saveUser leaves a non-empty
     * password only when rememberPassword was set, so users who did not remember it keep the empty
     * value. If several rows match, the last password read decides.
     */
    public final void updatePassword(String controller, String userName, String newPassword) {
        Cursor query = database.query("sdp_user_table", new String[]{"password"}, "associated_with_CONTROLLER='" + escape(controller) + "' and username='" + escape(userName) + "'", null, null, null, null);
        String oldPassword = null;
        if (query.getCount() == 0) {
            query.close();
        } else {
            new ArrayList();
            query.moveToFirst();
            while (!query.isAfterLast()) {
                oldPassword = query.getString(query.getColumnIndex("password"));
                query.moveToNext();
            }
            query.close();
        }
        if (oldPassword != null && !oldPassword.isEmpty()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("password", newPassword);
            if (this.database.update("sdp_user_table", contentValues, "associated_with_CONTROLLER='" + escape(controller) + "' and username='" + escape(userName) + "'", null) <= 0) {
                Log.e("SDP", logTag + "Failed to update user table for modify password!");
            }
        }
    }

    /**
     * Opens etrust.db at version 2 once. getWritableDatabase runs DbHelper.onCreate for a new
     * file, or onUpgrade from a lower version. Later calls do nothing while the helper is set.
     */
    public final void openDatabase() {
        if (this.dbHelper == null) {
            DbHelper dbHelper = new DbHelper(this.context, "etrust.db", null, 2);
            this.dbHelper = dbHelper;
            this.database = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Writes the mapped value. A controller with no row is left unchanged because the update
     * matches nothing.
     */
    public final void updateAuthType(String controller, int authType) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("used_auth_type", Integer.valueOf(AuthTypeMapper.ordinal(authType)));
        database.update("sdp_controller_table", contentValues, ArgUtil.concat("controller='", escape(controller), "'"), null);
    }

    /**
     * For a known controller, refreshes port, seed, seedpassword and use_time, and keeps
     * used_auth_type. For a new controller, when five or more rows exist, it first evicts the
     * oldest and then inserts with used_auth_type 0. If eviction fails, nothing is inserted.
     * Example: with five saved controllers, saving a sixth deletes the one with the earliest
     * use_time, leaving five rows.
     */
    public final void saveController(ControllerEntry controllerEntry) {
        String seed;
        String controller = controllerEntry.controller;
        Cursor query = this.database.query("sdp_controller_table", new String[]{"controller"}, ArgUtil.concat("controller='", escape(controller), "'"), null, null, null, null);
        String tag = "SDP";
        if (query.getCount() != 0) {
            query.close();
            String existingController = controllerEntry.controller;
            String seedPassword = controllerEntry.seedPassword;
            seed = controllerEntry.seed;
            int port = controllerEntry.port;
            ContentValues contentValues = new ContentValues();
            contentValues.put("port", Integer.valueOf(port));
            contentValues.put("seed", seed);
            contentValues.put("seedpassword", seedPassword);
            // Must use DateComparator's pattern. Otherwise parsing fails and the row compares
            // equal to every other row.
            contentValues.put("use_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            if (this.database.update("sdp_controller_table", contentValues, ArgUtil.concat("controller='", escape(existingController), "'"), null) <= 0) {
                Log.e(tag, logTag + "Failed to update server table!");
                return;
            }
            return;
        }
        query.close();
        // The cap counts all controllers, so deleteOldestRecord is called without a controller
        // filter.
        if (countRows("sdp_controller_table", null) >= 5) {
            if (!deleteOldestRecord("sdp_controller_table", null)) {
                Log.e(tag, logTag + "Insert new data failed");
                return;
            }
        }
        String newController = controllerEntry.controller;
        int newPort = controllerEntry.port;
        seed = controllerEntry.seed;
        String newSeedPassword = controllerEntry.seedPassword;
        ContentValues newValues = new ContentValues();
        newValues.put("controller", newController);
        newValues.put("port", Integer.valueOf(newPort));
        newValues.put("seed", seed);
        newValues.put("seedpassword", newSeedPassword);
        newValues.put("used_auth_type", Integer.valueOf(0));
        newValues.put("use_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        insertRow("sdp_controller_table", newValues);
    }

    /**
     * Looks up the user by user name and controller, with a cap of five users per controller. The
     * password is stored only when rememberPassword is true; otherwise it is replaced with an
     * empty string, which updatePassword then leaves alone. Boolean flags are stored as 1 or 0.
     */
    public final void saveUser(FormField formField) {
        String userName = formField.userName;
        String controller = formField.controller;
        ContentValues contentValues;

        boolean hasRows = hasRows("sdp_user_table", "username='" + escape(userName) + "' and associated_with_CONTROLLER='" + escape(controller) + "'");
        userName = formField.userName;
        boolean autoLogin = formField.autoLogin;
        String password = formField.password;
        boolean rememberPassword = formField.rememberPassword;

        if (hasRows) {
            contentValues = new ContentValues();
            if (rememberPassword) {
                contentValues.put("password", password);
            } else {
                contentValues.put("password", "");
            }
            contentValues.put("remember_password", Boolean.valueOf(rememberPassword));
            contentValues.put("automatic_login", Boolean.valueOf(autoLogin));
            contentValues.put("use_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            if (this.database.update("sdp_user_table", contentValues, "associated_with_CONTROLLER='" + escape(controller) + "' and username='" + escape(userName) + "'", null) <= 0) {
                Log.e("SDP", logTag + "Failed to update user table!");
            }
        } else if (countRows("sdp_user_table", "associated_with_CONTROLLER='" + escape(controller) + "'") < 5 || deleteOldestRecord("sdp_user_table", controller)) {
            contentValues = new ContentValues();
            contentValues.put("associated_with_CONTROLLER", controller);
            contentValues.put("username", userName);
            if (rememberPassword) {
                contentValues.put("password", password);
            } else {
                contentValues.put("password", "");
            }
            contentValues.put("remember_password", Boolean.valueOf(rememberPassword));
            contentValues.put("automatic_login", Boolean.valueOf(autoLogin));
            contentValues.put("use_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            insertRow("sdp_user_table", contentValues);
        } else {
            Log.e("SDP", logTag + "Insert new data failed");
        }
    }

    /**
     * Clears the table before inserting, so it always holds the latest choice as its only row.
     */
    public final void saveCertUse(KeyType keyType, String certName1, String certName2, boolean autoLogin) {
        this.database.delete("sdp_cert_use_table", null, null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("cert_type", Integer.valueOf(keyType.ordinal()));
        contentValues.put("certname1", certName1);
        contentValues.put("certname2", certName2);
        contentValues.put("automatic_login", Boolean.valueOf(autoLogin));
        insertRow("sdp_cert_use_table", contentValues);
    }
}
