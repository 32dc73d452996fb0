/*
 * Keeps three paged lists of follow relations for the signed-in user, plus a list of user search
 * results. Each list is either replaced by a set method or grown by an addTo method that merges a
 * new page into the current one with plus; both paths first drop the entry that points back at the
 * user's own id. The next page number for each list is read from its next URL, and search results
 * are turned into relation entries when asked.
 */
package com.lorriro.rest.model.relations;

import android.net.Uri;
import android.text.TextUtils;

import com.lorriro.rest.model.me.UserProfile;
import com.lorriro.rest.model.user.User;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: Model object that stores the user's relations: users followed by the user, users
 * following the user, users that want to follow the user, and filtered search results.
 */
public class UserRelationsInfo {
    /**
     * Query parameter read from a next URL; a next value ending in ?page=3 gives "3".
     */
    public static final String RELATIONS_QUERY_PARAMETER = "page";

    private Relations usersFollowedByMe;
    private Relations usersFollowingMe;
    private Relations usersThatWantToFollowMe;
    private List<User> filteredUsers;

    /**
     * Every list starts empty rather than null, so an addTo call can run plus on the current value
     * before any set call.
     */
    public UserRelationsInfo() {
        this.usersFollowedByMe = new Relations();
        this.usersFollowingMe = new Relations();
        this.usersThatWantToFollowMe  = new Relations();
        this.filteredUsers = new ArrayList<>();
    }

    /**
     * Finds the first entry whose id in the given role equals myUserId and removes only that one;
     * later matches stay. After a removal it returns a new Relations whose count is the remaining
     * size and whose next URL is unchanged, so three results with one self entry give a count of
     * 2. With no match it returns the argument itself.
     */
    private Relations filterMyOwnUserOutOf(Relations relations, RelationRole relationRole,
                                           long myUserId) {
        List<Result> results = relations.getResults();
        Result me = null;
        for (Result result : results) {
            if (myUserId == getUserIdWithRole(result, relationRole)) {
                me = result;
                break;
            }
        }
        if (me != null) {
            results.remove(me);
            return new Relations(results.size(), relations.getNext(), results);
        }
        return relations;
    }

    /**
     * Returns "" when relations is null, its next is empty, or parsing throws. Otherwise it
     * returns whatever getQueryParameter yields, which on Android is null when the URL has no page
     * parameter.
     */
    private String getNextUrl(Relations relations) {
        String nextPageNumber = "";
        if (relations!=null && !TextUtils.isEmpty(relations.getNext())) {
            try {
                Uri uri = Uri.parse(relations.getNext());
                nextPageNumber = uri.getQueryParameter(RELATIONS_QUERY_PARAMETER);
            } catch (Exception e) {
                nextPageNumber = "";
            }
        }
        return nextPageNumber;
    }

    private long getUserIdWithRole(Result result, RelationRole relationRole) {
        return relationRole == RelationRole.ORIGIN ? result.getOrigin().getId() :
                result.getTarget().getId();
    }

    /**
     * Followed users are filtered on the TARGET id, and the other two lists on the ORIGIN id.
     */
    public void addToUsersFollowedByMe(Relations relations, long myUserId) {
        Relations filteredRelation = filterMyOwnUserOutOf(relations, RelationRole.TARGET, myUserId);
        this.usersFollowedByMe = this.usersFollowedByMe.plus(filteredRelation);
    }

    public void addToUsersFollowingMe(Relations relations, long myUserId) {
        Relations filteredRelation = filterMyOwnUserOutOf(relations, RelationRole.ORIGIN, myUserId);
        this.usersFollowingMe = this.usersFollowingMe.plus(filteredRelation);
    }

    public void addToUsersThatWantToFollowMe(Relations relations, long myUserId) {
        Relations filteredRelation = filterMyOwnUserOutOf(relations, RelationRole.ORIGIN, myUserId);
        this.usersThatWantToFollowMe = this.usersThatWantToFollowMe.plus(filteredRelation);
    }

    /**
     * Each search hit becomes a Result pairing a new User built from the profile's username with
     * the hit, marked pending when its follow is pending, else confirmed. No search results give
     * an empty list.
     */
    public List<Result> getFilteredRelations(UserProfile userProfile) {
        List<Result> relations = new ArrayList<>();
        for (User user : filteredUsers) {
            User account = new User(userProfile.getUsername());
            State state = user.isFollowingPending() ? State.PENDING : State.CONFIRMED;
            relations.add(new Result(account, user, state.toString()));
        }
        return relations;
    }

    /**
     * Matches the origin username ignoring case and returns the first match, or null when none
     * matches.
     */
    public Result getFollowRequestRelation(String username) {
        List<Result> results = usersThatWantToFollowMe.getResults();
        for (Result result : results) {
            if (result.getOrigin().getUsername().equalsIgnoreCase(username)) {
                return result;
            }
        }
        return null;
    }

    /**
     * REQUESTS_ME_FOLLOW_SOMEONE has no list here and falls through to an empty string.
     */
    public String getNextUrlQueryParameter(Category category) {
        switch (category) {
            case FOLLOWERS:
                return getNextUrl(usersFollowingMe);
            case FOLLOWING:
                return getNextUrl(usersFollowedByMe);
            case REQUESTS_TO_FOLLOW_ME:
                return getNextUrl(usersThatWantToFollowMe);
        }
        return "";
    }

    public Relations getUsersFollowedByMe() {
        return usersFollowedByMe;
    }

    public Relations getUsersFollowingMe() {
        return usersFollowingMe;
    }

    public Relations getUsersThatWantToFollowMe() {
        return usersThatWantToFollowMe;
    }

    /**
     * Unlike getFollowRequestRelation, this compares usernames case-sensitively.
     */
    public boolean isUserFollowingMe(String username) {
        for (Result result : usersFollowingMe.getResults()) {
            if (result.getOrigin().getUsername().equals(username)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to it show up in
     * getFilteredRelations.
     */
    public synchronized void setSearchResults(List<User> searchResults) {
        this.filteredUsers = searchResults;
    }

    /**
     * Set methods replace the current list outright, dropping any pages merged in earlier.
     */
    public void setUsersFollowedByMe(Relations relations, long myUserId) {
        this.usersFollowedByMe = filterMyOwnUserOutOf(relations, RelationRole.TARGET, myUserId);
    }

    public void setUsersFollowingMe(Relations relations, long myUserId) {
        this.usersFollowingMe = filterMyOwnUserOutOf(relations, RelationRole.ORIGIN, myUserId);
    }

    public void setUsersThatWantToFollowMe(Relations relations, long myUserId) {
        this.usersThatWantToFollowMe = filterMyOwnUserOutOf(relations, RelationRole.ORIGIN,
                myUserId);
    }

    public enum RelationRole {
        ORIGIN, TARGET
    }

    /**
     * toString gives the lowercase value that getFilteredRelations stores as the relation state.
     */
    public enum State {
        PENDING("pending"),
        CONFIRMED("confirmed");

        private final String value;

        State(String value) {
            this.value = value;
        }


        @Override
        public String toString() {
            return value;
        }
    }

    public enum Category {
        FOLLOWING,
        FOLLOWERS,
        REQUESTS_TO_FOLLOW_ME,
        REQUESTS_ME_FOLLOW_SOMEONE
    }
}
