/*
 * Pairs a Gson instance with a SafetyNet client and declares AttestCancelledException, a Throwable
 * subclass with no fields.
 */
package com.lorriro.feature.safetynet

import com.google.android.gms.safetynet.SafetyNetClient as d_2
import com.google.gson.Gson as i_2

class SafetyNetClientWrapper(val gson: i_2, val safetyNetClient: d_2) {
    class AttestCancelledException : Throwable()
}
