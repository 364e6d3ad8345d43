package G1;

import java.util.function.Consumer;

/**
 * Stand-in for the Play Games task, not the real service: a task that is already done, with a
 * result or without one. Listeners run at once.
 */
public class i_2 {
	private final boolean successful;
	private final Object result;

	public i_2(boolean successful, Object result) {
		this.successful = successful;
		this.result = result;
	}

	/** Whether the task succeeded. */
	public boolean o() {
		return successful;
	}

	/** The task's result. */
	public Object l() {
		return result;
	}

	/** Gives the result to the listener when the task succeeded. */
	public i_2 f(Consumer<Object> listener) {
		if (successful) {
			listener.accept(result);
		}
		return this;
	}

	/** Gives the finished task to the listener, whether it succeeded or not. */
	public i_2 b(Consumer<i_2> listener) {
		listener.accept(this);
		return this;
	}
}
