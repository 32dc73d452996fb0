package app.notifications.settings;

import android.view.View;

/**
 * Forwards the click to one of the adapter's two callbacks; the clicked view is not used.
 */
public final class CallbackClickListener implements View.OnClickListener {

	/**
	 * 0 runs the emails callback, any other value the notifications callback.
	 */
	public final int mode;
	public final NotificationSettingsAdapter owner;

	public CallbackClickListener(NotificationSettingsAdapter owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onClick(View ignored) {
		switch (mode) {
			case 0: {
				owner.onEmailsClick.invoke();
				return;
			}
			default: {
				owner.onNotificationsClick.invoke();
				return;
			}
		}
	}
}
