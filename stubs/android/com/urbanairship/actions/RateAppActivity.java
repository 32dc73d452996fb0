package com.urbanairship.actions;

import android.app.Activity;

/**
 * Stand-in for Urban Airship's rate-app activity (the Airship push SDK is not served): a plain
 * activity; the app's dialog listeners close it.
 */
public class RateAppActivity extends Activity {
}
