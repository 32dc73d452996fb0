package com.urbanairship.channel;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Urban Airship's tag-group mutation (the Airship push SDK is not served): tags added
 * to and removed from one group.
 */
public class TagGroupsMutation {
    public final String group;
    public final Set<String> added;
    public final Set<String> removed;

    public TagGroupsMutation(String group, Set<String> added, Set<String> removed) {
        this.group = group;
        this.added = added;
        this.removed = removed;
    }

    void apply(Map<String, Set<String>> tagGroups) {
        Set<String> tags = tagGroups.get(group);
        if (tags == null) {
            tags = new HashSet<>();
            tagGroups.put(group, tags);
        }
        tags.removeAll(removed);
        tags.addAll(added);
    }
}
