/*
 * Packs one deferred callback with two captured values and a kind chosen by the constructor, then
 * runs the matching branch when a framework calls back. The branches open a repair link, delete a
 * comment through the wall presenter, and run raw SQL or a bound compiled statement against a
 * database. Others pass a SingleLiveEvent value on once per pending flag, load events for a
 * transport context, and turn remote-config results into completion of an Rx emitter. The fetch
 * branch (kind 5) attaches a kind 6 instance as the listener for activate, so the emitter
 * completes only after both the fetch and the activation succeed.
 */
package app.db;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import app.metrics.DialogUtil;
import app.mvp.SingleLiveEvent;
import app.wall.PostDeleteAction;
import app.wall.WallPresenter;
import app.wall.WallResultConsumer;
import arch.Transformer;
import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.feature.tracker.list.TrackerListFragment;
import com.lorriro.remoteconfig.FirebaseSyncManager;
import com.lorriro.rest.model.calleno.Post;
import com.lorriro.ui.calleno.activities.CommentViewActivity;

import io.reactivex.internal.operators.completable.CompletableCreate;

import java.util.Objects;

import runtime.TransportContext;
import rxcore.CompletionEmitter;
import scheduling.Repository;
import sqlite.SupportDatabase;
import sqlite.SupportProgram;
import sync.TaskRunner;
import tasks.Listener;
import tasks.Result;

public final class DeferredAction implements Transformer, TaskRunner.Callable, Observer, DialogUtil.DialogCallback, Listener {

    /**
     * Set by the constructor used: 2 repository and context, 3 live event and observer, 4 link and
     * fragment, 5 sync manager and emitter, 6 emitter and result, 7 activity and post.
     */
    public final int kind;
    /**
     * Their types depend on kind; each method casts them back, so calling a method meant for
     * another kind throws ClassCastException.
     */
    public final Object first, second;

    public DeferredAction(FirebaseSyncManager firebaseSyncManager, CompletionEmitter completableEmitter) {
        kind = 5;
        this.first = firebaseSyncManager;
        this.second = completableEmitter;
    }

    public DeferredAction(CommentViewActivity commentViewActivity, Post post) {
        kind = 7;
        this.first = commentViewActivity;
        this.second = post;
    }

    public DeferredAction(SingleLiveEvent updateListAction, Observer call) {
        kind = 3;
        this.first = updateListAction;
        this.second = call;
    }

    public DeferredAction(CompletionEmitter completableEmitter, Result result) {
        kind = 6;
        this.first = completableEmitter;
        this.second = result;
    }

    public DeferredAction(String repairLink, TrackerListFragment trackerListFragment) {
        kind = 4;
        this.first = repairLink;
        this.second = trackerListFragment;
    }

    public DeferredAction(Repository repository, TransportContext transportContext) {
        kind = 2;
        this.first = repository;
        this.second = transportContext;
    }

    @Override
    public void onConfirm() {
        // Kind 4 opens the link; every other kind takes the comment-delete branch and expects
        // first to be a CommentViewActivity.
        switch (kind) {
            case 4: {
                String repair_link = (String) this.first;
                Fragment trackerListFragment = (TrackerListFragment) this.second;
                int i = TrackerListFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(repair_link, "$repairLink");
                Intrinsics.checkNotNullParameter(trackerListFragment, "this$0");
                // An ACTION_VIEW intent carrying the link as data lets the system choose the app
                // that opens it.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(repair_link));
                trackerListFragment.Y5().startActivity(intent);
                break;
            }
            default: {
                CommentViewActivity commentViewActivity = (CommentViewActivity) this.first;
                final Post post = (Post) this.second;
                WallPresenter wallPresenter = commentViewActivity.presenter;
                Objects.requireNonNull(wallPresenter);
                Intrinsics.checkNotNullParameter(post, "post");
                // The subscription is registered with the presenter through addDisposable, so it
                // is tied to the presenter's disposables; the delete targets the post's id.
                wallPresenter.addDisposable(wallPresenter.repository.deleteComment(post.getId()).m(wallPresenter.observeScheduler).h(wallPresenter.subscribeScheduler).g(new WallResultConsumer(wallPresenter, 9)).k(new PostDeleteAction(wallPresenter, 3), new WallResultConsumer(wallPresenter, 10)));
                // The analytics event is sent right after the request is set up, whatever the
                // delete's outcome.
                ManagerAnalytics.trackEvent(wallPresenter.analytics, EventCategory.CALLENO, EventAction.COMMENT_DELETE, post.getId(), null, 8);
            }
        }
    }

