package com.samsung.android.sdk.healthdata;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Stand-in for the Samsung Health SDK's permission manager (the SDK is not served): which read or
 * write permissions the user has granted, as {@link SamsungHealthDevice} holds them, and a request
 * that the user answers as {@link SamsungHealthDevice#grantOnRequest} says.
 */
public class HealthPermissionManager {
    public enum PermissionType {
        READ,
        WRITE
    }

    public static class PermissionKey {
        private final String dataType;
        private final PermissionType permissionType;

        public PermissionKey(String dataType, PermissionType permissionType) {
            this.dataType = dataType;
            this.permissionType = permissionType;
        }

        public String getDataType() {
            return dataType;
        }

        public PermissionType getPermissionType() {
            return permissionType;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof PermissionKey)) {
                return false;
            }
            PermissionKey key = (PermissionKey) other;
            return Objects.equals(dataType, key.dataType) && permissionType == key.permissionType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(dataType, permissionType);
        }

        @Override
        public String toString() {
            return dataType + ":" + permissionType;
        }
    }

    public static class PermissionResult extends HealthResultHolder.BaseResult {
        private final HashMap<PermissionKey, Boolean> resultMap;

        PermissionResult(HashMap<PermissionKey, Boolean> resultMap) {
            super(resultMap.size());
            this.resultMap = resultMap;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return resultMap;
        }
    }

    private final HealthDataStore store;

    public HealthPermissionManager(HealthDataStore store) {
        this.store = store;
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        return answer(keys);
    }

    /**
     * The activity argument is ignored and no permission screen is shown, and the result is ready
     * as soon as it is returned. This differs from the Samsung Health SDK, where the request opens
     * Samsung Health's permission screen and the result arrives after the user answers.
     */
    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys, Activity activity) {
        HashMap<PermissionKey, Boolean> answer = answer(keys);
        if (SamsungHealthDevice.grantOnRequest) {
            SamsungHealthDevice.granted.addAll(keys);
            answer = answer(keys);
        }
        return new HealthResultHolder.Ready<>(new PermissionResult(answer));
    }

    private HashMap<PermissionKey, Boolean> answer(Set<PermissionKey> keys) {
        if (keys == null || keys.isEmpty()) {
            throw new IllegalArgumentException("The input argument has no items");
        }
        store.checkConnected();
        HashMap<PermissionKey, Boolean> result = new HashMap<>();
        for (PermissionKey key : keys) {
            result.put(key, SamsungHealthDevice.granted.contains(key));
        }
        return result;
    }
}
