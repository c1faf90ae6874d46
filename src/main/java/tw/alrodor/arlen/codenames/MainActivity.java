/*
 * Starts the app as a full-window web client: it sets up the window, checks for an active network,
 * and then either shows a non-cancelable dialog whose single button closes the activity, or
 * configures the WebView with this package's client classes and loads the server's index page. The
 * query string built here is kept in requestParams so MainWebViewClient can reuse it when it
 * reloads the index. While a server page other than the index is open, the back key is handed to
 * the page's own script.
 */
package tw.alrodor.arlen.codenames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Locale;

public class MainActivity extends Activity {
	//伺服器位址
	static String baseUrl = "https://codenames-server.example:8080/codenames/";
	static String indexUrl = baseUrl + "index.jsp";
	WebView webView;
	/**
	 * Stays null unless onCreate takes the connected branch; MainWebViewClient reads it to rebuild
	 * the index URL.
	 */
	String requestParams = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Width-to-height ratio: 2160x1080 gives 2.0, which hides the status bar through the
		// fullscreen flag, while 1920x1080 gives about 1.78 and keeps it.
		double ratio = metrics.widthPixels * 1.0 / metrics.heightPixels;
		if(ratio >= 1.8){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main);
		boolean isConnected = false;
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			isConnected = true;
		}
		if (!isConnected) {
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("注意")
					.setMessage("目前沒有連線能力 ，請開啟網路!")
					.setPositiveButton("關閉",
							new ExitDialogListener(this)).setCancelable(false)
							.create();
			dialog.setOnShowListener(new DialogWidthOnShowListener(this));
			dialog.show();
		} else {
			webView = findViewById(R.id.wv);
			WebSettings setting = webView.getSettings();
			setting.setJavaScriptEnabled(true);
			setting.setMediaPlaybackRequiresUserGesture(false);
			setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
			setting.setCacheMode(WebSettings.LOAD_DEFAULT);
			setting.setAppCacheEnabled(true);
			setting.setSupportZoom(true);
			setting.setUseWideViewPort(true);
			webView.setInitialScale(100);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setLongClickable(false);
			webView.setOnLongClickListener(new LongClickBlocker(this));
			webView.setWebViewClient(new MainWebViewClient(this));
			webView.setWebChromeClient(new MainWebChromeClient(this));
			requestParams = "reqType=android&lang="+Locale.getDefault().getLanguage();
			// The dt timestamp makes each launch URL distinct.
			webView.loadUrl(indexUrl+"?"+requestParams+"&dt="+System.currentTimeMillis());
		}//end network
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		     if(webView.getUrl() != null && webView.getUrl().startsWith(baseUrl)){
		    	// On a server page that is not the index, the page's b_back() script handles back
		    	// instead of history. On the index, the key falls through to the default handling.
		    	if(webView.getUrl().indexOf("index.jsp")==-1){
		    		webView.loadUrl("javascript:b_back();");
		    		return true;
		    	}
		     }else if(webView.canGoBack()){
		    	webView.goBack();
		    	return true; 
		     }
		}
		return super.onKeyDown(keyCode, event);
	}
}
