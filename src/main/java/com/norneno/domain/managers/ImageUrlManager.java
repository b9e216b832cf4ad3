/*
 * Builds image base URLs from the stored zone, chain id and branch id, then appends a sales or
 * items folder. The base is built once and cached in a static field shared by all callers until
 * resetPaths clears it.
 */
package com.norneno.domain.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.norneno.data.SharedPrefUtil;
import com.norneno.domain.utility.DomainUtils;

import java.util.Locale;

public class ImageUrlManager {

    /**
     * The zone fills both positions marked 1, the chain id goes to 2 and the branch id to 3,
     * matching the argument order used below.
     */
    private static final String URL_TEMPLATE =
            "https://%1$s.appimages.example/uploads/%1$s/chains/%2$d/images/branches/%3$d/";

    private ImageUrlManager() {
    }

    private static String mainUrl;

    /**
     * Must be called after the stored zone, chain or branch changes, or later URLs keep the old
     * values.
     */
    public static void resetPaths() {
        mainUrl = null;
    }

    //large images on tablets, small ones otherwise
    public static String getSalesImgUrl(@NonNull Context context) {
        String result = getInstanceMainUrl(context);
        result += "sales/";
        boolean isTablet = DomainUtils.isTablet(context);
        // The device check picks the size folder, giving the base followed by sales/large/ or
        // sales/small/.
        result += isTablet ? "large/" : "small/";
        return result;
    }

    public static String getFullFoodImgUrl(@NonNull Context context) {
        String result = getInstanceMainUrl(context);
        //quality not check, it is always high
        result += "items/large/";
        return result;
    }

    private static String getInstanceMainUrl(@NonNull Context context) {
        if (mainUrl == null) {
            mainUrl = createMainUrl(context);
        }
        return mainUrl;
    }

    private static String createMainUrl(@NonNull Context context) {

        String domain = SharedPrefUtil.getZone(context);
        int branchId = SharedPrefUtil.getBranchId(context);
        int chainId = SharedPrefUtil.getChainId(context);

        // The ids are written with Western digits whatever the device's locale, as URLs need.
        return String.format(Locale.US,
                URL_TEMPLATE,
                domain,
                chainId,
                branchId);
    }

}
