package intents;

import android.app.Activity;
import android.content.Intent;

import java.util.function.Consumer;

/**
 * Stand-in for the sign-in service's intent request, not the real service. It shares l1.l_2's
 * sign-in state: while signed out the request does not succeed and no listener runs.
 */
public class IntentClient {
	public static IntentClient forActivity(Activity activity) {
		return new IntentClient();
	}

	public IntentClient requestIntent() {
		return this;
	}

	public void onSuccess(Consumer<Object> listener) {
		if (l1.l_2.signedIn) {
			listener.accept(new Intent("intents.SHOW"));
		}
	}
}
