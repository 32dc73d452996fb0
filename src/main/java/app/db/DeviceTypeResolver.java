/*
 * Another callback holder switched by kind. The one-argument apply reads the database version,
 * runs an insert, queries the transport contexts that have events, wraps lock timeouts or advances
 * a cursor. The two-argument apply combines current and potential targets, and extract names the
 * device form factor from system features.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;
import app.goals.CombinedTargets;
import app.libversion.LibraryVersionComponents;
import arch.Transformer;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.util.List;

import rxfunctions.Action;
import sqlite.SupportDatabase;
import sqlite.SupportStatement;
import store.TransportDatabase;
import transport.Encoding;

public final class DeviceTypeResolver implements Transformer, TransportDatabase.Reader, LibraryVersionComponents.LibraryNameProvider, Action {

    /**
     * The number in the static block fixes each shared instance's branch.
     */
    public final static DeviceTypeResolver closeableDatabase, tvWatchResolver, deviceTypeResolverAlt, transportContextQuery, throwingLockMapper, cursorMoveNext;

    static {
        closeableDatabase = new DeviceTypeResolver(0);
        tvWatchResolver = new DeviceTypeResolver(1);
        deviceTypeResolverAlt = new DeviceTypeResolver(3);
        transportContextQuery = new DeviceTypeResolver(4);
        throwingLockMapper = new DeviceTypeResolver(5);
        cursorMoveNext = new DeviceTypeResolver(6);
    }

    public final int kind;

    public DeviceTypeResolver(int i) {
        this.kind = i;
    }

    @Override
    public Object apply(Object param0) {
        switch (kind) {
            case 0: {
                SupportDatabase supportDatabase = (SupportDatabase) param0;
                // Kind 0 returns the schema version, boxed.
                return supportDatabase.getVersion();
            }
            case 1: {
                SupportStatement supportStatement = (SupportStatement) param0;
                // Kind 1 returns the new row id from executeInsert, boxed as a Long.
                return supportStatement.executeInsert();
            }
            case 2: {
                SQLiteDatabase database = (SQLiteDatabase) param0;
                Encoding encoding = TransportDatabase.DEFAULT_ENCODING;
                // The join with events keeps only contexts that have at least one stored event,
                // and distinct collapses the repeats that one context with many events would
                // produce.
                String query = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id";
                // Rows are mapped by CursorMapper kind 4, which reads columns 1 to 3 by position,
                // so this query's column order must stay in step with that mapper.
                return (List) TransportDatabase.readCursor(database.rawQuery(query, new String[0]), CursorMapper.cursorListMapperAlt);
            }
            case 3: {
                Throwable e = (Throwable) param0;
                Encoding encoding = TransportDatabase.DEFAULT_ENCODING;
                // Kind 3 never returns; the timeout throwable is kept as the cause.
                throw new SynchronizationException("Timed out while trying to acquire the lock.", e);
            }
            default: {
                Cursor cursor = (Cursor) param0;
                // Kinds 4 to 6, and any other kind, advance the cursor one row and report whether
                // a row was there.
                return cursor.moveToNext();
            }
        }
    }

    @Override
    public Object apply(Object param0, Object param1) {
        List currentTarget = (List) param0;
        List potentialTargets = (List) param1;
        Intrinsics.checkNotNullParameter(currentTarget, "currentTarget");
        Intrinsics.checkNotNullParameter(potentialTargets, "potentialTargets");
        // Every kind wraps both lists in CombinedTargets after the null checks.
        return new CombinedTargets(currentTarget, potentialTargets);
    }

    @Override
    public String extract(Object param0) {
        Context context = (Context) param0;
        int version = Build.VERSION.SDK_INT;
        // The tests run in the order tv, watch, automotive, embedded, so a device that declares
        // several features reports the first match. Embedded is checked only on API 26 and up, and
        // a device that declares none yields the empty string.
        return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" :
                (context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" :
                        (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto" :
                                (version >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "")));
    }

}
