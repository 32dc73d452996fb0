/*
 * Caches icon records in four separate SharedPreferences stores, one per IconType, each holding
 * JSON-serialized Result entries next to a last-modified string. saveIcons wipes a type's store,
 * then writes that timestamp and every icon in a single commit. getIcon parses one entry back by
 * key. getIconKey decides which Result field keys an icon, and getPreferences decides which store
 * a type uses. Because the last-modified entry sits in the same store as the icons, hasIcon counts
 * it too.
 */
package com.lorriro.rest.model.icons;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import json.JsonHelper;

/**
 * Stores icons info locally for future use
 */
public class IconsInfo {

    /**
     * Each value selects both the preferences store and the Result field used as the key for an
     * icon.
     */
    public enum IconType {
        TRACKER,
        DATAFORMAT,
        METRIC,
        GLOBAL
    }

    private static final String STORAGE_NAME_ICONS_TRACKERS = "icons_trackers";
    private static final String STORAGE_NAME_ICONS_DATAFORMATS = "icons_dataformats";
    private static final String STORAGE_NAME_ICONS_METRICS = "icons_metrics";
    private static final String STORAGE_NAME_ICONS_GLOBAL = "icons_globals";

    /**
     * This entry lives in the same map as the icon entries, so it shares their key space.
     */
    private static final String LAST_MODIFIED = "last_modified";

    private SharedPreferences prefsTrackers;
    private SharedPreferences prefsDataformats;
    private SharedPreferences prefsMetrics;
    private SharedPreferences prefsGlobals;

    public IconsInfo(Context context) {
        prefsGlobals = context.getSharedPreferences(STORAGE_NAME_ICONS_GLOBAL, Context.MODE_PRIVATE);
        prefsDataformats = context.getSharedPreferences(STORAGE_NAME_ICONS_DATAFORMATS, Context.MODE_PRIVATE);
        prefsMetrics = context.getSharedPreferences(STORAGE_NAME_ICONS_METRICS, Context.MODE_PRIVATE);
        prefsTrackers = context.getSharedPreferences(STORAGE_NAME_ICONS_TRACKERS, Context.MODE_PRIVATE);
    }

    /**
     * Maps the type to the field that keys the icon: TRACKER uses getTracker, DATAFORMAT
     * getDataformat, METRIC getMetric and GLOBAL getId. It returns null only when iconType is
     * null.
     */
    private String getIconKey(IconType iconType, Result icon) {
        if(iconType == IconType.TRACKER) return  icon.getTracker();
        if(iconType == IconType.DATAFORMAT) return  icon.getDataformat();
        if(iconType == IconType.METRIC) return  icon.getMetric();
        if(iconType == IconType.GLOBAL) return  icon.getId();
        return null;
    }

    /**
     * Any type not matched above, including null, falls through to the global store.
     */
    private SharedPreferences getPreferences(IconType iconType) {
        if(iconType == IconType.DATAFORMAT) return prefsDataformats;
        if(iconType == IconType.METRIC) return prefsMetrics;
        if(iconType == IconType.TRACKER) return prefsTrackers;
        return prefsGlobals;
    }

    /**
     * Clears the stored locally info
     */
    public void clear() {
        clear(IconType.TRACKER);
        clear(IconType.DATAFORMAT);
        clear(IconType.METRIC);
        clear(IconType.GLOBAL);
    }

    /**
     * @return the icon stored under that key, null if not found or unreadable
     */
    public Result getIcon(IconType iconType, String key) {
        // A missing key passes null to fromJson. Any exception from the lookup or the parse is
        // swallowed and null is returned.
        try {
            SharedPreferences prefs = getPreferences(iconType);
            String value = prefs.getString(key, null);
            return JsonHelper.getInstance().fromJson(value, Result.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return the stored locally lastModified info
     */
    public String getLastModified(IconType iconType) {
        SharedPreferences prefs = getPreferences(iconType);
        // Returns "" when nothing has been saved for this type.
        return (String) prefs.getString(LAST_MODIFIED, "");
    }

    public boolean hasIcon(IconType iconType) {
        SharedPreferences prefs = getPreferences(iconType);
        // getAll includes the LAST_MODIFIED entry. For example, saveIcons(TRACKER, empty list,
        // "x") leaves one entry, so this returns true.
        return prefs.getAll().size() > 0;
    }

    public void saveIcons(IconType iconType, List<Result> icons, String lastModified) {
        // Clearing first drops icons that are absent from the new list. This runs its own commit,
        // so the store is empty between the two commits.
        clear(iconType);
        SharedPreferences.Editor editor = getPreferences(iconType).edit();

        editor.putString(LAST_MODIFIED, lastModified);
        for (Result icon : icons) {
            // If two icons map to the same key, only the later one remains.
            editor.putString(getIconKey(iconType, icon), JsonHelper.getInstance().toJson(icon));
        }
        // commit writes synchronously, and its boolean success result is ignored here.
        editor.commit();
    }

    public void clear(IconType iconType) {
        SharedPreferences prefs = getPreferences(iconType);
        // Removes every entry, LAST_MODIFIED included, and blocks until the write finishes.
        prefs.edit().clear().commit();
    }
}
