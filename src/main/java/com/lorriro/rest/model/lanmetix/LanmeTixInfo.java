package com.lorriro.rest.model.lanmetix;

import app.metrics.DateUtil;
import app.metrics.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * LanmeTixInfo is a wrapper model for the dynamic, static and joined action plan lists.
 */
public class LanmeTixInfo
{
    /**
     * These are matched with equals against the server's type and state strings, so case and
     * spelling must match exactly.
     */
    private static final String TYPE_STATIC = "static";
    private static final String TYPE_DYNAMIC = "dynamic";
    private static final String STATE_JOINED = "joined";
    private static final String STATE_COMPLETED = "completed";
    private static final String STATE_LEFT = "left";
    /**
     * Inclusive bound in isNewHabit: a habit started two whole days ago still counts as new.
     */
    private static final int HABIT_CONSIDERED_OLD_DAYS = 2;
    /**
     * Upper bound on the length of the list from getBackfillHabitDays, however far back the start
     * date lies.
     */
    private static final int BACKFILL_MAX_DAYS = 7;
    /**
     * hasNoMoreActionsAvailableToday needs at least this many unchecked in-progress habits before
     * it can return true.
     */
    private static final int MAX_SIMULTANEOUS_HABITS = 3;
    private List<ActionPlan> dynamicLanmeTix;
    private List<ActionPlan> staticLanmeTix;
    private List<ActionPlan> joinedLanmeTix;

    /**
     * Every list starts empty, so the getters return non-null lists until a setter is passed null.
     */
    public LanmeTixInfo()
    {
        dynamicLanmeTix = new ArrayList<>();
        staticLanmeTix = new ArrayList<>();
        joinedLanmeTix = new ArrayList<>();
    }

    /**
     * Check if there are recommended habits available to unlock another habit
     *
     * @param habitProgress the relevant habit progress information.
     * @return true if there are recommended habit ids, or false if not.
     */
    public static boolean canUnlockNewHabit(HabitProgress habitProgress)
    {
        // A null progress, a null id list and an empty id list all give false.
        return habitProgress != null && habitProgress.getRecommendedHabitIds() != null && !habitProgress.getRecommendedHabitIds().isEmpty();
    }

    /**
     * For a given habit, filter the completed tasks of the progress, keeping only those of the
     * habit whose completion date passes the check against the date the level was started.
     *
     * @param progress the progress whose completed tasks are filtered.
     * @param habit    the habit whose tasks are kept.
     * @return the list of completed tasks.
     */
    public synchronized static List<CompletedTask> filterCompletedTasks(Progress progress, Habit habit)
    {
        ArrayList<CompletedTask> completedTasks = new ArrayList<>();
        for (CompletedTask completedTask : progress.getCompletedTasks())
        {
            if ((completedTask.getHabit() == habit.getId()) &&
                    !completedTask.getDateCompleted().isBefore(progress.getLevelStarted().withZoneSameInstant(ZoneId.systemDefault()).toLocalDate()))
            {
                completedTasks.add(completedTask);
            }
        }
        return completedTasks;
    }

    /**
     * For a given action plan, find the habits that are still in progress with their order as per
     * the slot number, i.e. the order that the habits were added to the plan level.
     *
     * @param actionPlan the action plan information.
     * @return the habits that are in progress with their order according to the slot number.
     */
    public static List<HabitProgress> filterInProgressHabitsBySlot(ActionPlan actionPlan)
    {
        if (actionPlan == null || actionPlan.getProgress() == null || actionPlan.getProgress().getHabitProgress() == null)
        {
            return new ArrayList<>();
        }

        // Sorting a copy keeps the plan's progress list in its original order, which
        // getHabitsInProgressAndCompleted relies on.
        List<HabitProgress> sortedHabits = new ArrayList<>();
        sortedHabits.addAll(actionPlan.getProgress().getHabitProgress());
        Collections.sort(sortedHabits, HabitProgress.Companion.getSlotNumberComparator());

        ArrayList<HabitProgress> inProgressList = new ArrayList<>();
        for (HabitProgress habitProgress : sortedHabits)
        {
            if (habitProgress.isInProgress())
            {
                inProgressList.add(habitProgress);
            }
        }
        return inProgressList;
    }

