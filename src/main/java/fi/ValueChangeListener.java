/*
 * Callback invoked with two SettingValue objects when a value changes.
 */
package fi;

import j9.SettingValue;

public interface ValueChangeListener {
    void onChanged(SettingValue settingValue, SettingValue settingValue2);
}
