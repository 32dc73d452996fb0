/*
 * Carries an action plan card: the plan, plus any completed habit, completed level and next level,
 * each mapped by Gson from snake_case keys. validate accepts any category and rejects the card
 * only when the plan is missing or has no id or no name. Only the plan can be replaced after
 * parsing.
 */
package com.lorriro.rest.model.timeline.lanmetix;

import com.lorriro.rest.model.InvalidModelException;
import com.lorriro.rest.model.lanmetix.ActionPlan;
import com.lorriro.rest.model.lanmetix.Habit;
import com.lorriro.rest.model.lanmetix.Level;
import com.lorriro.rest.model.timeline.Content;

import com.google.gson.annotations.SerializedName;

public class ActionPlanData implements Content {
    @SerializedName("action_plan")
    private ActionPlan actionPlan;
    @SerializedName("completed_habit")
    private Habit completedHabit;
    @SerializedName("next_level")
    private Level nextLevel;
    /**
     * Named levelCompleted but filled from completed_level and returned by getLevelCompleted.
     */
    @SerializedName("completed_level")
    private Level levelCompleted;

    public ActionPlan getActionPlan() {
        return actionPlan;
    }

    public Habit getHabitCompleted() {
        return completedHabit;
    }

    public Level getLevelCompleted() {
        return levelCompleted;
    }

    public Level getNextLevel() {
        return nextLevel;
    }

    public void setActionPlan(ActionPlan actionPlan) {
        this.actionPlan = actionPlan;
    }

    @Override
    public void validate(String category) throws InvalidModelException {
        if (actionPlan == null) {
            throw new InvalidModelException("actionPlan is null");
        }
        // The plan's null check above must come first, or these calls throw NullPointerException.
        if (actionPlan.getId() == null || actionPlan.getName() == null) {
            throw new InvalidModelException("actionPlan identifier or name is null");
        }
    }
}
