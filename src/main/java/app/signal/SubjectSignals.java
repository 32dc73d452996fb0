/*
 * Emits a fresh placeholder object so subscribers see a bare event.
 */
package app.signal;

import io.reactivex.subjects.PublishSubject;

public final class SubjectSignals {

    public static void signal(PublishSubject subject) {
        subject.onNext(new Object());
    }
}
