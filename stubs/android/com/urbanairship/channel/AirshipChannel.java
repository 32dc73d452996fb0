package com.urbanairship.channel;

import com.urbanairship.PrivacyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Urban Airship's channel (the Airship push SDK is not served): this device's
 * registration, with its tag groups and attributes. Edits wait in the pending lists until the
 * registration is updated; the stand-in keeps them here instead of sending them.
 */
public class AirshipChannel {
    /** When set, the "device" tag group belongs to the channel's registration alone. */
    public boolean channelTagRegistrationEnabled;
    public final PrivacyManager privacyManager;
    public final List<TagGroupsMutation> pendingTagGroupMutations = new CopyOnWriteArrayList<>();
    public final List<AttributeMutation> pendingAttributeMutations = new CopyOnWriteArrayList<>();

    private final Map<String, Set<String>> tagGroups = new HashMap<>();
    private final Map<String, Object> attributes = new HashMap<>();
    private String id;

    public AirshipChannel(PrivacyManager privacyManager) {
        this.privacyManager = privacyManager;
    }

    /** The channel's id; null until the first registration. */
    public synchronized String getId() {
        return id;
    }

    /** Registers the channel if needed and applies the pending edits, in order. */
    public synchronized void updateRegistration() {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        for (TagGroupsMutation mutation : pendingTagGroupMutations) {
            mutation.apply(tagGroups);
            pendingTagGroupMutations.remove(mutation);
        }
        for (AttributeMutation mutation : pendingAttributeMutations) {
            mutation.apply(attributes);
            pendingAttributeMutations.remove(mutation);
        }
    }

    public synchronized Map<String, Set<String>> getTagGroups() {
        return tagGroups;
    }

    public synchronized Map<String, Object> getAttributes() {
        return attributes;
    }
}
