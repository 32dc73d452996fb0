package com.urbanairship.iam;

/**
 * Stand-in for Urban Airship's InAppMessage (the Airship push SDK is not served): a message with
 * its display content.
 */
public class InAppMessage {
    private final Object displayContent;

    public InAppMessage(Object displayContent) {
        this.displayContent = displayContent;
    }

    public Object getDisplayContent() {
        return displayContent;
    }

    @Override
    public String toString() {
        return "InAppMessage{displayContent=" + displayContent + "}";
    }
}
