package l1;

/** Stand-in for the Play Games sign-in result, not the real service. */
public class c_2 {
	private final boolean authenticated;

	c_2(boolean authenticated) {
		this.authenticated = authenticated;
	}

	/** Whether the player is signed in. */
	public boolean a() {
		return authenticated;
	}
}
