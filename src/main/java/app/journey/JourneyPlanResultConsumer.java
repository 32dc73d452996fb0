/*
 * One Consumer class serves several Rx callbacks, picked by the type given at construction: 0
 * handles a loaded plan list, 1 a load failure, 2 records a dismissal, and any other value reports
 * a failed habit save. Type 0 builds the behaviour list, optionally headed by an explanation
 * entry, diffs it against the adapter's current list and dispatches the changes. It reads and
 * writes presenter fields directly, so the presenter's adapter must still be present when a type 0
 * result arrives.
 */
package app.journey;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import app.diff.ListDiffCallback;
import logging.Logger;
import app.metrics.ImageUtils;
import io.reactivex.functions.Consumer;

import com.allianz.wellness.R;
import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.icons.IconsInfo;
import com.lorriro.rest.model.icons.Result;
import com.lorriro.rest.model.journeyplans.Action;
import com.lorriro.rest.model.journeyplans.Behaviour;
import com.lorriro.rest.model.journeyplans.JourneyPlan;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the results and errors of the JourneyPlanPresenter's requests,
 * selected by type.
 */
public final class JourneyPlanResultConsumer implements Consumer {

    public final int type;

    public final JourneyPlanPresenter presenter;

    @Override
    public final void accept(final Object result) {
        switch (type) {
            case 0: {
                List journeyPlans = (List) result;
                Logger.debug("successfullyRetrievedJourneyPlans() called with: journeyPlans = [" + journeyPlans + "]");
                // A null or empty list leaves the adapter unchanged, but loading is still cleared
                // below.
                if (journeyPlans != null && !journeyPlans.isEmpty()) {
                    // Only the first plan, the current day, is shown.
                    JourneyPlan currentDay = (JourneyPlan) journeyPlans.get(0);
                    presenter.view.showItem(R.string.to_do, currentDay.getProgressLabel().toUpperCase());
                    ArrayList<Behaviour> behaviours = new ArrayList<>();

                    // add the explanation as a header...so we can 'dismiss' it
                    if (!presenter.navigator.getFlag(currentDay.getId())) {
                        // The header is added only while no flag is stored under this day's id;
                        // type 2 stores that flag after a dismiss, so the header stays away on
                        // later loads.
                        final String title = currentDay.getCoachTitle();
                        final String desc = currentDay.getCoachDescription();
                        ArrayList<Action> actions = new ArrayList<>();
                        final Action action = new Action(Action.ACTION_EXPLANATION, title, desc);
                        actions.add(action);
                        // Its first action carries the explanation id, which makes the adapter
                        // show this entry as an explanation card.
                        Behaviour behaviour = new Behaviour(currentDay.getId(), actions, desc);
                        behaviours.add(behaviour);
                    }

                    List<Behaviour> behavioursList = currentDay.getBehaviours();
                    if (behavioursList != null) {
                        for (Behaviour behaviour : behavioursList) {
                            String iconId = behaviour.getIconId();
                            final Result icon = presenter.store.iconsInfo.getIcon(IconsInfo.IconType.GLOBAL, iconId);
                            // The icon is looked up by id; when none is found the behaviour's icon
                            // id becomes null.
                            String absoluteUrl = icon != null ? ImageUtils.toAbsoluteUrl(icon.getSmallUrl()) : null;
                            behaviour.setIconId(absoluteUrl);
                            behaviours.add(behaviour);
                        }
                    }

                    // The old list is diffed before the field is replaced, then the updates are
                    // dispatched so only the changed rows are redrawn.
                    final DiffUtil.DiffResult diffResult =
                            DiffUtil.calculateDiff(new ListDiffCallback(presenter.adapter.behaviours, behaviours, 1), true);
                    presenter.adapter.behaviours = behaviours;
                    diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(presenter.adapter));
                }
                presenter.setLoading(false);
                return;
            }
            case 1: {
                Throwable error = (Throwable) result;
                Logger.error(error, "failedToGetJourneyPlans");
                ResponseException exception = new ResponseException(error.getMessage());
                BaseRecyclerPresenter.ListCallback listCallback = presenter.listener;
                if (listCallback != null) {
                    listCallback.onError(exception);
                }
                return;
            }
            case 2: {
                List journeyPlans = (List) result;
                // The reloaded list's first plan gives the id to flag, the same id the explanation
                // header was built from.
                if (!journeyPlans.isEmpty()) {
                    JourneyPlan plan = (JourneyPlan) journeyPlans.get(0);
                    presenter.navigator.putFlag(plan.getId(), true);
                }
                return;
            }
            default: {
                // Any other type, including the 3 used by the checkbox, lands here.
                Throwable error = (Throwable) result;
                Logger.error(error, "onCheckBehaviour: Failed to save to server");
                presenter.view.showError3(new ResponseException(error.getMessage()));
                presenter.setLoading(false);
                return;
            }
        }
    }

    public JourneyPlanResultConsumer(final JourneyPlanPresenter presenter, final int type) {
        this.type = type;
        this.presenter = presenter;
    }
}