    /**
     * For a given habit in the action plan, get the days in the past when tasks relating to the
     * given habit could be backfilled. These are at most BACKFILL_MAX_DAYS days, and none before
     * the habit start date.
     *
     * @param actionPlan the action plan information.
     * @param habit      the habit to get the backfill dates for.
     * @return the days that can be backfilled.
     */
    public static List<LocalDate> getBackfillHabitDays(ActionPlan actionPlan, Habit habit)
    {
        // An empty list means either missing input or no progress entry for the habit; callers
        // cannot tell these apart.
        if (actionPlan == null || actionPlan.getProgress() == null || habit == null)
        {
            return new ArrayList<>();
        }

        HabitProgress progress = getHabitProgressFromId(actionPlan, habit.getId());
        if (progress == null)
        {
            return new ArrayList<>();
        }

        // Go back day by day from the first day, never before the habit start date
        LocalDate oldestAllowedDay = progress.getDateTimeStarted().toLocalDate();
        LocalDate firstDay = LocalDate.now().minusDays(1);
        LocalDate cursor = firstDay;
        ArrayList<LocalDate> backfillDays = new ArrayList<>();
        // Counts entries so the list stops at BACKFILL_MAX_DAYS even when the start bound is not
        // reached. Days appear in the order the cursor visits them.
        int backfillDayCount = 0;
        while (!cursor.isBefore(oldestAllowedDay) && backfillDayCount < BACKFILL_MAX_DAYS)
        {
            backfillDays.add(cursor);
            cursor = cursor.minusDays(1);
            backfillDayCount++;
        }
        return backfillDays;
    }

    /**
     * Given the action plan, compile a list of completed habits.
     *
     * @param actionPlan the action plan information.
     * @return the list of completed habits.
     */
    public static List<Habit> getCompletedHabits(ActionPlan actionPlan)
    {
        if (actionPlan == null || actionPlan.getProgress() == null || actionPlan.getProgress().getHabitProgress() == null)
        {
            return new ArrayList<>();
        }
        List<HabitProgress> habits = actionPlan.getProgress().getHabitProgress();
        ArrayList<Habit> completedHabits = new ArrayList<>();
        for (HabitProgress habit : habits)
        {
            // A completion date alone marks a habit complete. An id with no matching habit in the
            // plan adds null to the list.
            if (habit.getDateCompleted() != null)
            {
                completedHabits.add(getHabitById(actionPlan, habit.getHabitId()));
            }
        }
        return completedHabits;
    }

    /**
     * Given an action plan, return how many habits are completed.
     *
     * @param actionPlan the action plan whose habits to check.
     * @return the number of the completed habits.
     */
    public static int getCompletedHabitsCount(ActionPlan actionPlan)
    {
        // Uses the same completion test as getCompletedHabits, so it equals that list's size.
        int completeHabits = 0;
        if (actionPlan != null && actionPlan.getProgress() != null && actionPlan.getProgress().getHabitProgress() != null)
        {
            List<HabitProgress> habits = actionPlan.getProgress().getHabitProgress();
            for (HabitProgress habit : habits)
            {
                if (habit.getDateCompleted() != null)
                {
                    completeHabits++;
                }
            }
        }
        return completeHabits;
    }

    /**
     * Given the id, find out which habit it is from the provided action plan.
     *
     * @param actionPlan the action plan information which contains all the available habits.
     * @param id         the id of the habit to be found.
     * @return the habit having that given id.
     */
    public static Habit getHabitById(ActionPlan actionPlan, int id)
    {
        // The first habit with a matching id wins; any null or empty input gives null.
        if (actionPlan != null && actionPlan.getHabits() != null && !actionPlan.getHabits().isEmpty())
        {
            for (Habit habit : actionPlan.getHabits())
            {
                if (habit.getId() == id)
                {
                    return habit;
                }
            }
        }
        return null;
    }

    /**
     * Given an action plan and  habit, return the days when the habit has been checked.
     *
     * @param actionPlan the action plan whose completed tasks are searched.
     * @param habit      the habit whose checked dates will be retrieved.
     * @return the list of the dates.
     */
    public static List<LocalDate> getHabitCheckedDates(ActionPlan actionPlan, Habit habit)
    {
        if (actionPlan == null || actionPlan.getProgress() == null || actionPlan.getProgress().getCompletedTasks() == null || habit == null)
        {
            return new ArrayList<>();
        }
        // One entry per completed task, in task order, so two tasks on the same date give that
        // date twice.
        ArrayList<LocalDate> checkedDates = new ArrayList<>();
        for (CompletedTask completedTask : actionPlan.getProgress().getCompletedTasks())
        {
            if (completedTask.getHabit() == habit.getId())
            {
                checkedDates.add(completedTask.getDateCompleted());
            }
        }
        return checkedDates;
    }

