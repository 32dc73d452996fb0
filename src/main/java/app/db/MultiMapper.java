/*
 * Callback holder switched by kind. The one-argument apply lists attached databases, checks
 * integrity or reads one long from a cursor, and the two-argument apply returns the string
 * argument or pairs a weekly history with a flag. extract reports the app's minSdkVersion, and
 * onConfirm ends the process.
 */
package app.db;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;
import app.libversion.LibraryVersionComponents;
import app.metrics.DialogUtil;
import arch.Transformer;
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTargetHistory;

import kotlin.Pair;

import rxfunctions.Action;
import sqlite.SupportDatabase;
import store.TransportDatabase;
import transport.Encoding;
import transport.ErrorHandler;

public final class MultiMapper implements Transformer, ErrorHandler, TransportDatabase.Reader, LibraryVersionComponents.LibraryNameProvider, Action, DialogUtil.DialogCallback {

    /**
     * Each instance behaves according to the number it gets in the static block.
     */
    public final static MultiMapper firstLongResult, versionNameResolver, secondLongResult, sixthResolver, seventhResolver, eighthResolver, ninthResolver;

    static {
        firstLongResult = new MultiMapper(1);
        versionNameResolver = new MultiMapper(3);
        secondLongResult = new MultiMapper(5);
        sixthResolver = new MultiMapper(6);
        seventhResolver = new MultiMapper(7);
        eighthResolver = new MultiMapper(8);
        ninthResolver = new MultiMapper(9);
    }

    public final int kind;

    public MultiMapper(int i) {
        this.kind = i;
    }

    @Override
    public Object apply(Object param0) {
        // Though default appears before case 4, Java still matches case 4 directly, so only kinds
        // 2, 3 and 5 to 9 reach the default branch.
        switch (kind) {
            case 0: {
                SupportDatabase database = (SupportDatabase) param0;
                return database.getAttachedDbs();
            }
            case 1: {
                SupportDatabase db = (SupportDatabase) param0;
                return db.isDatabaseIntegrityOk();
            }
            default: {
                Cursor cursor = (Cursor) param0;
                Encoding encoding = TransportDatabase.DEFAULT_ENCODING;
                // With no row the default branch returns null, while kind 4 returns 0L, so callers
                // of the default branch must handle null.
                if (!cursor.moveToNext()) {
                    return null;
                }
                // Only column 0 of the first row is read; any further rows are ignored.
                long value = cursor.getLong(0);
                return (long) value;
            }
            case 4: {
                Cursor cursor = (Cursor) param0;
                Encoding encoding = TransportDatabase.DEFAULT_ENCODING;
                if (!cursor.moveToNext()) {
                    return 0L;
                }
                long value = cursor.getLong(0);
                return (long) value;
            }
        }
    }

    @Override
    public Object apply(Object param0, Object param1) {
        switch (kind) {
            case 7: {
                // Kind 7 uses the first argument only for its null check and returns the string
                // unchanged.
                String s = (String) param1;
                Intrinsics.checkNotNullParameter(param0, "$noName_0");
                Intrinsics.checkNotNullParameter(s, "s");
                return s;
            }
            default: {
                // Every other kind pairs the history with the flag after null-checking both.
                WeeklyTargetHistory weeklyTargetHistory = (WeeklyTargetHistory) param0;
                final Boolean hasConnectedTrackers = (Boolean) param1;
                Intrinsics.checkNotNullParameter(weeklyTargetHistory, "weeklyHistoryResponse");
                Intrinsics.checkNotNullParameter(hasConnectedTrackers, "hasConnectedTrackers");
                return new Pair<WeeklyTargetHistory, Boolean>(weeklyTargetHistory, hasConnectedTrackers);
            }
        }
    }

    @Override
    public String extract(Object param0) {
        Context context = (Context) param0;
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null) {
            return "";
        }
        // The minSdkVersion field exists on ApplicationInfo only from API 24, so older devices and
        // a missing ApplicationInfo both yield the empty string.
        if (Build.VERSION.SDK_INT < 24) {
            return "";

        }
        return String.valueOf(info.minSdkVersion);
    }

    @Override
    public void onConfirm() {
        // Exits with status 0 as soon as the dialog is confirmed; no code after this call runs.
        System.exit(0);
    }

    @Override
    public void onError(Exception exception) {

    }

}
