package obvilix;

/**
 * A task that a ProgressTracker runs and shows the progress of.
 *
 */
public abstract class ProgressTask {

	/**
	 * Asks the task to stop; a task that cannot stop leaves this empty.
	 */
	public void cancel() {
	}

	public abstract int getCurrent();

	public abstract String getCurrentText();

	public abstract int getMaximum();

	public abstract int getMinimum();

	public abstract void run();

}
