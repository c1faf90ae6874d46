/*
 * When a dialog appears, reads its decor view's current width, writes it into the window's layout
 * params width and applies those params back, so the window matches that measured width.
 */
package tw.alrodor.arlen.codenames;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.WindowManager;

final class DialogWidthOnShowListener implements DialogInterface.OnShowListener {
	final MainActivity activity;
	DialogWidthOnShowListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		WindowManager.LayoutParams params = ((Dialog) dialog)
				 .getWindow()
				 .getAttributes();
			params.width = ((Dialog) dialog).getWindow()
											.getDecorView()
											.getWidth();
		((Dialog) dialog).getWindow().setAttributes(params);
	}

}
