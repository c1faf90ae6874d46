/*
 * Returns true for every long click, marking it consumed so no default long-press handling
 * follows.
 */
package tw.alrodor.arlen.codenames;

import android.view.View;

final class LongClickBlocker implements View.OnLongClickListener {
	final MainActivity activity;
	LongClickBlocker(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		return true;
	}

}
