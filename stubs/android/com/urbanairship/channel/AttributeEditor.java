package com.urbanairship.channel;

import com.urbanairship.util.Clock;

import java.util.List;

/**
 * Stand-in for Urban Airship's attribute editor (the Airship push SDK is not served): edits are
 * stamped with the clock's time; a subclass says what is done with them.
 */
public abstract class AttributeEditor {
    protected final Clock clock;

    public AttributeEditor(Clock clock) {
        this.clock = clock;
    }

    public abstract void onApply(List<AttributeMutation> mutations);
}
