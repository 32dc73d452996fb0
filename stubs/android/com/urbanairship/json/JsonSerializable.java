package com.urbanairship.json;

/**
 * Stand-in for Urban Airship's JsonSerializable (the Airship push SDK is not served): a value that
 * can be given as JSON.
 */
public interface JsonSerializable {
    JsonValue toJsonValue();
}