    /**
     * Given an action plan and a habit, return how many completed tasks are assigned to
     * the given habit.
     *
     * @param actionPlan the action plan whose completed tasks to count.
     * @param habit      the habit whose completed tasks to count.
     * @return the number of completed tasks for the given habit.
     */
    public static int getHabitCompletedTasksCount(ActionPlan actionPlan, Habit habit)
    {
        // Zero is returned both for a habit with no tasks and for any null input.
        int completedTasksFrequency = 0;
        if (actionPlan != null && actionPlan.getProgress() != null && actionPlan.getProgress().getCompletedTasks() != null && habit != null)
        {
            for (CompletedTask completedTask : actionPlan.getProgress().getCompletedTasks())
            {
                if (completedTask.getHabit() == habit.getId())
                {
                    completedTasksFrequency++;
                }
            }
        }
        return completedTasksFrequency;
    }

    /**
     * Given the id of a habit, find its progress in the provided action plan.
     *
     * @param actionPlan the action plan information which contains the habit progress.
     * @param id         the id of the habit whose progress is to be found.
     * @return the progress of the habit having that given id.
     */
    public static HabitProgress getHabitProgressFromId(ActionPlan actionPlan, int id)
    {
        // The first progress entry with the matching habit id is returned; none gives null.
        if (actionPlan != null && actionPlan.getProgress() != null)
        {
            List<HabitProgress> habitProgress = actionPlan.getProgress().getHabitProgress();
            for (HabitProgress habit : habitProgress)
            {
                if (habit.getHabitId() == id)
                {
                    return habit;
                }
            }
        }
        return null;
    }

    /**
     * For a given habit calculate how many times it still has to be completed to match its
     * frequency (i.e. see `habit.frequency`).
     *
     * @param actionPlan the action plan information.
     * @param habit      the habit whose tasks to count.
     * @return how many tasks left for the given habit.
     */
    public static int getHabitRemainingTasksCount(ActionPlan actionPlan, Habit habit)
    {
        if (actionPlan == null || actionPlan.getProgress() == null || actionPlan.getProgress().getCompletedTasks() == null || habit == null)
        {
            return 0;
        }
        int completedTasksFrequency = getHabitCompletedTasksCount(actionPlan, habit);
        // Not clamped at zero: a frequency of 3 with 5 completed tasks gives -2. Missing input
        // gives 0, the same as a finished habit.
        return habit.getFrequency() - completedTasksFrequency;
    }

    /**
     * For a given action plan, find the habits that are still in progress with their order as per
     * the slot number, i.e. the order that the habits were added to the plan's level.
     *
     * @param actionPlan the action plan information.
     * @return the habits that are in progress with their order according to the slot number.
     */
    public static List<Habit> getHabitsInProgress(ActionPlan actionPlan)
    {
        if (actionPlan == null || actionPlan.getProgress() == null || actionPlan.getProgress().getHabitProgress() == null)
        {
            return new ArrayList<>();
        }

        // Keeps slot order; in-progress entries whose habit is absent from the plan's habits are
        // skipped, so this list can be shorter.
        List<HabitProgress> inProgress = filterInProgressHabitsBySlot(actionPlan);
        ArrayList<Habit> habits = new ArrayList<>();
        for (HabitProgress habitProgress : inProgress)
        {
            Habit habit = getHabitById(actionPlan, habitProgress.getHabitId());
            if (habit != null)
            {
                habits.add(habit);
            }
        }
        return habits;
    }

    /**
     * For a given action plan, find all the habits that have progress, whether they are still in
     * progress or completed, in the order of the progress list.
     *
     * @param actionPlan the action plan information.
     * @return the habits that are in progress or completed.
     */
    public static List<Habit> getHabitsInProgressAndCompleted(ActionPlan actionPlan)
    {
        if (actionPlan == null || actionPlan.getProgress() == null || actionPlan.getProgress().getHabitProgress() == null)
        {
            return new ArrayList<>();
        }

        // Unlike getHabitsInProgress this keeps the progress-list order, with no sort and no
        // in-progress filter.
        List<HabitProgress> inProgress = actionPlan.getProgress().getHabitProgress();
        ArrayList<Habit> habits = new ArrayList<>();
        for (HabitProgress habitProgress : inProgress)
        {
            Habit habit = getHabitById(actionPlan, habitProgress.getHabitId());
            if (habit != null)
            {
                habits.add(habit);
            }
        }
        return habits;
    }

