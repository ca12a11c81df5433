/*
 * Runs the Swing preferences program with user.home pointed at a temporary folder: the start-up
 * window, its tabs, saving, defaults, quitting and the help pages. Prefs.init runs once before all
 * tests. Buttons that end the program are clicked under a security manager that turns System.exit
 * into an exception carrying the status. Whether the values were kept is checked in a second Java
 * process that starts Prefs afresh.
 */
package swing.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Font;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import obvilix.FileRequester;
import obvilix.Gui;

/**
 * The jobs of the Swing preferences program and of the help pages. The user's home is a temporary
 * folder, so the real preference files stay untouched.
 */
public class PrefsTest {
	/**
	 * The real home and time zone are kept so restoreHome can put them back after every test.
	 */
	static String realHome = System.getProperty("user.home");
	static TimeZone realZone = TimeZone.getDefault();
	static File home;

	@BeforeClass
	public static void useTemporaryHome() throws IOException {
		home = Files.createTempDirectory("prefs").toFile();
		// Set before Prefs.init so that every preference file is written in the temporary home.
		System.setProperty("user.home", home.getPath());
		Prefs.init("SwingPrefs", Prefs.getIcon("swingPrefs"));
	}

	@AfterClass
	public static void restoreHome() {
		System.setProperty("user.home", realHome);
		TimeZone.setDefault(realZone);
	}

	@Test
	public void startShowsTheStartUpWindowThenSixTabs() {
		Prefs.init("SwingPrefs", Prefs.getIcon("swingPrefs"));
		assertTrue(Prefs.initializer.isVisible());
		Prefs.PrefsFrame frame = new Prefs.PrefsFrame();
		frame.setVisible(true);
		// Showing the preferences frame hides the start-up window that init opened.
		assertFalse(Prefs.initializer.isVisible());
		assertEquals(6, ((JTabbedPane) frame.getContentPane().getComponent(0)).getTabCount());
		frame.dispose();
	}

	@Test
	public void okSavesAndTheNextStartReadsTheValuesBack() throws Exception {
		Prefs.PrefsFrame frame = new Prefs.PrefsFrame();
		frame.timezone.setSelectedItem("Asia/Tokyo");
		frame.objectSpace.setValue(12);
		// Component 0 is the OK button; it saves and then ends the program with status 0.
		assertEquals(0, exitStatusOf(frame.buttons.getComponentNumber(0)));

		// A new JVM with the same class path and home reads only what OK wrote to disk, so the
		// printed "Asia/Tokyo 12" proves the values were kept.
		Process next = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-Duser.home=" + home, "-cp", System.getProperty("java.class.path"),
			NextStart.class.getName()).start();
		assertEquals("Asia/Tokyo 12", read(next.getInputStream()).trim());
	}

	@Test
	public void savedAndDefaultValuesResetTheWindow() {
		Prefs.PrefsFrame frame = new Prefs.PrefsFrame();
		frame.timezone.setSelectedItem("Europe/Paris");
		frame.save.doClick();
		frame.timezone.setSelectedItem("Asia/Tokyo");
		frame.lookandfeel.setSelectedItem("Nimbus");

		// the saved normal font stands in UIManager; the default is the look and feel's own
		Object saved = UIManager.put("Button.font", new Font("Serif", Font.ITALIC, 16));
		// Even with Button.font changed in UIManager, the defaults come back as GMT, Metal and a
		// Dialog font.
		frame.defaultValues.doClick();
		// put returned the earlier value, so the real button font is restored right away.
		UIManager.put("Button.font", saved);
		assertEquals("GMT", frame.timezone.getSelectedItem());
		assertEquals("Metal", frame.lookandfeel.getSelectedItem());
		assertEquals("Dialog", frame.normalFontRequester.getFont().getName());
		// savedValues reloads Europe/Paris, which save stored before the later changes.
		frame.savedValues.doClick();
		assertEquals("Europe/Paris", frame.timezone.getSelectedItem());
		frame.dispose();
	}

	@Test
	public void quitEndsTheProgramAndKeepsTheWindowState() {
		File state = new File(home, ".SwingPrefs");
		// Deleted first, so the later exists check proves that quit wrote the state.
		state.delete();
		// a file requester in the root folder holds a file without a directory part
		FileRequester root = new FileRequester();
		root.setFile(new File("/"), "");
		// Registered so that quitting must also store this requester's state.
		Prefs.add("PrefsTest.Root", root);
		assertEquals(0, exitStatusOf(new Prefs.PrefsFrame().quit));
		assertTrue(state.exists());
	}

	@Test
	public void helpButtonShowsThePageOfItsName() throws Exception {
		File dir = new File(home, "help");
		dir.mkdirs();
		// Both a page for the user's language and a plain page exist; the check expects the
		// language page.
		write(new File(dir, "page_" + Locale.getDefault().getLanguage() + ".html"), "users language");
		write(new File(dir, "page.html"), "any language");
		write(new File(dir, "other.html"), "other page");
		Frame.setDefaultHelpFileDirectory(dir);

		assertTrue(helpTextAfterClicking("page").contains("users language"));
		assertTrue(helpTextAfterClicking("other").contains("other page"));
		// A missing page fills the help window with the not-found text for that folder and name.
		assertEquals(HelpFileFrame.getFileNotFoundExceptionText(dir.getPath(), "missing"),
			helpTextAfterClicking("missing").trim());
	}

	/**
	 * Started as a program of its own: prints what the next start of Prefs reads.
	 */
	public static class NextStart {
		public static void main(String[] args) {
			System.out.println(Prefs.getTimeZone() + " " + Prefs.getObjectSpace());
			System.exit(0);
		}
	}

	/**
	 * Extends SecurityException so it can leave checkExit and carry the exit status back to
	 * exitStatusOf.
	 */
	static class Exit extends SecurityException {
		int status;

		Exit(int status) {
			this.status = status;
		}
	}

	static int exitStatusOf(AbstractButton button) {
		// checkPermission allows everything; only checkExit throws, so the click ends in an Exit
		// instead of stopping the JVM.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				throw new Exit(status);
			}
		});
		try {
			button.doClick();
			// fail throws an AssertionError, which is not an Exit, so a click that never exits
			// fails the test and the return is never reached.
			fail("the program did not end");
			return -1;
		} catch (Exit e) {
			return e.status;
		} finally {
			// Removed in finally, so exits after this point end the JVM normally.
			System.setSecurityManager(null);
		}
	}

	static String helpTextAfterClicking(String name) throws BadLocationException {
		NButtons buttons = new OkCancelButtons();
		buttons.addHelpButton(name);
		// The help button is found by its localized label, then clicked.
		Gui.find(buttons, AbstractButton.class, Prefs.getResourceString("Help")).doClick();
		// The first visible HelpFileFrame is taken as the window just opened.
		for (Window window : Window.getWindows()) {
			if (window instanceof HelpFileFrame && window.isVisible()) {
				Document text = Gui.find(window, JEditorPane.class, null).getDocument();
				return text.getText(0, text.getLength());
			}
		}
		throw new AssertionError("no help window");
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// transferTo reads until the child process closes its output, which happens when it exits.
		in.transferTo(out);
		return out.toString();
	}

	static void write(File file, String body) throws IOException {
		FileWriter out = new FileWriter(file);
		out.write("<html><body>" + body + "</body></html>");
		out.close();
	}
}
