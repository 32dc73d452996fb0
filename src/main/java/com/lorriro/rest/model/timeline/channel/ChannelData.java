/*
 * Wraps an Article for a channel card, together with an optional Reason. validate accepts any
 * category and rejects the card only when the article is null.
 */
package com.lorriro.rest.model.timeline.channel;

import com.lorriro.rest.model.InvalidModelException;
import com.lorriro.rest.model.articles.Article;
import com.lorriro.rest.model.timeline.Content;

public class ChannelData implements Content {
    /**
     * Not checked by validate, so getReason may return null.
     */
    private Reason reason;
    private Article content;

    public Article getContent() {
        return content;
    }

    public Reason getReason() {
        return reason;
    }

    @Override
    public void validate(String category) throws InvalidModelException {
        if (content == null) {
            throw new InvalidModelException("content is null");
        }
    }
}
