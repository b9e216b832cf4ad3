/*
 * Reads and writes one private preferences file. It holds the chosen chain, branch and district,
 * the country's zone, currency and cost format, the user id, the saved app version and two flags.
 * Every accessor opens the same file through getPrefs. Writes use apply, so the in-memory values
 * change at once and the disk write happens later. A write that changes the chain, the branch or
 * the country data also resets ImageUrlManager's paths. Country writes and clearing also reset
 * CostFormatUtility's format.
 */
package com.norneno.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.norneno.data.dto.locations.Country;
import com.norneno.domain.managers.ImageUrlManager;
import com.norneno.domain.utility.CostFormatUtility;

/**
 * Preferences of the chosen location and the values that go with it. Ids are -1 while nothing is
 * chosen and the user id is 0 while unknown.
 */
public class SharedPrefUtil {

    private static final String PREFS_NAME = "location_settings";

    private static final String KEY_CHAIN_ID = "chain_id";
    private static final String KEY_BRANCH_ID = "branch_id";
    private static final String KEY_DISTRICT_ID = "district_id";
    private static final String KEY_ZONE = "zone";
    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_COST_FORMAT = "cost_format";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_FORCE_UPDATE_LOCATION = "force_update_location";
    private static final String KEY_DIALOG_SAVE_LOCATION = "dialog_save_location";

    private SharedPrefUtil() {
    }

    /**
     * Android returns one shared SharedPreferences object per name within a process. Reopening it
     * on every call is therefore cheap, and every caller sees the same state.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getChainId(Context context) {
        return getPrefs(context).getInt(KEY_CHAIN_ID, -1);
    }

    public static void saveChainId(Context context, int chainId) {
        getPrefs(context).edit().putInt(KEY_CHAIN_ID, chainId).apply();
        // By this point apply has already updated the in-memory value. Anything that reads these
        // preferences right after the reset sees the new chain id.
        ImageUrlManager.resetPaths();
    }

    public static int getBranchId(Context context) {
        return getPrefs(context).getInt(KEY_BRANCH_ID, -1);
    }

    public static void saveBranchId(Context context, int branchId) {
        getPrefs(context).edit().putInt(KEY_BRANCH_ID, branchId).apply();
        ImageUrlManager.resetPaths();
    }

    public static int getDistrictId(Context context) {
        return getPrefs(context).getInt(KEY_DISTRICT_ID, -1);
    }

    public static void saveDistrictId(Context context, int districtId) {
        // Unlike the chain and branch writes, saving the district leaves ImageUrlManager's paths
        // untouched.
        getPrefs(context).edit().putInt(KEY_DISTRICT_ID, districtId).apply();
    }

    public static String getZone(Context context) {
        return getPrefs(context).getString(KEY_ZONE, "");
    }

    public static String getCurrency(Context context) {
        return getPrefs(context).getString(KEY_CURRENCY, "");
    }

    public static String getCostFormat(Context context) {
        // Falls back to "p" when no country has been saved, or after clearLocationAndSettings has
        // removed the key.
        return getPrefs(context).getString(KEY_COST_FORMAT, "p");
    }

    /**
     * Stores the country's zone, currency and cost format; the cached image paths and cost format
     * are rebuilt from them on next use.
     */
    public static void saveCountryData(Context context, Country country) {
        // All three country values go through one editor, so they change together in memory before
        // either cache is reset.
        getPrefs(context).edit()
                .putString(KEY_ZONE, country.getZone())
                .putString(KEY_CURRENCY, country.getCurrency())
                .putString(KEY_COST_FORMAT, country.getCostFormat())
                .apply();
        ImageUrlManager.resetPaths();
        CostFormatUtility.resetFormat();
    }

    public static int getUserId(Context context) {
        // NorneNoRequestInterceptor sends this value with every request. It reads 0 until
        // saveUserId stores an id.
        return getPrefs(context).getInt(KEY_USER_ID, 0);
    }

    public static void saveUserId(Context context, int userId) {
        getPrefs(context).edit().putInt(KEY_USER_ID, userId).apply();
    }

    public static int getSavedAppVersion(Context context) {
        // Returns 0 until updateVersionApp first stores a version code.
        return getPrefs(context).getInt(KEY_APP_VERSION, 0);
    }

    public static void updateVersionApp(Context context, int versionCode) {
        getPrefs(context).edit().putInt(KEY_APP_VERSION, versionCode).apply();
    }

    public static boolean isNeedForceUpdateLocation(Context context) {
        return getPrefs(context).getBoolean(KEY_FORCE_UPDATE_LOCATION, false);
    }

    public static void setNeedForceUpdateLocation(Context context, boolean isNeed) {
        getPrefs(context).edit().putBoolean(KEY_FORCE_UPDATE_LOCATION, isNeed).apply();
    }

    public static boolean isNeedDialogSaveLocation(Context context) {
        // Defaults to true, so the dialog is wanted until setDialogSaveLocationShown stores false.
        // clearLocationAndSettings does not remove this key.
        return getPrefs(context).getBoolean(KEY_DIALOG_SAVE_LOCATION, true);
    }

    /**
     * Marks the save-location dialog as shown, so it is not asked for again.
     */
    public static void setDialogSaveLocationShown(Context context) {
        getPrefs(context).edit().putBoolean(KEY_DIALOG_SAVE_LOCATION, false).apply();
    }

    /**
     * Forgets the chosen location, the country settings and the forced-update flag.
     */
    public static void clearLocationAndSettings(Context context) {
        // Only these keys are removed. The user id, the saved app version and the save-location
        // dialog flag survive the reset.
        getPrefs(context).edit()
                .remove(KEY_CHAIN_ID)
                .remove(KEY_BRANCH_ID)
                .remove(KEY_DISTRICT_ID)
                .remove(KEY_ZONE)
                .remove(KEY_CURRENCY)
                .remove(KEY_COST_FORMAT)
                .remove(KEY_FORCE_UPDATE_LOCATION)
                .apply();
        ImageUrlManager.resetPaths();
        CostFormatUtility.resetFormat();
    }
}
