/*
 * Holds the timeline shown to the user and offers static helpers that turn raw server entries into
 * typed card data and display values. sanitizeTimeline keeps only entries whose category is in
 * SUPPORTED_CATEGORIES. parseTimelineContent converts each entry's raw content map into
 * category-specific data and drops entries that fail validation. The instance keeps the current
 * timeline, the entry being expanded, the last merged page and FTE data. addMoreTimeline appends a
 * fetched page and records it in newResults until clearNewResults is called.
 */
package com.lorriro.rest.model.timeline;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.allianz.wellness.R;
import com.lorriro.rest.model.InvalidModelException;
import com.lorriro.rest.model.data.dataformats.DataFormat;
import com.lorriro.rest.model.me.UserProfile;
import com.lorriro.rest.model.timeline.lanmetix.ActionPlanData;
import com.lorriro.rest.model.timeline.challenge.ChallengeData;
import com.lorriro.rest.model.timeline.channel.ChannelData;
import com.lorriro.rest.model.timeline.datapoint.DataPointData;
import com.lorriro.rest.model.timeline.datapoint.PathValues;
import com.lorriro.rest.model.timeline.datapoint.checkin.DataPointCheckinData;
import com.lorriro.rest.model.timeline.datapoint.sleep.DataPointSleepData;
import com.lorriro.rest.model.timeline.entry.comments.Comment;
import com.lorriro.rest.model.timeline.fte.FTEData;
import com.lorriro.rest.model.timeline.fte.FTEEnum;
import com.lorriro.rest.model.timeline.insight.InsightData;
import com.lorriro.rest.model.timeline.journeyplans.JourneyPlanData;
import com.lorriro.rest.model.timeline.journeyplans.JourneyPlanDone;
import com.lorriro.rest.model.timeline.metric.MetricSummaryData;
import com.lorriro.rest.model.timeline.questionnaire.QuestionnaireData;
import com.lorriro.rest.model.timeline.quiz.Choice;
import com.lorriro.rest.model.timeline.quiz.QuizData;
import com.lorriro.rest.model.timeline.score.ScoreData;
import com.lorriro.rest.model.timeline.welcome.WelcomeData;
import com.lorriro.rest.model.user.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.UiUtils;
import logging.Logger;
import v4.ErrorFormatter;

/**
 * Data holder for all timeline related operations.
 **/
public class TimelineInfo {
	public static final int FILTER_TIMELINE = 0;
	public static final int FILTER_YOUR_ACTIVITY = 1;
	public static final int FILTER_FOLLOWING = 2;

	/**
	 * Name of the query parameter that getNextUrlQueryParameter reads from the timeline's
	 * next-page URL.
	 */
	public static final String TIMELINE_QUERY_PARAMETER = "to_date";

	/**
	 * Each constant carries its wire string, which toString returns instead of the constant name,
	 * e.g. NEW_TO_TRACKING.toString() gives "new_to_tracking".
	 */
	public enum StickyLinks {
		NEW_TO_TRACKING("new_to_tracking"), USES_TRACKER("uses_tracker"), FIND_FRIENDS("find_friends"), ASSESSMENT("assessment"), ASSESSMENT_RESULTS("assessment_results"), EXTERNAL_LINK("external_link");

		private String name;

		StickyLinks(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}


	/**
	 * Same pattern as StickyLinks: toString yields the lowercase wire value, e.g. ACTION_PLAN
	 * gives "actionplan".
	 */
	public enum StickyTarget {
		CHALLENGE("challenge"), ACTION_PLAN("actionplan"), CLIENT_LINK("client_link"), CONTENT("content"), CAMPAIGN("campaign");

		private String name;

