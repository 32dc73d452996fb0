package actionplan.progress;

import com.lorriro.rest.model.lanmetix.ActionPlan;

/**
 * Provides labels specific to the action plans screens.
 */
public final class ActionPlanKeys {

    /**
     * Appends "<planId><delimiter><habitId>" to whatever the builder already holds and returns the
     * whole text; e.g. "X:", plan "7", ":", 3 gives "X:7:3".
     */
    public static String buildKey(ActionPlan plan, StringBuilder builder, String delimiter, int habitId) {
        builder.append(plan.getId());
        builder.append(delimiter);
        builder.append(habitId);
        return builder.toString();
    }
}
