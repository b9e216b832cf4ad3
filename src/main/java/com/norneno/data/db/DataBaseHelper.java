/*
 * Opens the app's SQLite database through ORMLite and hands out DAO wrappers for its two tables.
 * Callers obtain the helper through getInstance, then ask it for the settings DAO or the user DAO.
 * Each DAO is built on first request and kept for the life of that helper. Creating the database
 * makes both tables, and any version change drops them and creates them again.
 */
package com.norneno.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norneno.data.db.dto.Setting;
import com.norneno.data.db.dto.User;

import java.sql.SQLException;

/**
 * The app's database: the stored user and the settings that outlast a restart.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "norneno.db";
    private static final int DATABASE_VERSION = 1;

    private static DataBaseHelper instance;

    private final Context context;
    private SettingsDao settingsDao;
    private UserDao userDao;

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * One helper per application object.
     */
    public static synchronized DataBaseHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Any context is first reduced to its application context, so an Activity passed in is
        // never held. A new helper replaces the old one only when that application context
        // differs, and the old helper's cached DAOs go with it.
        if (instance == null || instance.context != appContext) {
            instance = new DataBaseHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, Setting.class);
        } catch (SQLException e) {
            // The overrides cannot throw SQLException, so a failed table creation surfaces as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The third argument ignores errors when a table does not exist. Every stored user and
            // setting is lost before the tables are recreated.
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, Setting.class, true);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        onCreate(database, connectionSource);
    }

    public synchronized SettingsDao getSettingsDao() {
        // Synchronized, so two threads asking at the same time share one SettingsDao.
        if (settingsDao == null) {
            settingsDao = new SettingsDao(getRuntimeExceptionDao(Setting.class));
        }
        return settingsDao;
    }

    public synchronized UserDao getUserDao() {
        if (userDao == null) {
            userDao = new UserDao(getRuntimeExceptionDao(User.class));
        }
        return userDao;
    }
}
