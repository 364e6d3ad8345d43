package l1;

/** Stand-in for the Play Games loaded data, not the real service: holds one loaded value. */
public class b_2 {
	private final Object data;

	b_2(Object data) {
		this.data = data;
	}

	/** The loaded value. */
	public Object a() {
		return data;
	}
}
