package app.push

import android.content.Context
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.concurrent.Executors

/**
 * Runs, now, the work that the app enqueued under [tag] (its worker class is among the work's
 * tags, as WorkManager adds it), as WorkManager would when the work is due.
 */
fun runScheduledWork(context: Context, tag: String): ListenableWorker.Result {
    val work = WorkManager.getInstance(context).getWorkInfosByTag(tag).get().first { !it.state.isFinished }
    val executor = Executors.newSingleThreadExecutor()
    val params = WorkerParameters(work.id, Data.EMPTY, work.tags, WorkerParameters.RuntimeExtras(), 0, executor,
        WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
        ProgressUpdater { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } },
        ForegroundUpdater { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } })
    val worker = work.tags.firstNotNullOf {
        runCatching { WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(context, it, params) }.getOrNull()
    }
    return worker.startWork().get()
}
