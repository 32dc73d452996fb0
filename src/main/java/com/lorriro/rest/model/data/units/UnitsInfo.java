/*
 * Stores unit definitions in a private SharedPreferences file named units and builds display
 * strings that join a formatted amount with its unit. The static getMetricAbbreviation overloads
 * normalise their arguments and funnel into one method, which takes the unit text from this store
 * or, when no unit is given, from the DataformatsInfo display name. Abbreviations are looked up
 * through an in-memory map that lives as long as the instance and is emptied by clear and
 * saveUnits.
 */
package com.lorriro.rest.model.data.units;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorriro.rest.model.data.MetricUnit;
import com.lorriro.rest.model.data.dataformats.DataFormat;
import com.lorriro.rest.model.data.dataformats.DataformatsInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import json.JsonHelper;

import app.ui.UiUtils;

import app.metrics.DateTimeFormatting;

public class UnitsInfo
{
	private static final String LOCALE_TAG = "locale_tag";
	private static final String LAST_MODIFIED = "last_modified";
	private static final String STORAGE_NAME = "units";
	private static final String MINUTES_SUFFIX = "min";
	private SharedPreferences prefs;
	private Map<String, String> unitsMap;

	public UnitsInfo(Context context)
	{
		prefs = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
		unitsMap = new HashMap<>();
	}

	public static String getMetricAbbreviation(Context context, UnitsInfo unitsInfo, DataformatsInfo dataformatsInfo, MetricUnit unit, String unitsType, float unitsAmount)
	{
		// A null MetricUnit becomes "", which sends the main overload into the data-format name
		// branch.
		return getMetricAbbreviation(context, unitsInfo, dataformatsInfo, (unit != null) ? unit.getValue() : "", unitsType, unitsAmount);
	}

	public static String getMetricAbbreviation(Context context, UnitsInfo unitsInfo, DataformatsInfo dataformatsInfo, String unit, DataFormat dataformatType, float unitsAmount, String dataformatTypeNot)
	{
		return getMetricAbbreviation(context, unitsInfo, dataformatsInfo, unit, (dataformatType != null) ? dataformatType.getValue() : "", unitsAmount, dataformatTypeNot);
	}

	public static String getMetricAbbreviation(Context context, UnitsInfo unitsInfo, DataformatsInfo dataformatsInfo, String unit, String unitsType, float unitsAmount)
	{
		// Passing null for dataformatTypeNot disables the early return that omits the unit.
		return getMetricAbbreviation(context, unitsInfo, dataformatsInfo, unit, unitsType, unitsAmount, null);
	}

	public static String getMetricAbbreviation(Context context, UnitsInfo unitsInfo, DataformatsInfo dataformatsInfo, String unit, String unitsType, float unitsAmount, String dataformatTypeNot)
	{
		StringBuilder sb = new StringBuilder();

		if (isMinutes(unit))
		{
			// Minute-based units are shown only as a formatted duration, with no unit text
			// appended.
			sb.append(UiUtils.formatDuration(context, unitsAmount));
		}
		else
		{
			sb.append(DateTimeFormatting.formatWithUnits(unitsAmount, ""));

			// Lets a caller name one type whose values print as a bare number; the comparison
			// ignores case.
			if (!TextUtils.isEmpty(dataformatTypeNot) && unitsType.equalsIgnoreCase(dataformatTypeNot))
			{
				return sb.toString();
			}

			if (!TextUtils.isEmpty(unit))
			{
				// The abbreviation is appended directly after the number, with no separator added
				// here.
				sb.append(unitsInfo.getUnitsAbbreviation(unit));
			}
			else
			{
				String foodUnit = dataformatsInfo.getDisplayNameFor(unitsType);
				// Without a unit, the data-format display name serves as the unit, falling back to
				// the type id when the format is not stored; for the steps format it is
				// lowercased, e.g. a stored name "Steps" yields the number followed by "steps".
				if ((DataFormat.fromString(unitsType) == DataFormat.STEPS) && !TextUtils.isEmpty(foodUnit))
				{
					foodUnit = foodUnit.toLowerCase();
				}

				sb.append(foodUnit);
			}
		}

		return sb.toString();
	}

	public static boolean isMinutes(String unit)
	{
		if (TextUtils.isEmpty(unit))
		{ return false; }
		// Either the literal "min" or any string that MetricUnit.fromString maps to
		// DURATION_MINUTES counts; null or empty is never minutes.
		return MINUTES_SUFFIX.equals(unit) || MetricUnit.fromString(unit) == MetricUnit.DURATION_MINUTES;
	}

	public void clear()
	{
		prefs.edit().clear().commit();
		// Emptying the map as well keeps cached abbreviations from outliving the stored units.
		unitsMap.clear();
	}

	public String getLastModified()
	{
		return prefs.getString(LAST_MODIFIED, "");
	}

	public String getLocaleTag()
	{
		return prefs.getString(LOCALE_TAG, "");
	}

	public UnitSettings getUnit(String unitId)
	{
		try {
			String json = this.prefs.getString(unitId, null);
			UnitSettings result = JsonHelper.getInstance().fromJson(json, UnitSettings.class);

			return result;
		}
		catch (Exception e) {
			return null;
		}
	}

	public String getUnitsAbbreviation(String unitId)
	{
		if (TextUtils.isEmpty(unitId)) { return ""; }

		// Results are cached for the life of this instance, including "" for unknown ids. clear
		// and saveUnits reset the cache.
		String unitAbbreviation = unitsMap.get(unitId);

		if (unitAbbreviation == null)
		{
			unitAbbreviation = getUnitsAbbreviation(getUnit(unitId));
			unitsMap.put(unitId, unitAbbreviation);
		}

		return unitAbbreviation;
	}

	public boolean hasData()
	{
		return prefs.getAll().size() > 1;
	}

	public void saveUnits(List<UnitSettings> units, String lastModified)
	{
		clear();

		SharedPreferences.Editor editor = prefs.edit();

		editor.putString(LAST_MODIFIED, lastModified);
		editor.putString(LOCALE_TAG, Locale.getDefault().toLanguageTag());

		for (UnitSettings unitSettings : units)
		{
			String json = JsonHelper.getInstance().toJson(unitSettings);
			editor.putString(unitSettings.getId(), json);
		}

		editor.commit();
	}

	private String getUnitsAbbreviation(UnitSettings unit)
	{
		// A null here comes from getUnit failing to find or parse the entry.
		if (unit == null || unit.getId() == null)
		{ return ""; }

		// Look at abbreviation first, then name, then use unit id
		String unitAbbreviation = unit.getAbbreviation();

		if (unitAbbreviation == null)
		{
			unitAbbreviation = unit.getName();
		}

		if (unitAbbreviation == null)
		{
			unitAbbreviation = unit.getId();
		}

		return unitAbbreviation;
	}

}
