/*
 * Holds a string-keyed map, empty at construction, and the settings object passed to the
 * constructor.
 */
package config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import q8.b_2;

public class ComponentRegistry {
    public final Map<String, b_2> providers = new HashMap<>();
    public final t8.a_2 settings;

    public ComponentRegistry(Context context, t8.a_2 settings) {
        this.settings = settings;
    }
}
