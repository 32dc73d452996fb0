/*
 * Generic timeline entry that Gson fills from JSON keys such as content, content_identifier and
 * the two dates, keeping the payload as a loose map of values. The user, likes and latest-comments
 * parts are stubs: their getters return null or an empty list, and their setters discard the
 * argument. Entries order by id through compareTo.
 */
package com.lorriro.rest.model.timeline;

import com.lorriro.rest.model.ModelObject;
import com.lorriro.rest.model.timeline.entry.comments.Comment;
import com.lorriro.rest.model.user.User;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.threeten.bp.ZonedDateTime;

import com.google.gson.annotations.SerializedName;

/**
 * @Description: A class that contains timeline entry data for other categories that have no object
 * class
 */
public class DefaultTimelineEntry extends ResultBase implements TimelineElement {

    private String category;

    /**
     * Always null here, so no user can be read from this entry.
     */
    public User getUser() {
        return null;
    }

    @SerializedName(value = "comments_count")
    private int commentsCount;

    public List<Comment> getCommentsLatest() {
        return Collections.emptyList();
    }

    public void setCommentsLatest(List<Comment> commentsLatest) {
    }

    /**
     * Starts as an empty map, so getContent returns a map even when the JSON has no content key.
     */
    @SerializedName(value = "content")
    private Map<String, Object> content = new HashMap<>();

    @SerializedName(value = "content_identifier")
    private String contentIdentifier;

    /**
     * Neither this nor contentIdentifier has a setter; they are set only by the four-argument
     * constructor or by deserialization.
     */
    @SerializedName(value = "date_displayed")
    private ZonedDateTime dateDisplayed;

    @SerializedName(value = "date_shared")
    private ZonedDateTime dateShared;

    private long id;

    public Likes getLikes() {
        return null;
    }

    public void setLikes(Likes likes) {
    }

    public DefaultTimelineEntry() {
        super();
    }

    /**
     * Sets only the id; category, identifier and dates stay null, and content stays an empty map.
     */
    public DefaultTimelineEntry(long id) {
        this.id = id;
    }

    public DefaultTimelineEntry(long id, String category, String contentIdentifier, ZonedDateTime dateDisplayed) {
        this.id = id;
        this.category = category;
        this.contentIdentifier = contentIdentifier;
        this.dateDisplayed = dateDisplayed;
    }

    public String getCategory() {
        return category;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    public String getContentIdentifier() {
        return contentIdentifier;
    }

    public ZonedDateTime getDateDisplayed() {
        return dateDisplayed;
    }

    public ZonedDateTime getDateShared() {
        return dateShared;
    }

    public long getId() {
        return id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setContent(Map<String, Object> content) {
        this.content = content;
    }

    public void setDateShared(ZonedDateTime dateShared) {
        this.dateShared = dateShared;
    }

    /**
     * Casts the argument, so comparing with a ModelObject that is not a DefaultTimelineEntry
     * throws ClassCastException; the ordering itself comes from compareIds.
     */
    @Override
    public int compareTo(ModelObject modelObject) {
        return super.compareIds(this.getId(),((DefaultTimelineEntry) modelObject).getId());
    }
}
