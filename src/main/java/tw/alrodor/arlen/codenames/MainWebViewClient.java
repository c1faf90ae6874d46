/*
 * Decides which URLs the WebView does not load itself. app: URLs whose rest begins with goClose
 * end the activity, and download: URLs go to an ACTION_VIEW intent with the prefix removed.
 * Off-server URLs containing both markers checked below reload the index with the saved request
 * parameters, and every other URL loads normally.
 */
package tw.alrodor.arlen.codenames;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MainWebViewClient extends WebViewClient {
	final MainActivity activity;

	MainWebViewClient(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean status = true;
		if (url.startsWith("app:")) {// 內部應用程式(包含關閉)
			// Other app: URLs are swallowed: status stays true and nothing loads.
			String value = url.substring(4);
			if (value.startsWith("goClose")) {
				try {
					activity.finish();
				} catch (Exception e) {
					activity.finish();
				}
			}
		} else if (url.startsWith("download:")) {
			// Open the link with an external app.
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.substring(9)));
			webIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			webIntent.setComponent(null);
			webIntent.setSelector(null);
			activity.startActivity(webIntent);
		} else if (!url.startsWith(MainActivity.baseUrl)
				&& url.indexOf("close_popup") != -1
				&& url.indexOf("facebook") != -1) {
			view.loadUrl(MainActivity.indexUrl+"?"+activity.requestParams);
		} else {
			status = false;
		}
		return status;
	}

}
