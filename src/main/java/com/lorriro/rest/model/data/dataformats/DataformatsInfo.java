/*
 * Keeps the data-format list in a private SharedPreferences file named dataformats, one JSON entry
 * per format keyed by its id, beside a last-modified value and the locale tag in use at save time.
 * saveDataformats replaces the whole set, getDataformat and getDisplayNameFor read single entries
 * back, and getMetricsIds filters a format's metric ids.
 */
package com.lorriro.rest.model.data.dataformats;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import json.JsonHelper;

public class DataformatsInfo
{
	private static final String LOCALE_TAG = "locale_tag";
	private static final String LAST_MODIFIED = "last_modified";
	public static final String DATA_FORMAT_CHECKIN = "checkin";

	private static final String STORAGE_NAME = "dataformats";
	private final SharedPreferences prefs;

	public DataformatsInfo(Context context)
	{
		prefs = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
	}

	public void clear()
	{
		prefs.edit().clear().apply();
	}

	public Result getDataformat(String dataformatId)
	{
		// Any failure reading or parsing the stored JSON yields null, which getDisplayNameFor
		// turns into the raw id.
		try {
			String json = this.prefs.getString(dataformatId, null);
			Result result = JsonHelper.getInstance().fromJson(json, Result.class);
			return result;
		}
		catch (Exception e) {
			return null;
		}
	}

	public String getDisplayNameFor(String dataFormatId)
	{
		Result result = getDataformat(dataFormatId);
		return (result == null) ? dataFormatId : result.getName();
	}

	public String getLastModified()
	{
		return prefs.getString(LAST_MODIFIED, "");
	}

	public String getLocaleTag()
	{
		return prefs.getString(LOCALE_TAG, "");
	}

	public boolean hasData()
	{
		// Counts every key, including the two metadata entries a save writes, so it is true after
		// any save, even of an empty list.
		return prefs.getAll().size() > 1;
	}

	public void saveDataformats(List<Result> dataformats, String lastModified)
	{
		// Clearing first drops formats absent from the new list; the edit that follows sees the
		// cleared state because apply updates memory at once.
		clear();

		SharedPreferences.Editor editor = this.prefs.edit();

		editor.putString(LAST_MODIFIED, lastModified);
		editor.putString(LOCALE_TAG, Locale.getDefault().toLanguageTag());

		for (Result dataformat : dataformats)
		{
			String json = JsonHelper.getInstance().toJson(dataformat);
			editor.putString(dataformat.getId(), json);
		}

		editor.apply();
	}

	public static List<String> getMetricsIds(Result result, boolean isFirstLevel)
	{
		List<String> mertics = new ArrayList<>();

		if (result == null) { return mertics; }

		for (Metric metric : result.getMetrics())
		{
			// With isFirstLevel true only metrics flagged for display are kept, e.g. metrics a
			// (shown) and b (hidden) give [a]; otherwise every id is returned in order.
			if (!isFirstLevel)
			{ mertics.add(metric.getId()); }
			else
			{ if (metric.isDisplay()) mertics.add(metric.getId()); }
		}

		return mertics;
	}

}
