package com.urbanairship.channel;

import java.util.List;

/**
 * Stand-in for Urban Airship's tag-group editor (the Airship push SDK is not served): a subclass
 * says which groups may change and what is done with the edits.
 */
public abstract class TagGroupsEditor {

    public abstract boolean allowTagGroupChange(String tagGroup);

    public abstract void onApply(List<TagGroupsMutation> mutations);
}