    /**
     * Return a task habit information for the given habit in the given action plan.
     * If the habit has not been checked on the given date, the task has not been yet started,
     * thus null will be returned.
     *
     * @param actionPlan the action plan information.
     * @param habitId    the id of the habit whose task will be retrieved.
     * @param date       the date when the check task must be retrieved.
     * @return the task habit information.
     */
    public static CompletedTask getTaskHabitForDate(ActionPlan actionPlan, int habitId, LocalDate date)
    {
        if (actionPlan != null && actionPlan.getProgress() != null && actionPlan.getProgress().getCompletedTasks() != null)
        {
            // Only the first completed task for that habit on that date is returned, even if there
            // are several.
            for (CompletedTask completedTask : actionPlan.getProgress().getCompletedTasks())
            {
                if (habitId == completedTask.getHabit() && date.equals(completedTask.getDateCompleted()))
                {
                    return completedTask;
                }
            }
        }
        return null;
    }

    /**
     * Return a task habit's information for the given habit of today in the given action plan.
     * If the habit has not been checked for today, the task has not yet started, thus
     * null will be returned.
     *
     * @param actionPlan the action plan information.
     * @param habitId    the id of the habit whose task will be retrieved.
     * @return the task habit information.
     */
    public static CompletedTask getTaskHabitToday(ActionPlan actionPlan, int habitId)
    {
        return getTaskHabitForDate(actionPlan, habitId, LocalDate.now());
    }