		StickyTarget(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	// List only supported categories here
	private static final Category[] SUPPORTED_CATEGORIES = new Category[] {
			Category.WELCOME,
			Category.DATA_POINT,
			Category.INSIGHT,
			Category.FACT,
			Category.METRIC_SUMMARY_BASIC,
			Category.METRIC_SUMMARY_FOOD,
			Category.METRIC_SUMMARY_TOD,
			Category.CHALLENGE_JOIN,
			Category.CHALLENGE_OVERTAKEN,
			Category.CHALLENGE_OVERTAKEN_BY,
			Category.CHALLENGE_ROUND_END,
			Category.CHALLENGE_ROUND_SUMMARY,
			Category.CHALLENGE_ROUND_METRIC,
			Category.ACTION_PLAN_FIRST_TASK_COMPLETE,
			Category.ACTION_PLAN_LEVEL_COMPLETE,
			Category.ACTION_PLAN_COMPLETE,
			Category.ACTION_PLAN_HABIT_COMPLETE,
			Category.ACTION_PLAN_SUMMARY,
			Category.SCORE_DECREASE,
			Category.SCORE_INCREASE,
			Category.SCORE_LEVEL_UP,
			Category.JOURNEY_PLAN_TODO,
			Category.JOURNEY_PLAN_DONE,
			Category.CHANNEL,
			Category.QUIZ,
			Category.QUESTIONNAIRE
	};

	private DefaultTimelineEntry timelineExpandedEntry;

	/**
	 * Starts as an empty Timeline rather than null, so the null branch in addMoreTimeline is only
	 * reached after setTimeline(null).
	 */
	private Timeline timeline = new Timeline();

	/**
	 * The results of the most recently merged page, kept until clearNewResults sets it back to
	 * null.
	 */
	private List<DefaultTimelineEntry> newResults;

	/**
	 * Only stored and returned here; addFTEDataResult works from its own argument, not from this
	 * field.
	 */
	private FTEData fteData;

	public static void doLike(DefaultTimelineEntry entry, UserProfile userProfile) {
		if(entry != null && userProfile != null) {
			// A missing Likes object is created first so the current user can be added to it.
			if(entry.getLikes() == null) {
				entry.setLikes(new Likes());
			}
			final User currentUser = new User(userProfile);
			entry.getLikes().addUser(currentUser, true);
		}
	}

	public static void doUnLike(DefaultTimelineEntry entry, UserProfile userProfile) {
		// Without an existing Likes object there is nothing to remove, so the call does nothing.
		if(entry != null && entry.getLikes() != null && userProfile != null) {
			entry.getLikes().removeUser(userProfile.getId(), true);
		}
	}

	public static int getCommentsCount(DefaultTimelineEntry entry) {
		if(entry == null) {
			return 0;
		}
		return entry.getCommentsCount();
	}

	public static Comment getLastComment(DefaultTimelineEntry entry) {
		// Returns the last element of the latest-comments list; after setCommentsData that list
		// holds a single comment, so this is that comment.
		if(entry == null || entry.getCommentsLatest() == null || entry.getCommentsLatest().isEmpty()) {
			return null;
		} else {
			return entry.getCommentsLatest().get(entry.getCommentsLatest().size()-1);
		}
	}

	public static long getLikesCount(DefaultTimelineEntry timelineEntry) {
		// If card is not yet shared: count = 0
		if(timelineEntry == null || timelineEntry.getLikes() == null || !isShared(timelineEntry)) {
			return 0;
		} else {
			return timelineEntry.getLikes().getTotalCount();
		}
	}

	/**
	 * Works on a copy, so the caller's list is not changed, and removes only the first user whose
	 * id matches. Example: ids [5, 7, 5] with userId 5 give [7, 5].
	 */
	public static List<User> getLikesFilteringId(List<User> likeUsers, final long userId) {
		if(likeUsers == null || likeUsers.isEmpty()) {
			return Collections.emptyList();
		}
		List<User> filteredUsers = new ArrayList<User>();
		filteredUsers.addAll(likeUsers);
		User currentUser = null;
		final int totalCount = likeUsers.size();
		for(int i = 0; i < totalCount; i++) {
			if(userId == likeUsers.get(i).getId()) {
				currentUser = likeUsers.get(i);
				break;
			}
		}
		if(currentUser != null) {
			filteredUsers.remove(currentUser);
		}
		return filteredUsers;
	}

	public static String getOwnerDisplayName(DefaultTimelineEntry timelineEntry) {
		// Assumes both the entry and its user are non-null; there is no guard here.
		return timelineEntry.getUser().getDisplayName();
	}

	/**
	 * Picks a message by whether the current user liked the entry and by the total count. Liked by
	 * me with 2 likes gives "me and another" with the other user's name: users[1] if users[0] is
	 * the logged-in user, else users[0]. Not liked by me with 5 likes gives users[0]'s name and 4
	 * others. Any exception, such as a users list shorter than the count, is logged and yields an
	 * empty string.
	 */
	public static String getTimelineEntryLikesText(Context context, DefaultTimelineEntry timelineEntry, long userLoggedId) {
		if(context == null || timelineEntry == null || timelineEntry.getLikes() == null) {
			return "";
		}
		// Goes through getLikesCount, so an entry that is not shared always yields an empty
		// string.
		long likesCount = getLikesCount(timelineEntry);
		if(likesCount == 0) {
			return "";
		}
		try {
			List<User> users = timelineEntry.getLikes().getUsers();
			boolean isCurrentUserLike = isLikedByUser(timelineEntry);
			long othersCount = likesCount - 1;
			return isCurrentUserLike ?
					othersCount == 0 ? context.getString(R.string.timeline_entry_likes_me_only) :
							othersCount == 1 ?
									context.getString(R.string.timeline_entry_likes_me_and_another,
											(users.get(0).getId() == userLoggedId ? users.get(1) : users.get(0)).getDisplayName()) :
											context.getString(R.string.timeline_entry_likes_me_and_more, othersCount)
					:
					likesCount == 1 ?
							context.getString(R.string.timeline_entry_likes_one_user, users.get(0).getDisplayName()) :
							likesCount == 2 ?
									context.getString(R.string.timeline_entry_likes_two_users, users.get(0).getDisplayName(), users.get(1).getDisplayName()) :
									context.getString(R.string.timeline_entry_likes_more_users, users.get(0).getDisplayName(), othersCount);
		} catch(Exception e) {
			Logger.error(ErrorFormatter.format(e, new StringBuilder("Error obtaining likes display text: ")));
			return "";
		}
	}

	public static Choice getUserChoice(QuizData quizData) {
		if(quizData == null) {
			return null;
		}
		List<Choice> choices = quizData.getChoices();
		if(choices == null || choices.isEmpty()) {
			return null;
		}
		// The selected choice is the one whose id equals the stored userChoiceId; null if none
		// matches.
		for(Choice choice : choices) {
			if(choice.getId().equals(quizData.getUserChoiceId())) {
				return choice;
			}
		}
		return null;
	}

	public static boolean isActionPlanCard(String category) {
		// The category predicates compare raw category strings against Category values, so a null
		// category is false for each of them.
		return Category.ACTION_PLAN_COMPLETE.getValue().equals(category) || Category.ACTION_PLAN_FIRST_TASK_COMPLETE.getValue().equals(category)
				|| Category.ACTION_PLAN_LEVEL_COMPLETE.getValue().equals(category) || Category.ACTION_PLAN_HABIT_COMPLETE.getValue().equals(category)
				|| Category.ACTION_PLAN_SUMMARY.getValue().equals(category);
	}

	public static boolean isAggregationCard(String category) {
		return Category.METRIC_SUMMARY_BASIC.getValue().equals(category) || Category.METRIC_SUMMARY_FOOD.getValue().equals(category)
				|| Category.METRIC_SUMMARY_TOD.getValue().equals(category);
	}

	public static boolean isChallengeCard(String category) {
		return Category.CHALLENGE_JOIN.getValue().equals(category) || Category.CHALLENGE_OVERTAKEN.getValue().equals(category) ||
				Category.CHALLENGE_OVERTAKEN_BY.getValue().equals(category) || Category.CHALLENGE_ROUND_END.getValue().equals(category) || Category.CHALLENGE_ROUND_METRIC.getValue().equals(category) ||
				Category.CHALLENGE_ROUND_SUMMARY.getValue().equals(category);
	}

	public static boolean isChannelCard(String category) {
		return Category.CHANNEL.getValue().equals(category);
	}

	public static boolean isDatapointCard(String category) {
		return Category.DATA_POINT.getValue().equals(category);
	}

	/**
	 * Check-in data points always count as map cards; other data points need at least one location
	 * in the PathValues built by parseDataPointContents.
	 */
	public static boolean isDatapointWithMapCard(DefaultTimelineEntry timelineEntry) {
		if(timelineEntry == null || timelineEntry.getDataPointData() == null) {
			return false;
		}
		DataPointData data = timelineEntry.getDataPointData();
		if("checkin".equals(data.getDataformat())) {
			return true;
		}
		PathValues pathValue = data.getPathValues();
		if(pathValue == null || pathValue.getLocations() == null || pathValue.getLocations().isEmpty()) {
			return false;
		}
		return true;
	}

	public static boolean isFromAnotherUser(DefaultTimelineEntry timelineEntry) {
		// Any attached user marks the entry as someone else's; entries of the current user are
		// expected to carry no user object.
		return (timelineEntry != null && timelineEntry.getUser() != null);
	}

	public static boolean isInsightOrFactCard(String category) {
		return Category.INSIGHT.getValue().equals(category) || Category.FACT.getValue().equals(category);
	}

	public static boolean isJourneyPlanDoneCard(String category) {
		return Category.JOURNEY_PLAN_DONE.getValue().equals(category);
	}

	public static boolean isJourneyPlanToDoCard(String category) {
		return Category.JOURNEY_PLAN_TODO.getValue().equals(category);
	}

	public static boolean isLikedByUser(DefaultTimelineEntry timelineEntry) {
		if(timelineEntry == null || timelineEntry.getLikes() == null) {
			return false;
		}
		return timelineEntry.getLikes().getHasLiked();
	}

	public static boolean isMyComment(Comment comment) {
		// Follows the same convention as isFromAnotherUser: a comment with no user is treated as
		// the current user's own.
		return comment != null && comment.getUser() == null;
	}

	public static boolean isQuizCard(String category) {
		return Category.QUIZ.getValue().equals(category);
	}

	public static boolean isRepost(DefaultTimelineEntry timelineEntry) {
		return (timelineEntry != null && Category.REPOST.getValue().equals(timelineEntry.getCategory()));
	}

	public static boolean isScoreCard(String category) {
		return Category.SCORE_LEVEL_UP.getValue().equals(category) || Category.SCORE_INCREASE.getValue().equals(category) || Category.SCORE_DECREASE.getValue().equals(category);
	}

	public static boolean isShared(DefaultTimelineEntry timelineEntry) {
		return (timelineEntry != null && timelineEntry.getDateShared() != null);
	}

	/**
	 * Dispatches on category to build the matching typed data. Each branch except score and
	 * questionnaire also calls validate. A category with no branch passes through without typed
	 * data.
	 */
	private static void parse(DefaultTimelineEntry entry) throws InvalidModelException {
		String category = entry.getCategory();
		Map<String, Object> content = entry.getContent();
		if(category == null) {
			// A missing category is the one case that fails before any content is read.
			throw new InvalidModelException("category is null");
		} else if(Category.WELCOME.getValue().equals(category)) {
			WelcomeData welcomeData = UiUtils.parseModel(content, WelcomeData.class);
			welcomeData.validate(category);
			entry.setWelcomeData(welcomeData);
		} else if(Category.DATA_POINT.getValue().equals(category)) {
			DataPointData dataPointData = UiUtils.parseModel(content, DataPointData.class);
			dataPointData.validate(category);
			parseDataPointContents(entry, dataPointData);
		} else if(isAggregationCard(category)) {
			MetricSummaryData metricSummaryData = UiUtils.parseModel(content, MetricSummaryData.class);
			metricSummaryData.validate(category);
			entry.setMetricSummaryData(metricSummaryData);
		} else if(Category.CHANNEL.getValue().equals(category)) {
			ChannelData channelData = UiUtils.parseModel(content, ChannelData.class);
			channelData.validate(category);
			entry.setChannelData(channelData);
		} else if(isInsightOrFactCard(category)) {
			InsightData insightData = UiUtils.parseModel(content, InsightData.class);
			insightData.validate(category);
			entry.setInsightData(insightData);
		} else if(isChallengeCard(category)) {
			ChallengeData challengeData = UiUtils.parseModel(content, ChallengeData.class);
			challengeData.validate(category);
			entry.setChallengeData(challengeData);
		} else if(isActionPlanCard(category)) {
			ActionPlanData actionPlanData = UiUtils.parseModel(content, ActionPlanData.class);
			actionPlanData.validate(category);
			entry.setActionPlanData(actionPlanData);
		} else if(isScoreCard(category)) {
			ScoreData scoreData = UiUtils.parseModel(content, ScoreData.class);
			entry.setScoreData(scoreData);
		} else if(isQuizCard(category)) {
			QuizData quizData = UiUtils.parseModel(content, QuizData.class);
			quizData.validate(category);
			entry.setQuizData(quizData);
		} else if(Category.QUESTIONNAIRE.getValue().equals(category)) {
			QuestionnaireData questionnaireData = UiUtils.parseModel(content, QuestionnaireData.class);
			entry.setQuestionnaireData(questionnaireData);
		} else if(isJourneyPlanToDoCard(category)) {
			JourneyPlanData journeyPlanData = UiUtils.parseModel(content, JourneyPlanData.class);
			journeyPlanData.validate(category);
			entry.setJourneyPlanData(journeyPlanData);
		} else if(isJourneyPlanDoneCard(category)) {
			JourneyPlanDone journeyPlanDone = UiUtils.parseModel(content, JourneyPlanDone.class);
			journeyPlanDone.validate(category);
			entry.setJourneyPlanDone(journeyPlanDone);
		}
		// Runs only when nothing above threw, so a failed entry keeps its raw map. After a
		// successful parse the raw content is gone, so a second parse has nothing to work from.
		entry.setContent(null);
	}

	private static void parseDataPointContents(DefaultTimelineEntry entry, DataPointData dataPointData) {
		String dataFormat = dataPointData.getDataformat();
		DataPointSleepData dataPointSleepData = null;
		// Check-in points move their data into DataPointCheckinData and drop metrics. Sleep points
		// parse metrics into sleep data. All other formats convert the path into PathValues.
		if("checkin".equals(dataFormat)) {
			entry.setDataPointCheckinData(DataPointCheckinData.extractFrom(dataPointData));
			dataPointData.setMetrics(null);
		} else if(DataFormat.fromString(dataFormat) == DataFormat.SLEEP) {
			try {
				dataPointSleepData = UiUtils.parseModel(dataPointData.getMetrics(), DataPointSleepData.class);
			} catch(InvalidModelException e) {
				dataPointSleepData = null;
			}
			entry.setSleepData(dataPointSleepData);
		} else {
			dataPointData.setPathValues(PathValues.extractFrom(dataPointData));
			// Remove path because it was converted to PathValue
			dataPointData.getMetrics().remove("path");
		}
		entry.setDataPointData(dataPointData);
	}

	/**
	 * Parses every entry in place. Entries that throw InvalidModelException are logged and removed
	 * from the timeline's own results list.
	 */
	public static Timeline parseTimelineContent(final Timeline timeline) {
		List<DefaultTimelineEntry> entries = timeline.getResults();
		List<DefaultTimelineEntry> defaultTimelineEntriesToDelete = new ArrayList<>();
		for(DefaultTimelineEntry entry : entries) {
			try {
				parse(entry);
			} catch(InvalidModelException e) {
				Logger.error("Error parsing timeline entry, id: " + entry.getId() + " - category: " + entry.getCategory() + " - message: " + e.getMessage());
				defaultTimelineEntriesToDelete.add(entry);
			}
		}
		// Removal happens after the loop because removing from the list inside the for-each would
		// throw ConcurrentModificationException.
		entries.removeAll(defaultTimelineEntriesToDelete);
		return new Timeline(entries, timeline);
	}

	/**
	 * Unlike parseTimelineContent, this logs and rethrows, leaving the caller to decide what to do
	 * with a bad entry.
	 */
	public static void parseTimelineEntry(DefaultTimelineEntry timelineEntry) throws InvalidModelException {
		try {
			parse(timelineEntry);
		} catch(InvalidModelException e) {
			Logger.error("Error parsing timeline entry, id: " + timelineEntry.getId() + " - category: " + timelineEntry.getCategory() + " - message: " + e.getMessage());
			throw e;
		}
	}

	/**
	 * Cleanup 'result' list from unsupported categories
	 */
	public static Timeline sanitizeTimeline(final Timeline timeline) {
		// With no results there is nothing to filter, and the same Timeline instance is returned.
		if(timeline.getResults() == null) {
			return timeline;
		}
		// Builds a new list, so the original results stay untouched and order is kept. Categories
		// missing from SUPPORTED_CATEGORIES, REPOST among them, are dropped.
		List<DefaultTimelineEntry> entries = new ArrayList<DefaultTimelineEntry>();
		for(DefaultTimelineEntry entry : timeline.getResults()) {
			for(Category category : SUPPORTED_CATEGORIES) {
				if(category.getValue().equals(entry.getCategory())) {
					entries.add(entry);
					break;
				}
			}
		}
		return new Timeline(entries, timeline);
	}

	public static void setUserChoiceToQuiz(QuizData quizData, final int choiceIndex) {
		if(quizData == null) {
			return;
		}
		List<Choice> choices = quizData.getChoices();
		// An index at or past the end of the choices leaves the stored choice unchanged.
		if(choices == null || choices.isEmpty() || choiceIndex >= choices.size()) {
			return;
		}
		Choice choice = choices.get(choiceIndex);
		if(choice == null) {
			return;
		}
		quizData.setUserChoiceId(choice.getId());
	}

	/**
	 * Wraps FTE data as a synthetic entry whose raw content map uses FTEEnum keys, for later
	 * rendering like a server entry.
	 */
	public void addFTEDataResult(final FTEData fteData) {
		DefaultTimelineEntry defaultTimelineEntry = new DefaultTimelineEntry();
		defaultTimelineEntry.setCategory(fteData.getCategory());
		Map<String, Object> content = new HashMap<String, Object>();
		content.put(FTEEnum.HEADING.getKey(), fteData.getHeading());
		content.put(FTEEnum.MESSAGE.getKey(), fteData.getMessage());
		content.put(FTEEnum.CTA_TEXT.getKey(), fteData.getCtaText());
		content.put(FTEEnum.PROGRESS.getKey(), fteData.getProgress());
		defaultTimelineEntry.setContent(content);
		List<DefaultTimelineEntry> results = timeline.getResults();
		// Inserted at index 0 so the FTE card appears first. This mutates the held timeline's
		// results list before rewrapping it.
		results.add(0, defaultTimelineEntry);
		timeline = new Timeline(results, this.timeline);
	}

	public void addMoreTimeline(Timeline timelineToMerge) {
		// Only reachable after setTimeline(null), since the field starts non-null.
		if(timeline == null) {
			// Just store the results, as is
			timeline = timelineToMerge;
		} else {
			List<DefaultTimelineEntry> timelineResults = timeline.getResults();
			// Remembered so callers can see just the newly fetched page through getNewResults.
			newResults = timelineToMerge.getResults();
			List<DefaultTimelineEntry> results;
			results = new ArrayList<DefaultTimelineEntry>();
			if(timelineResults != null) {
				results.addAll(timelineResults);
			}
			if(newResults != null) {
				results.addAll(newResults);
			}
			// Old entries come first and new ones after. The Timeline is built with the fetched
			// page as its second argument, whereas addFTEDataResult passes the held timeline.
			this.timeline = new Timeline(results, timelineToMerge);
		}
	}

	public void clearNewResults() {
		newResults = null;
	}

	public FTEData getFteData() {
		return fteData;
	}

	public List<DefaultTimelineEntry> getNewResults() {
		return newResults;
	}

	public String getNextUrlQueryParameter() {
		// No timeline or no next URL yields an empty string. Android's getQueryParameter returns
		// null when the URL has no to_date parameter.
		if(timeline == null || TextUtils.isEmpty(timeline.getNext())) {
			return "";
		}
		try {
			Uri uri = Uri.parse(timeline.getNext());
			return uri.getQueryParameter(TIMELINE_QUERY_PARAMETER);
		} catch(Exception e) {
			return "";
		}
	}

	public Timeline getTimeline() {
		return timeline;
	}

	/**
	 * Linear search by id; the first entry with a matching id wins.
	 */
	public DefaultTimelineEntry getTimelineEntryById(long id) {
		if(timeline == null || timeline.getResults() == null || timeline.getResults().isEmpty()) {
			return null;
		}
		for(DefaultTimelineEntry timelineEntry : timeline.getResults()) {
			if(timelineEntry.getId() == id) {
				return timelineEntry;
			}
		}
		return null;
	}

	public DefaultTimelineEntry getTimelineExpandedEntry() {
		return timelineExpandedEntry;
	}

	/**
	 * Negative ids are rejected up front. Matching uses compareTo against a probe entry built from
	 * the id, not a direct id comparison, and there is no null check on results here.
	 */
	public DefaultTimelineEntry getTimelineItem(final long timelineItemId) {
		if(timelineItemId < 0 || timeline == null) {
			return null;
		}
		final DefaultTimelineEntry defaultTimelineEntry = new DefaultTimelineEntry(timelineItemId);
		for(DefaultTimelineEntry timelineEntry : timeline.getResults()) {
			if(timelineEntry.compareTo(defaultTimelineEntry) == 0) {
				return timelineEntry;
			}
		}
		return null;
	}

	public void setCommentsData(long timelineEntryId, List<Comment> comments) {
		DefaultTimelineEntry timelineEntry = getTimelineEntryById(timelineEntryId);
		if(timelineEntry == null) {
			return;
		}
		// An empty or null list resets the entry to zero comments with no latest comment.
		if(comments == null || comments.isEmpty()) {
			timelineEntry.setCommentsCount(0);
			timelineEntry.setCommentsLatest(null);
		} else {
			// The count becomes the list size and only the final comment is kept as latest.
			// Example: 3 comments give count 3 and a one-element list holding comments[2].
			int size = comments.size();
			timelineEntry.setCommentsCount(size);
			Comment lastComment = comments.get(size - 1);
			List<Comment> lastComments = new ArrayList<Comment>();
			lastComments.add(lastComment);
			timelineEntry.setCommentsLatest(lastComments);
		}
	}

	public void setFteData(FTEData fteData) {
		this.fteData = fteData;
	}

	public void setLikesData(long timelineEntryId, Likes likes) {
		DefaultTimelineEntry timelineEntry = getTimelineEntryById(timelineEntryId);
		if(timelineEntry == null) {
			return;
		}
		// A Likes object with no users is stored as null, so getLikesCount then reports 0.
		if(likes == null || likes.getUsers().isEmpty()) {
			timelineEntry.setLikes(null);
		} else {
			timelineEntry.setLikes(likes);
		}
	}

	public void setTimeline(Timeline timeline) {
		this.timeline = timeline;
	}

	public void setTimelineExpandedEntry(DefaultTimelineEntry timelineExpandedEntry) {
		this.timelineExpandedEntry = timelineExpandedEntry;
	}


}
