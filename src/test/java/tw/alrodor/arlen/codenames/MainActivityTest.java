/*
 * Robolectric tests that drive MainActivity through launch with and without a network, back-key
 * handling, link interception in its WebViewClient and JavaScript alert and confirm dialogs from
 * its WebChromeClient. Each test builds its own activity and then inspects the WebView and dialogs
 * through Robolectric shadows. The dialog tests share the results list, which newResult feeds
 * through each JsResult's receiver.
 */
package tw.alrodor.arlen.codenames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * An instance field, so JUnit's new instance per test method starts each test with an empty
	 * list.
	 */
	private final List<Boolean> results = new ArrayList<>();

	private static MainActivity launch() {
		// setup() takes the activity through create, start and resume, so the WebView is
		// configured and its first page requested before the test looks at it.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static WebView webView(MainActivity activity) {
		return activity.findViewById(R.id.wv);
	}

	private JsResult newResult() {
		// The lambda is the JsResult receiver; it records getResult() each time the receiver is
		// told the result is complete.
		return new JsResult(result -> results.add(result.getResult()));
	}

	private static AlertDialog clickInLatestDialog(int button) {
		// Returns the most recently shown dialog, so this must run right after the code that
		// raised the dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Runs the tasks the click posted, so effects such as finishing the activity or completing
		// a JsResult happen before the caller asserts.
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	private static void pressBack(MainActivity activity) {
		// Sends both halves of the key press, as a real back press would, so the activity sees the
		// back key whether it acts on key down or key up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void launchesOnlineIntoServerIndex() {
		Context context = RuntimeEnvironment.getApplication();
		// Confirms that the launcher intent for this package resolves to MainActivity.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
		assertEquals(MainActivity.class.getName(), info.activityInfo.name);

		// Taken before launch so the dt timestamp in the URL can be bounded on both sides.
		long before = System.currentTimeMillis();
		MainActivity activity = launch();
		WebView webView = webView(activity);
		String url = shadowOf(webView).getLastLoadedUrl();
		String prefix = MainActivity.indexUrl + "?reqType=android&lang="
				+ Locale.getDefault().getLanguage() + "&dt=";
		assertTrue(url, url.startsWith(prefix));
		assertTrue(url, url.startsWith("https://"));
		// Everything after the prefix must parse as one long, so any extra parameter after dt
		// would make this throw.
		long time = Long.parseLong(url.substring(prefix.length()));
		assertTrue(time >= before && time <= System.currentTimeMillis());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		// The long-click listener must return true, which consumes the long click.
		assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
	}

	@Test
	public void offlineShowsNoticeThatClosesTheApp() {
		// The activity is built but not set up, so the network can be removed before onCreate
		// checks it; removing it after setup would be too late.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity activity = controller.get();
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		controller.setup();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注意", shadowOf(dialog).getTitle().toString());
		assertEquals("目前沒有連線能力 ，請開啟網路!", shadowOf(dialog).getMessage().toString());
		assertEquals("關閉", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Offline, the webView field stays null and the layout's WebView loads no page.
		assertNull(activity.webView);
		assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
		clickInLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyStepsBackInPageOrLeavesFromIndex() {
		MainActivity early = launch();
		// A fresh WebView with no loaded page, so its URL is null and back must finish the
		// activity.
		early.webView = new WebView(early); // no page has loaded yet, so getUrl() is null
		pressBack(early);
		assertTrue(early.isFinishing());

		MainActivity activity = launch();
		WebView webView = webView(activity);

		// On the game page, back is turned into the page's b_back() call instead of history
		// navigation.
		webView.loadUrl(MainActivity.baseUrl + "game.jsp");
		pressBack(activity);
		assertEquals("javascript:b_back();", shadowOf(webView).getLastLoadedUrl());

		// With history on another host, back calls goBack exactly once and keeps the activity
		// open.
		shadowOf(webView).pushEntryToHistory("http://other.example/a");
		shadowOf(webView).pushEntryToHistory("http://other.example/b");
		pressBack(activity);
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());

		// On the index page, back leaves the app.
		webView.loadUrl(MainActivity.indexUrl);
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void linksOpenOutsideReturnToIndexOrClose() {
		MainActivity activity = launch();
		WebView webView = webView(activity);
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// The download: prefix is stripped and the remaining URL opens in a browsable VIEW intent.
		assertTrue(client.shouldOverrideUrlLoading(webView, "download:http://files.example/rules.pdf"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://files.example/rules.pdf", intent.getDataString());
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));

		// This close_popup URL is intercepted and sends the WebView back to the index with the
		// activity's request parameters.
		assertTrue(client.shouldOverrideUrlLoading(webView,
				"https://m.facebook.com/dialog/return/close_popup"));
		assertEquals(MainActivity.indexUrl + "?" + activity.requestParams,
				shadowOf(webView).getLastLoadedUrl());

		// Returning false leaves these URLs to load inside the WebView.
		assertFalse(client.shouldOverrideUrlLoading(webView, MainActivity.baseUrl + "room.jsp"));
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.facebook.com/share"));
		assertFalse(activity.isFinishing());

		// The app:goClose URL finishes the activity.
		assertTrue(client.shouldOverrideUrlLoading(webView, "app:goClose"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void jsAlertShowsMessageAndConfirms() {
		WebView webView = webView(launch());
		WebChromeClient client = shadowOf(webView).getWebChromeClient();

		// True means the alert is handled by the activity's dialog; clicking the positive button
		// confirms the JsResult, so results becomes [true].
		assertTrue(client.onJsAlert(webView, MainActivity.indexUrl, "輪到你了", newResult()));
		AlertDialog dialog = clickInLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("輪到你了", shadowOf(dialog).getMessage().toString());
		assertEquals(List.of(true), results);
	}

	@Test
	public void jsConfirmShowsMessageAndConfirmsOrCancels() {
		WebView webView = webView(launch());
		WebChromeClient client = shadowOf(webView).getWebChromeClient();

		assertTrue(client.onJsConfirm(webView, MainActivity.indexUrl, "離開房間？", newResult()));
		AlertDialog dialog = clickInLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("注意", shadowOf(dialog).getTitle().toString());
		assertEquals("離開房間？", shadowOf(dialog).getMessage().toString());
		assertEquals(List.of(true), results);

		// The second confirm is dismissed with the neutral button, which cancels it; results still
		// holds only the first confirm's true.
		JsResult cancelled = newResult();
		assertTrue(client.onJsConfirm(webView, MainActivity.indexUrl, "離開房間？", cancelled));
		clickInLatestDialog(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(shadowOf(cancelled).wasCancelled());
		assertEquals(List.of(true), results);
	}
}
