package unnamed;

import android.content.Context;

public final class AnalyticsTracker extends com.google.android.gms.analytics.n {
	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context for using the Google Analytics SDK.
	 */
	public AnalyticsTracker(final Context context) {
		// Every tracker is built with its own fresh HitStore instance.
		super(context, new HitStore());
	}
}
