/*
 * Builds intents that target this receiver directly with an open or a delete action. On receipt it
 * records a push analytics event for that action, and the open action also starts
 * LocationActivity.
 */
package com.norneno.domain.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norneno.analytics.eventprovider.PushEvents;
import com.norneno.presentation.feature.locations.activity.LocationActivity;

public class NotificationStateChangeReceiver extends BroadcastReceiver {
	private static final String ACTION_OPEN = "ACTION_OPEN";
	private static final String ACTION_DELETE = "ACTION_DELETE";

	public static Intent getOpenIntent(Context context) {
		return getIntentWithAction(context, ACTION_OPEN);
	}

	public static Intent getDeleteIntent(Context context) {
		return getIntentWithAction(context, ACTION_DELETE);
	}

	/**
	 * The intent names this class directly, so delivery does not rely on an intent filter; the
	 * action string set here is what onReceive switches on.
	 */
	private static Intent getIntentWithAction(final Context context, final String action) {
		final Intent intent = new Intent(context, NotificationStateChangeReceiver.class);
		intent.setAction(action);
		return intent;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// A null or empty action is ignored, and so is any action other than the two constants.
		if (!TextUtils.isEmpty(intent.getAction())) {
			switch (intent.getAction()) {
				case ACTION_OPEN:
					PushEvents.clickOnPush(context);
					LocationActivity.startActivity(context);
					break;
				case ACTION_DELETE:
					PushEvents.swipePush(context);
					break;
			}
		}
	}
}
