/*
 * Replaces the WebView's JavaScript alert and confirm boxes with non-cancelable native
 * AlertDialogs. Their buttons settle the JsResult through the listener classes, and their show
 * listeners set the window width.
 */
package tw.alrodor.arlen.codenames;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class MainWebChromeClient extends WebChromeClient {

	final MainActivity activity;

	MainWebChromeClient(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		Context context = view.getContext();
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示")
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result))
				.setCancelable(false).create();
		dialog.setOnShowListener(new JsAlertOnShowListener(this));
		dialog.show();
		// Returning true means this dialog handles the alert; since it can't be cancelled, OK is
		// the only way to confirm result and resume the page.
		return true; // I handled it
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		Context context = view.getContext();
		// The positive button maps to confirm and the neutral button to cancel; both settle the
		// same result.
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("注意")
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new JsConfirmOkListener(this, result))
				.setNeutralButton(android.R.string.cancel,
						new JsConfirmCancelListener(this, result))
				.setCancelable(false).create();
		dialog.setOnShowListener(new JsConfirmOnShowListener(this));
		dialog.show();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
}
