/*
 * Gson-bound label and id pair attached to channel content; only the label has a getter.
 */
package com.lorriro.rest.model.timeline.channel;

public class Reason {
    private String label;
    private String id;

    public String getLabel() {
        return label;
    }
}