    @Override
    public Object apply(Object param0) {
        // Kind 0 runs raw SQL with its bind arguments and returns null; every other kind compiles
        // and binds a statement and then hands it to the captured transformer.
        switch (kind) {
            case 0: {
                String query = (String) this.first;
                Object[] bindArgs = (Object[]) this.second;
                SupportDatabase supportDatabase = (SupportDatabase) param0;
                supportDatabase.execSQL(query, bindArgs);
                return null;
            }
            default: {
                DelegatingOpenHelper.BindableStatement bindableStatement = (DelegatingOpenHelper.BindableStatement) first;
                Transformer statementBinder = (Transformer) second;
                SupportDatabase db = (SupportDatabase) param0;
                // The SQL is compiled against whichever database is passed in, so one
                // BindableStatement can run on any database the caller supplies.
                SupportProgram supportStatement = db.compileStatement(bindableStatement.sql);
                // bind indexes are 1-based
                for (int j = 0; j < bindableStatement.bindArgs.size(); j++) {
                    int i = j + 1;
                    Object arg = bindableStatement.bindArgs.get(j);
                    // Only null, Long, Double, String and byte[] are bound; an argument of any
                    // other type, such as Integer, leaves its position unbound.
                    if (arg == null) {
                        supportStatement.bindNull(i);
                    } else if (arg instanceof Long) {
                        supportStatement.bindLong(i, (Long) arg);
                    } else if (arg instanceof Double) {
                        supportStatement.bindDouble(i, (Double) arg);
                    } else if (arg instanceof String) {
                        supportStatement.bindString(i, (String) arg);
                    } else if (arg instanceof byte[]) {
                        supportStatement.bindBlob(i, (byte[]) arg);
                    }
                }
                // The transformer's return value becomes this method's result, such as the
                // executeUpdateDelete row count from CursorMapper kind 2.
                return statementBinder.apply(supportStatement);
            }
        }
    }

    @Override
    public void onChanged(Object param0) {
        SingleLiveEvent singleLiveEvent = (SingleLiveEvent) this.first;
        Observer observerCallback = (Observer) this.second;
        int i = SingleLiveEvent.INITIAL_VERSION;
        Intrinsics.checkNotNullParameter(singleLiveEvent, "this$0");
        Intrinsics.checkNotNullParameter(observerCallback, "$observer");
        // Kind 3: the atomic compare-and-set clears the pending flag while it tests it, so each
        // setting of the flag delivers at most one value to the wrapped observer.
        if (singleLiveEvent.pending.compareAndSet(true, false)) {
            observerCallback.onChanged(param0);
        }
    }

    @Override
    public Object execute() {
        Repository repository = (Repository) this.first;
        TransportContext transportContext = (TransportContext) this.second;
        // Kind 2: returns whatever the event store loads for this transport context.
        return repository.eventStore.loadEvents(transportContext);
    }

    @Override
    public void onResult(Result result) {
        switch (kind) {
            case 5: {
                FirebaseSyncManager firebaseSyncManager = (FirebaseSyncManager) this.first;
                CompletionEmitter completableEmitter = (CompletionEmitter) this.second;
                Intrinsics.checkNotNullParameter(firebaseSyncManager, "this$0");
                Intrinsics.checkNotNullParameter(completableEmitter, "$emitter");
                // When the fetch succeeds, activation runs next, and a kind 6 instance holding the
                // same emitter finishes the emitter once activation completes.
                if (result.isSuccessful()) {
                    firebaseSyncManager.firebaseRemoteConfig.activate().addOnCompleteListener(new DeferredAction(completableEmitter, result));
                    break;
                } else {
                    CompletableCreate.Emitter emitter = (CompletableCreate.Emitter) completableEmitter;
                    // A disposed emitter has no subscriber left, so nothing is signalled.
                    if (!emitter.isDisposed()) {
                        // The task's exception travels inside a FirebaseSyncFail.
                        emitter.b(new FirebaseSyncManager.FirebaseSyncFail(result.getException()));
                    }
                    break;
                }
            }
            default: {
                CompletionEmitter completableEmitter = (CompletionEmitter) this.first;
                Result res = (Result) this.second;
                Intrinsics.checkNotNullParameter(completableEmitter, "$emitter");
                // Kind 6: the result checked is that of the activate task; success completes the
                // emitter and failure signals FirebaseSyncFail, in both cases only while the
                // emitter is not disposed.
                if (result.isSuccessful()) {
                    CompletableCreate.Emitter emitter = (CompletableCreate.Emitter) completableEmitter;
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                } else {
                    CompletableCreate.Emitter emitter = (CompletableCreate.Emitter) completableEmitter;
                    if (!emitter.isDisposed()) {
                        emitter.b(new FirebaseSyncManager.FirebaseSyncFail(result.getException()));
                    }
                }
            }
        }
    }
}
