/*
 * Dialog button handler that finishes the owning activity, whichever button index it receives.
 */
package tw.alrodor.arlen.codenames;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	ExitDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
