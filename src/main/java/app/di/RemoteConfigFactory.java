/*
 * Builds the app's Firebase Remote Config instance, setting a minimum fetch interval and in-app
 * defaults read from a bundled XML resource.
 */
package app.di;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.allianz.wellness.R;

import javax.inject.Provider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public final class RemoteConfigFactory implements Provider {

    /**
     * Holds the shared factory in a nested class, so it is created when the holder class is first
     * used.
     */
    public static final class InstanceHolder {
        public static final RemoteConfigFactory INSTANCE = new RemoteConfigFactory();
    }

    @Override public Object get() {
        FirebaseApp app = FirebaseApp.getInstance();
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // Sets 1800 seconds, that is 30 minutes, as the shortest gap between fetches.
        builder.setMinimumFetchIntervalInSeconds(1800);
        FirebaseRemoteConfigSettings settings = builder.build();
        remoteConfig.setConfigSettingsAsync(settings);
        Context context = app.getApplicationContext();
        HashMap hashMap = new HashMap();
        // Reads the <entry><key/><value/></entry> pairs of the bundled defaults XML.
        try {
            Resources resources = context.getResources();
            if (resources != null) {
                XmlResourceParser xml = resources.getXml(R.xml.remote_config_defaults);
                int eventType = xml.getEventType();
                String str = null;
                String key = null;
                String value = null;
                // The loop tests the standard XmlPullParser event types: 1 ends the document, 2
                // starts a tag, 3 ends one, and 4 is text. The current tag name is kept in str so
                // that text can be routed to key or value. For example, in an entry with key a and
                // value b, the closing entry tag stores a mapped to b.
                for (; eventType != 1; eventType = xml.next()) {
                    if (eventType == 2) {
                        str = xml.getName();
                    } else if (eventType == 3) {
                        if (xml.getName().equals("entry")) {
                            // An entry missing its key or its value is skipped, and both are reset
                            // so that neither carries into the next entry.
                            if (key != null && value != null) {
                                hashMap.put(key, value);
                            }
                            key = null;
                            value = null;
                        }
                        // Clearing the name on each end tag means whitespace text between tags is
                        // assigned to no field.
                        str = null;
                    } else if (eventType == 4 && str != null) {
                        char c = 65535;
                        int hashCode = str.hashCode();
                        // The hash match only narrows the tag name; the equals check then decides
                        // between key and value.
                        if (hashCode != 106079) {
                            if (hashCode == 111972721 && str.equals("value")) {
                                c = 1;
                            }
                        } else if (str.equals("key")) {
                            c = 0;
                        }
                        if (c == 0) {
                            key = xml.getText();
                        } else if (c == 1) {
                            value = xml.getText();
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException unused) {
        }
        // A parse error stops the reading but keeps the pairs gathered so far as defaults. Both
        // settings calls are asynchronous, so the instance is returned before they take effect.
        remoteConfig.setDefaultsAsync(hashMap);
        return remoteConfig;
    }
}
