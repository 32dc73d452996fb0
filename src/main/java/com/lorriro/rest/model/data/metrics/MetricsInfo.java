/*
 * Caches metric definitions in a private SharedPreferences file named metrics, storing each as
 * JSON under its id together with the unit system and last-modified value from the latest save.
 * Its enums map unit systems, primitive value kinds and metric types to the strings used for them.
 * saveMetrics replaces everything with synchronous commits, getMetric and its helpers read single
 * entries with fallbacks, and the unit-system methods compare a UserProfile's setting with the
 * stored one.
 */
package com.lorriro.rest.model.data.metrics;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorriro.rest.model.me.UserProfile;

import java.util.ArrayList;
import java.util.List;

import json.JsonHelper;

/**
 * Stores Metrics
 */
public class MetricsInfo
{
	private static final String KEY_LAST_MODIFIED = "last_modified";
	private static final String KEY_UNIT_SYSTEM_PREF = "unit_system_pref";
	private static final String STORAGE_NAME = "metrics";
	public static final String METRIC_ID_DURATION_ASLEEP = "duration_asleep";
	public static final String METRIC_ID_NOTES_DATA = "notes_data";
	public static final String ATTR_KEY_METRIC_VALUE = "value";
	private SharedPreferences prefs;

	public enum UnitSystem
	{
		METRIC("metric"),
		IMPERIAL("imperial"),
		UNKNOWN("unknown");

		private final String value;

		private UnitSystem(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return value;
		}

		/**
		 * Cached copy of values() so get does not clone a new array on each call; an ordinal
		 * outside 0..2 throws ArrayIndexOutOfBoundsException.
		 */
		private static UnitSystem[] values = UnitSystem.values();

		public static UnitSystem get(int ordinal)
		{
			return values[ordinal];
		}
	}

	public enum PrimitiveType
	{
		STRING("string"),
		STRING_LIST("list_of_string"),
		STRING_ARRAY("string_array"),
		NUMBER("number"),
		INTEGER("integer"),
		BOOL("boolean"),
		DATAPOINT("datapoint"),
		DATETIME("datetitme"),
		EMAIL("email"),
		EMAIL_LIST("list_of_email"),
		COMMENTS("comments"),
		LIKES("likes"),
		IMAGE("image"),
		LOCATION("location"),
		PATH("path"),
		SLEEP_GRAPH("sleep_graph"),
		SOCIAL_PROFILE("social profile"),
		SOCIAL_PROFILE_LIST("list_of_social profile"),
		TAGS("tags");

		private final String value;

		private PrimitiveType(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return value;
		}
	}

	public enum Type
	{
		ACTIVITY("activity"),
		BEAT("beat"),
		BLOOD_PRESSURE("blood_pressure"),
		BOOK("book"),
		BOOLEAN("boolean"),
		CALORIES("calories"),
		CONCENTRATION("concentration"),
		DATAPOINT("datapoint"),
		DATETIME("datetime"),
		DISTANCE("distance"),
		DURATION("duration"),
		EMAIL("email"),
		EMAIL_ARRAY("email_array"),
		FB_COMMENTS("fb_comments"),
		FB_LIKES("fb_likes"),
		FOOD("food"),
		IMAGE("image"),
		INSULIN_LEVEL("insulin_level"),
		INTEGER("integer"),
		LOCATION("location"),
		MONEY("money"),
		NOTES("notes"),
		NUMBER("number"),
		PATH("path"),
		PEAK_EXPIRATORY_FLOW("peak-expiratory_flow"),
		PERCENTAGE("percentage"),
		PRESSURE("pressure"),
		SCALE("scale"),
		SIZE_MEASUREMENT("size_measurement"),
		SLEEP_GRAPH("sleepgraph"),
		SMALL_WEIGHT("small_weight"),
		SOCIAL_PROFILE("social_profile"),
		SOCIAL_PROFILE_COLLECTION("social_profile_collection"),
		SPEED("speed"),
		STRING("string"),
		STRING_ARRAY("string_array"),
		TAGS("tags"),
		TEMPERATURE("temperature"),
		TINY_WEIGHT("tiny_weight"),
		VOLUME("volume"),
		WEIGHT("weight");

		private final String value;

		private Type(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return value;
		}
	}

	public MetricsInfo(Context context)
	{
		prefs = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
	}

	public void clear()
	{
		// Unlike DataformatsInfo, this store writes with commit, which blocks until the change is
		// written.
		prefs.edit().clear().commit();
	}

	public Result getMetric(String metricId)
	{
		try {
			String json = this.prefs.getString(metricId, null);
			Result result = JsonHelper.getInstance().fromJson(json, Result.class);

			return result;
		}
		catch (Exception e) {
			// Missing or unparsable entries come back as null; getMetricChoices and getMetricName
			// then substitute an empty list or the id itself.
			return null;
		}
	}

	public List<Choice> getMetricChoices(String metricId)
	{
		Result metric = getMetric(metricId);

		return (metric != null) ? metric.getChoices() : new ArrayList<Choice>();
	}

	public String getMetricName(String metricId)
	{
		Result metric = getMetric(metricId);

		return (metric == null) ? metricId : metric.getName();
	}

	public String getUnitSystemPref()
	{
		return prefs.getString(KEY_UNIT_SYSTEM_PREF, "");
	}

	public boolean hasData()
	{
		// True when more than one key is stored; a save always adds the unit-system and
		// last-modified keys, so any saved state counts.
		return prefs.getAll().size() > 1;
	}

	public boolean isUnitSystemPreferenceChanged(UserProfile userProfile)
	{
		String newSystemPref = userProfile.getUnitsSystem();
		// The stored value is "" before the first save, so a profile reporting "metric" at that
		// point counts as changed.
		boolean equals = getUnitSystemPref().equals(newSystemPref);

		if (!equals)
		{
			// A change blanks the stored last-modified value synchronously before reporting true;
			// the stored metric entries themselves stay in place.
			prefs.edit().putString(KEY_LAST_MODIFIED, "").commit();
			return true;
		}

		return false;
	}

	public void saveMetrics(List<Result> metrics, String lastModified, String unitsSystem)
	{
		// Clearing first removes metrics missing from the new list; because the clear is
		// committed, it completes before the new writes begin.
		clear();

		SharedPreferences.Editor editor = this.prefs.edit();

		editor.putString(KEY_UNIT_SYSTEM_PREF, unitsSystem);
		editor.putString(KEY_LAST_MODIFIED, lastModified);

		for (Result metric : metrics)
		{
			String json = JsonHelper.getInstance().toJson(metric);
			editor.putString(metric.getId(), json);
		}

		editor.commit();
	}

	public UnitSystem getPreferredUnitSystem(UserProfile userProfile)
	{
		String unitsSystem = userProfile.getUnitsSystem();

		// Only the exact lowercase strings match, e.g. "imperial" gives IMPERIAL while "Imperial"
		// or "us" gives UNKNOWN.
		if (unitsSystem.equals(UnitSystem.METRIC.getValue()))
		{ return UnitSystem.METRIC; }
		else if (unitsSystem.equals(UnitSystem.IMPERIAL.getValue()))
		{ return UnitSystem.IMPERIAL; }

		return UnitSystem.UNKNOWN;
	}

}
