/*
 * Stand-in for RxPagedListBuilder of androidx.paging:paging-rxjava2, which is not served at the
 * Paging 2.1 versions the app uses. It builds PagedLists from a DataSource.Factory with the served
 * paging-runtime, emits one, and a new one (from the last key) each time the data source is
 * invalidated. Only the members the app calls.
 */
package androidx.paging;

import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RxPagedListBuilder<Key, Value> {
    private final DataSource.Factory<Key, Value> dataSourceFactory;
    private final PagedList.Config config;
    private Scheduler fetchScheduler;
    private Scheduler notifyScheduler;

    public RxPagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, PagedList.Config config) {
        this.dataSourceFactory = dataSourceFactory;
        this.config = config;
    }

    public RxPagedListBuilder<Key, Value> setFetchScheduler(Scheduler scheduler) {
        fetchScheduler = scheduler;
        return this;
    }

    public RxPagedListBuilder<Key, Value> setNotifyScheduler(Scheduler scheduler) {
        notifyScheduler = scheduler;
        return this;
    }

    public Observable<PagedList<Value>> buildObservable() {
        // The library falls back to ArchTaskExecutor's IO and main-thread executors, but this stub
        // uses RxJava's io scheduler and AndroidSchedulers.mainThread(). So a test rule that
        // replaces ArchTaskExecutor's executors does not reach the lists built here.
        Scheduler fetch = fetchScheduler != null ? fetchScheduler : Schedulers.io();
        Scheduler notify = notifyScheduler != null ? notifyScheduler : AndroidSchedulers.mainThread();
        Executor fetchExecutor = fetch::scheduleDirect;
        Executor notifyExecutor = notify::scheduleDirect;
        return Observable.<PagedList<Value>>create(emitter -> {
            Source source = new Source(fetchExecutor, notifyExecutor) {
                @Override
                void emit(PagedList<Value> list) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(list);
                    }
                }
            };
            emitter.setCancellable(source::detach);
            source.load();
        }).subscribeOn(fetch).observeOn(notify);
    }

    /** Keeps the current data source and builds a new list from it after each invalidation. */
    private abstract class Source implements DataSource.InvalidatedCallback {
        private final Executor fetchExecutor;
        private final Executor notifyExecutor;
        private DataSource<Key, Value> dataSource;
        private PagedList<Value> list;
        private boolean detached;

        Source(Executor fetchExecutor, Executor notifyExecutor) {
            this.fetchExecutor = fetchExecutor;
            this.notifyExecutor = notifyExecutor;
        }

        abstract void emit(PagedList<Value> list);

        @SuppressWarnings("unchecked")
        synchronized void load() {
            if (detached) {
                return;
            }
            Key initialKey = list == null ? null : (Key) list.getLastKey();
            do {
                if (dataSource != null) {
                    dataSource.removeInvalidatedCallback(this);
                }
                dataSource = dataSourceFactory.create();
                dataSource.addInvalidatedCallback(this);
                list = new PagedList.Builder<>(dataSource, config)
                        .setFetchExecutor(fetchExecutor)
                        .setNotifyExecutor(notifyExecutor)
                        .setInitialKey(initialKey)
                        .build();
            } while (list.isDetached());
            emit(list);
        }

        synchronized void detach() {
            detached = true;
            if (dataSource != null) {
                dataSource.removeInvalidatedCallback(this);
            }
        }

        @Override
        public void onInvalidated() {
            fetchExecutor.execute(this::load);
        }
    }
}
