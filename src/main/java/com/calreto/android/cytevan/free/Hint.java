/*
 * Wraps one image view as a hint that starts hidden; show toggles the view and marks the hint set,
 * hide only hides it, and delete hides and unsets it.
 */
package com.calreto.android.cytevan.free;

import android.view.View;
import android.widget.ImageView;

public class Hint {
	private ImageView view;
	private boolean isSet;
	
	
	public Hint( ImageView inView) {
		view = inView;
		view.setVisibility(View.INVISIBLE);
		isSet=false;
	}
	
	public boolean isSet() {
		return isSet;
	}


	public void show(boolean show) {
		isSet=true;
		view.setVisibility(show? View.VISIBLE : View.INVISIBLE);
	}
	public void hide() {
		view.setVisibility(View.INVISIBLE);
	}
	public void delete() {
		isSet=false;
		hide();
	}
}
