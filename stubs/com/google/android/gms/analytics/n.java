/*
 * Stand-in for a tracker base class of the Google Analytics library, which no registry here
 * serves: it keeps nothing and sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class n {
    public n(Context context, Object hitStore) {
    }
}
