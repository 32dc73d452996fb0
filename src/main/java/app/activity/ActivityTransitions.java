/*
 * Independent static helpers that share no state. They pass boxing calls to a method writer and
 * check that a visitor class carries the preview minor version. They also derive getter names,
 * look for open step counter records, fill arrays with fresh objects, parse X.509 certificate
 * bytes and register an activity transition request.
 */
package app.activity;

import android.app.PendingIntent;
import android.content.Context;

import b7.z1_2;

import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.lorriro.feature.tracker.phone.connect.ActivityTrackReceiver;
import com.lorriro.storage.model.DeviceStepCounterSensorData;

import g6.m_2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import o7.e_2;
import o7.g_2;
import o7.i_2;

import cyverex.ActivityRecognitionErrorHandler;
import cyverex.ActivityRecognitionSuccessHandler;

import app.typedesc.d_2;
import app.typedesc.l_2;
import app.typedesc.s_2;

public class ActivityTransitions {

    /**
     * Hands methodWriter.t the owner, name and descriptor of the wrapper class's static valueOf
     * for sorts 1 to 8 in type.a. Sort 12 is switched on as 10, which, like every other unlisted
     * sort, reaches default and passes nothing.
     */
    public static void emitBoxing(d_2 methodWriter, s_2 type) {
        int sort = type.a;
        switch (sort == 12 ? 10 : sort) {
            case 1/*BooleanType*/:
                methodWriter.t(184, "java/lang/Boolean", "valueOf", "(Z)Ljava/lang/Boolean;", false);
                break;
            case 2/*CharType*/:
                methodWriter.t(184, "java/lang/Character", "valueOf", "(C)Ljava/lang/Character;", false);
                break;
            case 3 /*ByteType*/:
                methodWriter.t(184, "java/lang/Byte", "valueOf", "(B)Ljava/lang/Byte;", false);
                break;
            case 4 /*ShortType*/:
                methodWriter.t(184, "java/lang/Short", "valueOf", "(S)Ljava/lang/Short;", false);
                break;
            case 5/*IntType*/:
                methodWriter.t(184, "java/lang/Integer", "valueOf", "(I)Ljava/lang/Integer;", false);
                break;
            case 6/*FloatType*/:
                methodWriter.t(184, "java/lang/Float", "valueOf", "(F)Ljava/lang/Float;", false);
                break;
            case 7 /*LongType*/:
                methodWriter.t(184, "java/lang/Long", "valueOf", "(J)Ljava/lang/Long;", false);
                break;
            case 8 /*DoubleType*/:
                methodWriter.t(184, "java/lang/Double", "valueOf", "(D)Ljava/lang/Double;", false);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the visitor's own .class resource and requires its minor version to be 65535, the case
     * the error message ties to --enable-preview. Classes under the package prefix below skip the
     * check when their names contain Test$ or match either the Trace or the Check pattern.
     */
    public static void checkAsmClassVersion(final Object asmVisitor) {
        Class<?> asmVisitorClass = asmVisitor.getClass();
        String className = asmVisitorClass.getName().replace('.', '/');
        boolean isTestVisitor =
                className.startsWith("com/nimbusds/jose/shaded/ow2asm/") &&
                        (className.contains("Test$")
                                || Pattern.matches(
                                "com/nimbusds/jose/shaded/ow2asm/util/Trace(Annotation|Class|Field|Method|Module|RecordComponent|Signature)Visitor(\\$.*)?",
                                className)
                                || Pattern.matches(
                                "com/nimbusds/jose/shaded/ow2asm/util/Check(Annotation|Class|Field|Method|Module|RecordComponent|Signature)Adapter(\\$.*)?",
                                className));
        if (!isTestVisitor) {
            InputStream classInputStream =
                    asmVisitorClass.getClassLoader().getResourceAsStream(className + ".class");
            // Without the bytecode resource no version can be read, so the check fails rather than
            // passing.
            if (classInputStream == null) {
                throw new IllegalStateException("Bytecode not available, can't check class version");
            }
            int classVersion;
            // minor version at offset = 4, major version at offset = 6.
            try (DataInputStream classFile = new DataInputStream(classInputStream)) {
                // Discards the four bytes before offset 4, so the unsigned short read next is the
                // minor version.
                classFile.readInt();
                classVersion = classFile.readUnsignedShort();
            } catch (IOException ioException) {
                throw new IllegalStateException("I/O error, can't check class version", ioException);
            }
            if (classVersion != 65535) {
                throw new IllegalStateException(
                        "ASM9_EXPERIMENTAL can only be used by classes compiled with --enable-preview");
            }
        }
    }

    /**
     * Prefixes get and upper-cases the first char only if it is ASCII a to z, by subtracting 32.
     * For example, "count" gives "getCount" and "URL" gives "getURL". An empty name makes
     * charAt(0) throw.
     */
    public static String getterName(final String name) {
        final char[] chars = new char[name.length() + 3];
        chars[0] = 'g';
        chars[1] = 'e';
        chars[2] = 't';
        final char c = name.charAt(0);
        chars[3] = c >= 'a' && c <= 'z' ? (char) (c - 32) : c;
        for (int i = 1; i < chars.length - 3; ++i) {
            chars[i + 3] = name.charAt(i);
        }
        return new String(chars);
    }

    /**
     * Scans from the last element backwards and returns true at the first record with a null
     * endTimestamp. An empty list, or one where all records have end timestamps, gives false.
     */
    public static final boolean hasUnsetItem(List<DeviceStepCounterSensorData> $this$hasItemWithNoEndTimestamp) {
        ListIterator<DeviceStepCounterSensorData> listIterator = $this$hasItemWithNoEndTimestamp.listIterator($this$hasItemWithNoEndTimestamp.size());

        while (listIterator.hasPrevious()) {
            if (listIterator.previous().endTimestamp == null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Every slot gets its own new l_2, so none is null. A count of 0 gives an empty array, and a
     * negative count throws NegativeArraySizeException.
     */
    public static l_2[] createEmptyArray(int count) {
        l_2[] array = new l_2[count];
        for (int i = 0; i < count; ++i) {
            array[i] = new l_2();
        }
        return array;
    }

    /**
     * Null or empty input returns null rather than throwing, so callers must handle null.
     * Unparsable bytes make the factory throw CertificateException, and a non-X.509 result is
     * rejected with its type in the message.
     */
    public static X509Certificate parseCertificate(byte[] rawCert) throws CertificateException {
        if (rawCert == null || rawCert.length == 0) {
            return null;
        }
        CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
        Certificate cert = certFactory.generateCertificate(new ByteArrayInputStream(rawCert));
        if (!(cert instanceof X509Certificate)) {
            throw new CertificateException("Not a X.509 certificate: " + cert.getType());
        }
        return (X509Certificate) cert;
    }

    /**
     * Sends one request holding two transitions that share the value 7 and differ in 0 and 1,
     * targeting the PendingIntent from ActivityTrackReceiver. onSuccess and onError are wrapped in
     * handlers attached to the returned task, and both run on executor i_2.a.
     */
    public static final void requestActivityTransitions(
            Context context,
            e_2<? super Void> onSuccess,
            o7.d_2 onError) {
        com.google.android.gms.common.api.b_2 activityRecognitionClient =
                new f7.a_2(context);

        ArrayList<ActivityTransition> activityTransitions = new ArrayList<>();

        ActivityTransition.B0(0);
        activityTransitions.add(new ActivityTransition(7, 0));
        ActivityTransition.B0(1);
        activityTransitions.add(new ActivityTransition(7, 1));

        ActivityTransitionRequest request =
                new ActivityTransitionRequest(activityTransitions, null, null, null);

        final PendingIntent transitionsPendingIntent =
                ActivityTrackReceiver.createActivityPendingIntent(context);

        request.i = activityRecognitionClient.b;
        m_2.a_2 callBuilder = new m_2.a_2<>();
        callBuilder.a = new z1_2(request, transitionsPendingIntent);
        callBuilder.d = 2405;
        g_2 task = activityRecognitionClient.c(1, callBuilder.a());

        ActivityRecognitionSuccessHandler successHandler = new ActivityRecognitionSuccessHandler(onSuccess, 0);
        Executor executor = i_2.a;
        task.e(executor, successHandler);
        task.d(executor, new ActivityRecognitionErrorHandler(onError, 0));
    }
}
