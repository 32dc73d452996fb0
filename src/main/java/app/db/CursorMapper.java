/*
 * Holds several small callbacks in one class and picks each one's behaviour from the kind number
 * fixed at construction. The one-argument apply works on databases, statements, timeouts and
 * cursors: it returns a path or a row count, reads transport-context rows or joins blob rows. The
 * two-argument apply pairs a weekly target with a flag, and extract reads target SDK or installer
 * data from a Context. A kind with no case of its own in a method falls to that method's default
 * branch, so an instance must be matched to the interface it is called through.
 */
package app.db;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.Base64;

import kotlin.jvm.internal.Intrinsics;
import app.libversion.LibraryVersionComponents;
import arch.Transformer;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.firebase.FirebaseCommonRegistrar;
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTarget;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import runtime.AutoEvent;
import runtime.TransportContext;
import rxfunctions.Action;
import sqlite.SupportDatabase;
import sqlite.SupportStatement;
import store.TransportDatabase;
import transport.Encoding;
import util.Priorities;

public final class CursorMapper implements Transformer, TransportDatabase.Reader, LibraryVersionComponents.LibraryNameProvider, Action {

    /**
     * The kind number assigned in the static block below sets each shared instance's behaviour,
     * not the field's name.
     */
    public final static CursorMapper nullBlobMapper, platformNameMapper, cursorListMapper, openTimeoutMapper, blobConcatMapper, targetSdkMapper, cursorListMapperAlt, pairMapper, pairMapperAlt, pairMapperNinth, pairMapperTenth;

    static {
        nullBlobMapper = new CursorMapper(0);
        platformNameMapper = new CursorMapper(1);
        cursorListMapper = new CursorMapper(2);
        openTimeoutMapper = new CursorMapper(3);
        cursorListMapperAlt = new CursorMapper(4);
        blobConcatMapper = new CursorMapper(5);
        targetSdkMapper = new CursorMapper(6);
        pairMapper = new CursorMapper(7);
        pairMapperAlt = new CursorMapper(8);
        pairMapperNinth = new CursorMapper(9);
        pairMapperTenth = new CursorMapper(10);
    }

    /**
     * Read by every switch in this class to choose a branch.
     */
    public final int kind;

    public CursorMapper(int i) {
        this.kind = i;
    }

    @Override
    public Object apply(Object param0) {
        switch (kind) {
            case 0: {
                SupportDatabase supportDatabase = (SupportDatabase) param0;
                return null;
            }
            case 1: {
                SupportDatabase supportDatabase = (SupportDatabase) param0;
                return supportDatabase.getPath();
            }
            case 2: {
                SupportStatement supportStatement = (SupportStatement) param0;
                // Kind 2 runs the statement and returns its affected-row count, boxed.
                return supportStatement.executeUpdateDelete();
            }
            case 3: {
                Throwable e = (Throwable) param0;
                Encoding encoding = TransportDatabase.DEFAULT_ENCODING;
                // Kind 3 never returns; it keeps the timeout throwable as the cause of a
                // SynchronizationException.
                throw new SynchronizationException("Timed out while trying to open db.", e);
            }
            case 4: {
                // Kind 4 expects rows laid out as id, backend name, priority and extras, as
                // selected by the transport_contexts query in DeviceTypeResolver; column 0 is not
                // read.
                Cursor cursor = (Cursor) param0;
                Encoding encoding = TransportDatabase.DEFAULT_ENCODING;
                List arrayList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    TransportContext.Builder eventBuilder = TransportContext.builder();
                    eventBuilder.setBackendName(cursor.getString(1));
                    // Priority is stored as an int and mapped back through Priorities.fromValue.
                    eventBuilder.setPriority(Priorities.fromValue(cursor.getInt(2)));

                    String encodedExtras = cursor.getString(3);
                    // A null extras column stays null; non-null text is Base64-decoded with
                    // default flags (0).
                    final byte[] extras = encodedExtras == null ? null : Base64.decode(encodedExtras, 0);
                    // The cast requires TransportContext.builder() to return an AutoEvent.Builder,
                    // because extras is set directly on its field.
                    AutoEvent.Builder autoBuilder = (AutoEvent.Builder) eventBuilder;
                    autoBuilder.extras = extras;

                    arrayList.add(autoBuilder.build());
                }
                return arrayList;
            }
            default: {
                // Kinds 5 to 10, and any other unmatched kind, join the column-0 blob of every row
                // in cursor order. For example, rows of 3 and 2 bytes give a 5-byte array whose
                // second chunk starts at offset 3, and no rows give an empty array.
                Cursor cursor = (Cursor) param0;
                Encoding encoding = TransportDatabase.DEFAULT_ENCODING;
                List<byte[]> chunks = new ArrayList<byte[]>();
                int expandedSize = 0;
                while (cursor.moveToNext()) {
                    byte[] blobValue = cursor.getBlob(0);
                    chunks.add(blobValue);
                    // Each row's blob must be non-null, since its length is read here.
                    expandedSize += blobValue.length;
                }
                // All the sizes are summed first, so the result is allocated once and every chunk
                // is copied straight into place.
                byte[] combinedArray = new byte[expandedSize];
                int position = 0;
                for (int i = 0; i < chunks.size(); i++) {
                    byte[] chunk = chunks.get(i);
                    System.arraycopy(chunk, 0, combinedArray, position, chunk.length);
                    position += chunk.length;
                }
                return combinedArray;
            }
        }
    }

    @Override
    public Object apply(Object param0, Object param1) {
        // Both branches build the same Pair; each argument is null-checked first, so a null throws
        // before any pair is made.
        switch (kind) {
            case 9: {
                WeeklyTarget weeklyTarget = (WeeklyTarget) param0;
                final Boolean hasConnectedTrackers = (Boolean) param1;
                Intrinsics.checkNotNullParameter(weeklyTarget, "first");
                Intrinsics.checkNotNullParameter(hasConnectedTrackers, "second");
                return new Pair<WeeklyTarget, Boolean>(weeklyTarget, hasConnectedTrackers);
            }
            default: {
                WeeklyTarget weeklyTarget = (WeeklyTarget) param0;
                final Boolean hasConnectedTrackers = (Boolean) param1;
                Intrinsics.checkNotNullParameter(weeklyTarget, "first");
                Intrinsics.checkNotNullParameter(hasConnectedTrackers, "second");
                return new Pair<WeeklyTarget, Boolean>(weeklyTarget, hasConnectedTrackers);
            }
        }
    }

    @Override
    public String extract(Object param0) {
        String extractedValue = "";
        switch (kind) {
            case 6: {
                Context context = (Context) param0;
                ApplicationInfo info = context.getApplicationInfo();
                // Kind 6 returns targetSdkVersion as decimal text, or the empty string when there
                // is no ApplicationInfo.
                return info != null ? String.valueOf(info.targetSdkVersion) : extractedValue;
            }
            default: {
                Context context = (Context) param0;
                // Every other kind looks up the installer of this app's package; a null installer
                // gives the empty string, otherwise the name is passed through
                // FirebaseCommonRegistrar.a.
                String packageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                return packageName != null ? FirebaseCommonRegistrar.a(packageName) : extractedValue;
            }
        }
    }
}
