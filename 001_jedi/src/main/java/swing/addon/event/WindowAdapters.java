package swing.addon.event;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class WindowAdapters {
	private WindowAdapters() {
	}

	/**
	 * Ends the program when the window is closed.
	 */
	public static class ExitApplicationAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent event) {
			System.exit(0);
		}
	}
}
