/*
 * Turns a Firebase Performance Trace into its protobuf message through the i_2 builder: it copies
 * the trace's top-level fields and counters, encodes each subtrace by recursion with a new
 * TraceEncoder, puts all attributes into the message's map, and adds the trace's non-null
 * sessions. An encoder keeps no state besides the trace, and the message is finished by h() at the
 * end.
 */
package app.perf.trace;

import com.google.firebase.perf.internal.PerfSession;
import com.google.firebase.perf.metrics.Counter;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.v1.h_2;
import com.google.firebase.perf.v1.i_2;
import com.google.protobuf.MapFieldLite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TraceEncoder {
    public final Trace trace;

    public TraceEncoder(Trace trace) {
        this.trace = trace;
    }

    public i_2 toProto() {
        i_2.b_2 traceBuilder = i_2.O();
        traceBuilder.p(trace.h);
        traceBuilder.n(trace.o.f);
        traceBuilder.o(trace.o.b(trace.p));
        // Each counter is written with its f and its a() value; a trace with no counters adds
        // nothing here.
        for (Counter counter : trace.k.values()) {
            traceBuilder.m(counter.f, counter.a());
        }
        List<Trace> subtraces = trace.j;
        if (!subtraces.isEmpty()) {
            for (Trace subtrace : subtraces) {
                // Each level of subtrace nesting adds one level of recursion.
                i_2 subTrace = new TraceEncoder(subtrace).toProto();
                traceBuilder.j();
                i_2.y(traceBuilder.g, subTrace);
            }
        }
        Map<String, String> attributes = trace.getAttributes();
        // Every write to the builder's g through an i_2 static helper comes right after a j() call
        // on the builder, here and for subtraces and sessions.
        traceBuilder.j();
        ((MapFieldLite) i_2.A(traceBuilder.g))
                .putAll(attributes);
        List<PerfSession> perfSessions;
        // Copy the non-null sessions while holding the trace's session list lock
        synchronized (trace.i) {
            ArrayList<PerfSession> sessionCopy = new ArrayList<>();
            // Iterating while holding the list's monitor keeps other code that locks the same list
            // from changing it mid-copy; null entries are dropped.
            for (PerfSession session : trace.i) {
                if (session != null) {
                    sessionCopy.add(session);
                }
            }
            perfSessions = Collections.unmodifiableList(sessionCopy);
        }
        h_2[] sessions = PerfSession.b(perfSessions);
        // When b returns null, the message gets no sessions.
        if (sessions != null) {
            List<h_2> sessionsList = Arrays.asList(sessions);
            traceBuilder.j();
            i_2.C(traceBuilder.g, sessionsList);
        }
        return traceBuilder.h();
    }
}
