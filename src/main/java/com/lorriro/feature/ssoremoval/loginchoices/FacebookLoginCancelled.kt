/*
 * Error for a Facebook login that the user cancelled.
 */
package com.lorriro.feature.ssoremoval.loginchoices

class FacebookLoginCancelled : Throwable()
