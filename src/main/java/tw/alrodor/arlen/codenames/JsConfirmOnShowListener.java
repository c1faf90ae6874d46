/*
 * Used by the page confirm dialog: once it is shown, the window width is set from its decor view's
 * current width through the layout params, then those params are applied back to the window.
 */
package tw.alrodor.arlen.codenames;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.WindowManager;

final class JsConfirmOnShowListener implements DialogInterface.OnShowListener {
	final MainWebChromeClient chromeClient;
	JsConfirmOnShowListener(MainWebChromeClient chromeClient) {
		this.chromeClient = chromeClient;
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
