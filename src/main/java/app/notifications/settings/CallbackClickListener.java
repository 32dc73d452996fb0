package app.notifications.settings;

import android.view.View;

/**
 * Forwards the click to one of the adapter's two callbacks; the clicked view is not used.
 */
public final class CallbackClickListener implements View.OnClickListener {

	/**
	 * 0 runs the system-settings callback (the disabled card's button), any other value the emails
	 * callback.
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
				owner.getOnGoToSettings().invoke();
				return;
			}
			default: {
				owner.getOnEmailsClick().invoke();
				return;
			}
		}
	}
}
