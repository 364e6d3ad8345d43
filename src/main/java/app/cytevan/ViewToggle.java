/*
 * Wraps an ImageView that starts hidden, plus a shown flag. hide changes only the view and leaves
 * isShown as it was, while clear resets both.
 */
package app.cytevan;

import android.view.View;
import android.widget.ImageView;

public class ViewToggle {
	private ImageView view;
	private boolean shown;

	public ViewToggle(ImageView view) {
		this.view = view;
		this.view.setVisibility(View.INVISIBLE);
		this.shown = false;
	}

	public void clear() {
		this.shown = false;
		hide();
	}

	public void hide() {
		this.view.setVisibility(View.INVISIBLE);
	}

	public boolean isShown() {
		return this.shown;
	}

	public void setShown(boolean visible) {
		this.shown = true;
		this.view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}
