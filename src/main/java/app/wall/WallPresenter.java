/*
 * Holds the state used while creating a wall post, with PostCreateView as its view. It keeps the
 * SocialService and SessionManager it is given, the draft text, a label, the wall type and two
 * Scheduler slots.
 */
package app.wall;

import api.SocialService;
import com.lorriro.rest.model.challenges.WallType;

import app.base3.BasePresenter;
import app.model.SessionManager;
import app.rx.Scheduler;
import app.calleno.PostCreateView;

public class WallPresenter extends BasePresenter<PostCreateView> {
    public String draftText;
    public String label;
    public final SocialService repository;
    public final SessionManager resourceProvider;
    public Scheduler subscription;
    public Scheduler pendingSubscription;
    public WallType wallType;

    public WallPresenter(SocialService repository, final SessionManager resourceProvider) {
        super(0);
        // The draft starts empty rather than null, which matches the empty string
        // PostCreateConsumer writes back after a post is created.
        draftText = "";
        this.repository = repository;
        this.resourceProvider = resourceProvider;
    }
}
