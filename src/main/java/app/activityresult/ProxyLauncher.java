/*
 * Starts a result-proxy activity for an intent and exposes a stream for its outcome. The
 * constructor creates one PublishSubject and one listener for the launcher. launch pairs the
 * intent with that listener, pushes the pair onto a static deque on ProxyActivity, starts
 * ProxyActivity, and returns an object that wraps the shared subject.
 */
package app.activityresult;

import android.content.Context;
import android.content.Intent;

import com.gun0912.tedonactivityresult.ProxyActivity;

import gb.a_2;

import app.intent.b_2;

import ik.q_2;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayDeque;

import tk.r_2;

public final class ProxyLauncher {
    public final Context context;
    public final PublishSubject<b_2> resultSubject;
    public final a_2 resultListener;

    public ProxyLauncher(Context context, ProxyLauncherAccess access) {
        this.resultSubject = PublishSubject.create();
        this.context = context;
        this.resultListener = new ProxyResultListener(this);
    }

    public q_2<b_2> launch(Intent intent) {
        Context context = this.context;
        a_2 resultListener = this.resultListener;
        // The deque is created on the first launch. Because the field is static, every launcher in
        // the process then uses the same deque.
        if (ProxyActivity.f == null) {
            ProxyActivity.f = new ArrayDeque<>();
        }
        final hb.a_2 intentWithCallback = new hb.a_2(intent, resultListener);
        ProxyActivity.f.push(intentWithCallback);
        // 65536: start the proxy activity without a transition animation
        context.startActivity(new Intent(context, ProxyActivity.class).addFlags(65536));
        // Every launch from one launcher wraps the same subject. Since it is a PublishSubject, a
        // caller sees only items emitted after it subscribes.
        return new r_2<>(resultSubject, null);
    }
}
