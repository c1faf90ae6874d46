/*
 * Positive-button handler for a page alert dialog: clicking it confirms the held JsResult, which
 * lets the page's pending alert() call return.
 */
package tw.alrodor.arlen.codenames;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements DialogInterface.OnClickListener {
	
	final MainWebChromeClient chromeClient;
	private final JsResult result;

	JsAlertOkListener(MainWebChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}

}
