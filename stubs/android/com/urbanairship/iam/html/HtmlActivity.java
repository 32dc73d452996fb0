package com.urbanairship.iam.html;

import android.app.Activity;

/**
 * Stand-in for Urban Airship's HTML in-app message activity (the Airship push SDK is not served):
 * a plain activity.
 */
public class HtmlActivity extends Activity {
}
