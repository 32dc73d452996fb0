/*
 * Base for timeline results, carrying one optional payload slot per content kind, such as action
 * plan, challenge, channel, check-in, data point, insight, journey plan, metric summary,
 * questionnaire, quiz, score, sleep and welcome data. Each slot is a plain field with a getter and
 * setter and holds no logic. Subclasses such as DefaultTimelineEntry inherit the slots alongside
 * their own fields. Nothing ties the slots together, so any number of them may be filled at once.
 */
package com.lorriro.rest.model.timeline;

import com.lorriro.rest.model.ModelObject;
import com.lorriro.rest.model.timeline.lanmetix.ActionPlanData;
import com.lorriro.rest.model.timeline.challenge.ChallengeData;
import com.lorriro.rest.model.timeline.channel.ChannelData;
import com.lorriro.rest.model.timeline.datapoint.DataPointData;
import com.lorriro.rest.model.timeline.datapoint.checkin.DataPointCheckinData;
import com.lorriro.rest.model.timeline.datapoint.sleep.DataPointSleepData;
import com.lorriro.rest.model.timeline.insight.InsightData;
import com.lorriro.rest.model.timeline.journeyplans.JourneyPlanData;
import com.lorriro.rest.model.timeline.journeyplans.JourneyPlanDone;
import com.lorriro.rest.model.timeline.metric.MetricSummaryData;
import com.lorriro.rest.model.timeline.questionnaire.QuestionnaireData;
import com.lorriro.rest.model.timeline.quiz.QuizData;
import com.lorriro.rest.model.timeline.score.ScoreData;
import com.lorriro.rest.model.timeline.welcome.WelcomeData;

/**
 * @Description: A base class for the Result types (Insight, DataPoint, etc).
 */
public abstract class ResultBase extends ModelObject {

    /**
     * All fourteen slots start null and stay null until their setter runs, so every getter here
     * can return null and must be checked before use.
     */
    private ActionPlanData actionPlanData;
    private ChallengeData challengeData;
    private ChannelData channelData;
    private DataPointCheckinData dataPointCheckinData;
    /**
     * Kept apart from dataPointCheckinData and sleepData, which are separate slots of their own
     * types.
     */
    private DataPointData dataPointData;
    private InsightData insightData;
    /**
     * journeyPlanDone is a distinct slot from journeyPlanData, so setting one leaves the other
     * untouched.
     */
    private JourneyPlanData journeyPlanData;
    private JourneyPlanDone journeyPlanDone;
    private MetricSummaryData metricSummaryData;
    private QuestionnaireData questionnaireData;
    private QuizData quizData;
    private ScoreData scoreData;
    /**
     * Named sleepData although its type is DataPointSleepData; its getter and setter use the
     * shorter name too.
     */
    private DataPointSleepData sleepData;
    private WelcomeData welcomeData;

    public ActionPlanData getActionPlanData() {
        return actionPlanData;
    }

    public ChallengeData getChallengeData() {
        return challengeData;
    }

    public ChannelData getChannelData() {
        return channelData;
    }

    public DataPointCheckinData getDataPointCheckinData() {
        return dataPointCheckinData;
    }

    public DataPointData getDataPointData() {
        return dataPointData;
    }

    public InsightData getInsightData() {
        return insightData;
    }

    public JourneyPlanData getJourneyPlanData() {
        return journeyPlanData;
    }

    public JourneyPlanDone getJourneyPlanDone() {
        return journeyPlanDone;
    }

    public MetricSummaryData getMetricSummaryData() {
        return metricSummaryData;
    }

    public QuestionnaireData getQuestionnaireData() {
        return questionnaireData;
    }

    public QuizData getQuizData() {
        return quizData;
    }

    public ScoreData getScoreData() {
        return scoreData;
    }

    /**
     * Returns the DataPointSleepData slot; look for it under this name, not getDataPointSleepData.
     */
    public DataPointSleepData getSleepData() {
        return sleepData;
    }

    public WelcomeData getWelcomeData() {
        return welcomeData;
    }

    /**
     * Setters overwrite the slot with no null check, so passing null clears it.
     */
    public void setActionPlanData(ActionPlanData actionPlanData) {
        this.actionPlanData = actionPlanData;
    }

    public void setChallengeData(ChallengeData challengeData) {
        this.challengeData = challengeData;
    }

    public void setChannelData(ChannelData channelData) {
        this.channelData = channelData;
    }

    public void setDataPointCheckinData(DataPointCheckinData dataPointCheckinData) {
        this.dataPointCheckinData = dataPointCheckinData;
    }

    public void setDataPointData(DataPointData dataPointData) {
        this.dataPointData = dataPointData;
    }

    public void setInsightData(InsightData insightData) {
        this.insightData = insightData;
    }

    public void setJourneyPlanData(JourneyPlanData journeyPlanData) {
        this.journeyPlanData = journeyPlanData;
    }

    public void setJourneyPlanDone(JourneyPlanDone journeyPlanDone) {
        this.journeyPlanDone = journeyPlanDone;
    }

    public void setMetricSummaryData(MetricSummaryData metricSummaryData) {
        this.metricSummaryData = metricSummaryData;
    }

    public void setQuestionnaireData(QuestionnaireData questionnaireData) {
        this.questionnaireData = questionnaireData;
    }

    public void setQuizData(QuizData quizData) {
        this.quizData = quizData;
    }

    public void setScoreData(ScoreData scoreData) {
        this.scoreData = scoreData;
    }

    public void setSleepData(DataPointSleepData sleepData) {
        this.sleepData = sleepData;
    }

    /**
     * Setters do not clear other slots, so one entry can carry, for example, both welcome and
     * score data.
     */
    public void setWelcomeData(WelcomeData welcomeData) {
        this.welcomeData = welcomeData;
    }
}