    /**
     * Check if the user has no new actions left today in the action plan. This is the case when
     * there are completed tasks, none of the in-progress habits is completed, at least
     * MAX_SIMULTANEOUS_HABITS habits are in progress and all of them have been checked today.
     *
     * @param actionPlan the action plan information which contains all the available habits.
     * @return true if the user cannot perform any more actions today, or false otherwise.
     */
    public static boolean hasNoMoreActionsAvailableToday(ActionPlan actionPlan)
    {
        // Cheap checks run first. A plan with no completed tasks at all always has actions left.
        if (actionPlan == null || actionPlan.getProgress() == null)
        {
            return false;
        }

        List<CompletedTask> completedTasks = actionPlan.getProgress().getCompletedTasks();
        if (completedTasks == null || completedTasks.isEmpty())
        {
            return false;
        }

        List<HabitProgress> inProgressHabits = filterInProgressHabitsBySlot(actionPlan);
        ArrayList<Integer> unCheckedHabits = new ArrayList<>();
        // One completed in-progress habit is enough to return false at once, before the count or
        // daily checks run.
        for (HabitProgress habitProgress : inProgressHabits)
        {
            if (habitProgress.getDateCompleted() == null)
            {
                unCheckedHabits.add(habitProgress.getHabitId());
            } else
            {
                return false;
            }
        }
        // With two unchecked habits this is false even if both were checked today; three, all
        // checked today, give true.
        if (unCheckedHabits.size() < MAX_SIMULTANEOUS_HABITS)
        {
            return false;
        }

        for (Integer habitProgress : unCheckedHabits)
        {
            if (!isHabitCheckedToday(completedTasks, habitProgress))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Check if a user has made no progress on the plan yet.
     *
     * @param actionPlan whose progress is to be checked.
     * @return true if there is no progress or no completed task.
     */
    public static boolean hasNoProgress(ActionPlan actionPlan)
    {
        // A null plan gives false, while a plan with a null progress or no completed tasks gives
        // true.
        return actionPlan != null && (actionPlan.getProgress() == null || actionPlan.getProgress().getCompletedTasks() == null || actionPlan.getProgress().getCompletedTasks().isEmpty());
    }

    /**
     * Check if exactly one of the completed tasks has been checked manually (i.e. not by one of
     * the available services).
     *
     * @param actionPlan the action plan information.
     * @return true if exactly one completed task has been done manually.
     */
    public static boolean hasOnlyOneTaskCheckedManually(ActionPlan actionPlan)
    {
        if (actionPlan == null || actionPlan.getProgress() == null)
        {
            return false;
        }

        List<CompletedTask> completedTasks = actionPlan.getProgress().getCompletedTasks();
        if (completedTasks == null || completedTasks.isEmpty())
        {
            return false;
        }
        // A task with no service counts as manual. The loop stops at the second one, since
        // "exactly one" can no longer hold.
        int countedTaskNoService = 0;
        for (CompletedTask completedTask : completedTasks)
        {
            if (completedTask.getService() == null)
            {
                countedTaskNoService++;
                if (countedTaskNoService > 1)
                {
                    return false;
                }
            }
        }
        return countedTaskNoService == 1;
    }

    /**
     * Check if an action plan is completed.
     *
     * @param actionPlan the action plan information.
     * @return true if the action plan is completed.
     */
    public static boolean isCompleted(ActionPlan actionPlan)
    {
        return actionPlan != null && actionPlan.getProgress() != null && STATE_COMPLETED.equals(actionPlan.getProgress().getState());
    }

    /**
     * Check if an action plan is dynamic.
     *
     * @param actionPlan the action plan information.
     * @return true if the action plan is dynamic.
     */
    public static boolean isDynamic(ActionPlan actionPlan)
    {
        return actionPlan != null && TYPE_DYNAMIC.equals(actionPlan.getType());
    }

    /**
     * Check if an habit has been checked today.
     *
     * @param completedTasks the list of completed tasks.
     * @param id             id of the habit to be checked.
     * @return true if the given habit id has been checked today, or false otherwise.
     */
    private static boolean isHabitCheckedToday(List<CompletedTask> completedTasks, int id)
    {
        // Matching is by text, so this formatter must produce the same form as LocalDate.toString
        // on the completion date, or no task will ever match.
        String today = LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE);
        for (CompletedTask completedTask : completedTasks)
        {
            String checkin = completedTask.getDateCompleted().toString();
            if (id == completedTask.getHabit() && today.equals(checkin))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if an habit has been completed.
     *
     * @param actionPlan the action plan information.
     * @param habit      the habit whose completion has to be checked.
     * @return true if the progress of the given habit has a completion date; otherwise, false.
     */
    public static boolean isHabitCompleted(ActionPlan actionPlan, Habit habit)
    {
        if (actionPlan == null || actionPlan.getProgress() == null || habit == null)
        {
            return false;
        }

        // The first progress entry for the habit decides; later entries with the same id are never
        // looked at.
        for (HabitProgress habitProgress : actionPlan.getProgress().getHabitProgress())
        {
            if (habitProgress.getHabitId() == habit.getId())
            {
                return habitProgress.getDateCompleted() != null;
            }
        }
        return false;
    }

    /**
     * Checks if an habit has started today.
     *
     * @param actionPlan the action plan information.
     * @param habit      whose start time to check.
     * @return true if the habit has started today, or false if not.
     */
    public static boolean isHabitStartedToday(ActionPlan actionPlan, Habit habit)
    {
        if (actionPlan == null || actionPlan.getProgress() == null || habit == null)
        {
            return false;
        }
        HabitProgress habitProgress = getHabitProgressFromId(actionPlan, habit.getId());
        // A habit with no progress entry in the plan gives false.
        return habitProgress != null && DateUtil.isToday(habitProgress.getDateTimeStarted().toLocalDate());
    }

    /**
     * Check if a user has joined the plan.
     *
     * @param actionPlan is to be checked.
     * @return true if it is eligible as joined.
     */
    public static boolean isJoined(ActionPlan actionPlan)
    {
        return actionPlan != null && actionPlan.getProgress() != null && STATE_JOINED.equals(actionPlan.getProgress().getState());
    }

    /**
     * Check if an habit is new by checking if it has just started (i.e. having been started at most
     * two days ago) and that has no completed tasks.
     *
     * @param actionPlan the action plan information.
     * @param habit      the habit whose start date and completions are to check.
     * @return true if it has started at most 2 days ago and no task habit has been completed yet;
     * otherwise, false.
     */
    public static boolean isNewHabit(ActionPlan actionPlan, Habit habit)
    {
        if (actionPlan == null || actionPlan.getProgress() == null || actionPlan.getProgress().getCompletedTasks() == null || habit == null || actionPlan.getProgress().getHabitProgress() == null)
        {
            return false;
        }
        // Any completed task disqualifies the habit, however recently it started.
        if (getHabitCompletedTasksCount(actionPlan, habit) > 0)
        {
            return false;
        }
        HabitProgress habitProgress = getHabitProgressFromId(actionPlan, habit.getId());
        if (habitProgress == null)
        {
            return false;
        }
        // ChronoUnit.DAYS counts complete days only: 2 days and 23 hours gives 2, still new; 3
        // full days gives 3, not new.
        long diffDays = ChronoUnit.DAYS.between(habitProgress.getDateTimeStarted(), ZonedDateTime.now());
        return diffDays <= HABIT_CONSIDERED_OLD_DAYS;
    }

    /**
     * Checks if an action plan can be accessed. If the user has left, it can't be accessed.
     *
     * @param actionPlan the action plan information.
     * @return true if the user is still part of the action plan; false otherwise.
     */
    public static boolean isStarted(ActionPlan actionPlan)
    {
        // Only the "left" state excludes a plan, so completed and joined plans both count as
        // started.
        return actionPlan != null && actionPlan.getProgress() != null && !STATE_LEFT.equals(actionPlan.getProgress().getState());
    }

    /**
     * Check if an action plan is of type "static".
     *
     * @param actionPlan the action plan information.
     * @return true if the action plan is static.
     */
    public static boolean isStatic(ActionPlan actionPlan)
    {
        return actionPlan != null && TYPE_STATIC.equals(actionPlan.getType());
    }

    /**
     * Dynamic plans are searched before static ones, and the first id match wins; joined plans are
     * not searched.
     */
    public ActionPlan getActionPlan(String planSlug)
    {
        for (ActionPlan actionPlan : dynamicLanmeTix)
        {
            if (actionPlan.getId().equals(planSlug))
            {
                return actionPlan;
            }
        }
        for (ActionPlan actionPlan : staticLanmeTix)
        {
            if (actionPlan.getId().equals(planSlug))
            {
                return actionPlan;
            }
        }
        return null;
    }

    public List<ActionPlan> getDynamicLanmeTix()
    {
        return dynamicLanmeTix;
    }

    public List<ActionPlan> getJoinedLanmeTix()
    {
        return joinedLanmeTix;
    }

    /**
     * Keeps dynamic plans that were never started, were left, or are completed; static plans are
     * never included.
     */
    public List<ActionPlan> getNotJoinedLanmeTix()
    {
        ArrayList<ActionPlan> lanmeTix = new ArrayList<>();
        if (dynamicLanmeTix != null)
        {
            for (ActionPlan actionPlan : dynamicLanmeTix)
            {
                if (isStarted(actionPlan) && !isCompleted(actionPlan))
                {
                    continue;
                }
                lanmeTix.add(actionPlan);
            }
        }
        return lanmeTix;
    }

    public List<ActionPlan> getStaticLanmeTix()
    {
        return staticLanmeTix;
    }

    /**
     * The given list is stored as is, so later updates change the caller's list as well.
     */
    public void setDynamicLanmeTix(List<ActionPlan> dynamicLanmeTix)
    {
        this.dynamicLanmeTix = dynamicLanmeTix;
    }

    public void setJoinedLanmeTix(List<ActionPlan> joinedLanmeTix)
    {
        this.joinedLanmeTix = joinedLanmeTix;
    }

    public void setStaticLanmeTix(List<ActionPlan> staticLanmeTix)
    {
        this.staticLanmeTix = staticLanmeTix;
    }

    /**
     * Undo a task habit by removing the completed task with the given id from the progress.
     *
     * @param progress              the progress information of the action plan.
     * @param serverCompletedTaskId the id of the task to be undone.
     */
    public synchronized void undoActionPlanProgress(Progress progress, int serverCompletedTaskId)
    {
        if (progress == null || progress.getCompletedTasks().size() == 0)
        {
            return;
        }
        for (int i = 0; i < progress.getCompletedTasks().size(); i++)
        {
            if (progress.getCompletedTasks().get(i).getId() == serverCompletedTaskId)
            {
                progress.getCompletedTasks().remove(i);
            }
        }
    }

    /**
     * Update the list that contains the action plan. If the action plan already exists then it
     * will be replaced, otherwise will be added.
     *
     * @param actionPlan the action plan to be replaced or added.
     */
    public synchronized void updateLanmeTix(ActionPlan actionPlan)
    {
        if (LanmeTixInfo.isDynamic(actionPlan))
        {
            ListUtils.addOrReplace(dynamicLanmeTix, actionPlan, LanmeTixInfo::compareById);
        } else if (LanmeTixInfo.isStatic(actionPlan))
        {
            ListUtils.addOrReplace(staticLanmeTix, actionPlan, LanmeTixInfo::compareById);
        }
    }

    public static int compareById(ActionPlan first, ActionPlan second)
    {
        return first.getId().compareTo(second.getId());
    }
}
