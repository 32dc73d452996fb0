package com.samsung.android.sdk.healthdata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Samsung Health app on the device, which the Samsung Health SDK connects to (the
 * app and its data service are not available here). It holds what a run sets: whether a connection
 * succeeds or fails with an error code, the read permissions the user has granted and how they
 * answer a permission request, and the records stored for each data type. The SDK stand-in classes
 * read from it.
 */
public final class SamsungHealthDevice {
    /** The error code a connection fails with, or null when connecting succeeds. */
    public static Integer connectionError = null;
    /** Whether the failed connection can be resolved by the user (install, update, enable). */
    public static boolean errorHasResolution = true;
    /** Whether the user grants the permissions that a permission request asks for. */
    public static boolean grantOnRequest = true;

    static final Set<HealthPermissionManager.PermissionKey> granted = new HashSet<>();
    static final Map<String, List<HealthData>> records = new HashMap<>();

    private SamsungHealthDevice() {
    }

    /** Grants a read permission for the data type, as the user would in Samsung Health. */
    public static void grantRead(String dataType) {
        granted.add(new HealthPermissionManager.PermissionKey(dataType, HealthPermissionManager.PermissionType.READ));
    }

    /** Stores a record of the data type. */
    public static void addRecord(String dataType, HealthData data) {
        List<HealthData> list = records.get(dataType);
        if (list == null) {
            list = new ArrayList<>();
            records.put(dataType, list);
        }
        list.add(data);
    }

    /** Back to a device that connects, has no grants, answers requests with a grant and holds no data. */
    public static void reset() {
        connectionError = null;
        errorHasResolution = true;
        grantOnRequest = true;
        granted.clear();
        records.clear();
    }

    static boolean canRead(String dataType) {
        return granted.contains(new HealthPermissionManager.PermissionKey(dataType, HealthPermissionManager.PermissionType.READ));
    }

    static List<HealthData> recordsOf(String dataType) {
        List<HealthData> list = records.get(dataType);
        return list == null ? new ArrayList<HealthData>() : list;
    }
}
