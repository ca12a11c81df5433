/*
 * Starts the demo application once for the whole class, sends System.out into a buffer and drives
 * the demo's windows through Gui as a user would. open clicks a button or menu item on the event
 * thread without waiting and returns the modal dialog it brings up. close answers that dialog,
 * waits for it to go and returns what the demo printed since open. The frame, the tip window and
 * the buffer are shared by every test, so each test closes its dialogs, and the look-and-feel test
 * switches back to Metal at its end.
 */
package obvilix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import obvilix.Gui;
import obvilix.TipOfTheDay;

/**
 * Runs the demo's jobs as a user does: a button or menu item, then its dialog.
 */
public class MainTest {

	/**
	 * Collects what the demo prints; open resets it, so each check sees the output of one dialog
	 * only.
	 */
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * The real standard output, put back after the class.
	 */
	private static final PrintStream stdout = System.out;
	private static JFrame main;
	private static Window tip;

	@BeforeClass
	public static void start() throws Exception {
		// Autoflush pushes each println into the buffer at once.
		System.setOut(new PrintStream(out, true));
		Main.main(new String[0]);
		for (Window w : Window.getWindows()) {
			if (w instanceof Main) {
				main = (JFrame) w;
			} else if (w.isShowing() && w instanceof TipOfTheDay) {
				tip = w;
			}
		}
	}

	@AfterClass
	public static void stop() {
		System.setOut(stdout);
		main.dispose();
		tip.dispose();
	}

	/**
	 * A button of the window or an item of its menus.
	 */
	private static AbstractButton item(String text) {
		AbstractButton b = Gui.find(main.getContentPane(), AbstractButton.class, text);
		// Menu items sit in each menu's popup, not in the frame, so the popups are searched when
		// the content pane has no match.
		for (int m = 0; b == null && m < main.getJMenuBar().getMenuCount(); m++) {
			b = Gui.find(main.getJMenuBar().getMenu(m).getPopupMenu(), AbstractButton.class, text);
		}
		return b;
	}

	/**
	 * Clicks the item without waiting for it, since it opens a modal dialog, and returns that.
	 */
	private static Dialog open(String item) throws Exception {
		final AbstractButton b = item(item);
		out.reset();
		// invokeAndWait would block this thread until the modal dialog closed, and then nothing
		// could answer it.
		SwingUtilities.invokeLater(new Runnable() { public void run() { b.doClick(); } });
		return Gui.dialog();
	}

	/**
	 * Clicks the button (if any), waits for the dialog to close and returns what was printed.
	 */
	private static String close(Dialog d, String button) throws Exception {
		if (button != null) {
			Gui.click(d, button);
		}
		// Waits at most 5 s, in 100 steps of 50 ms.
		for (int i = 0; i < 100 && d.isShowing(); i++) {
			Thread.sleep(50);
		}
		// An empty task on the event thread runs after anything queued before it, such as the
		// demo's print once the dialog returns; the sleep gives further slack.
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
		Thread.sleep(100);
		return out.toString().trim();
	}

	private static Object message(Dialog d) {
		return Gui.find(d, JOptionPane.class, null).getMessage();
	}

	@Test
	public void startShowsTheWindowAndTheTips() throws Exception {
		assertTrue(main.isShowing());
		JTextArea text = Gui.find(tip, JTextArea.class, null);
		ResourceBundle tips = ResourceBundle.getBundle("obvilix.test.resources.test");
		// Tip.1 showing again after Tip.3 proves that Next wraps after the third tip.
		for (String next : new String[] {"Tip.1", "Tip.2", "Tip.3", "Tip.1"}) {
			assertEquals(tips.getString(next), text.getText());
			Gui.click(tip, "Next tip");
		}
	}

	@Test
	public void numberRequestersPrintValidEntriesOnly() throws Exception {
		// Each row holds the item, an entry that is malformed or just outside the type, and a
		// valid entry; e.g. Byte refuses -129 but takes -128.
		String[][] cases = {
			{"Byte", "-129", "-128"}, {"Short", "32768", "-5"}, {"Integer", "2147483648", "70000"},
			{"Long", "9223372036854775808", "5000000000"}, {"Float", "1,5", "1.5"}, {"Double", "x", "2.25"}};
		for (String[] c : cases) {
			Dialog d = open(c[0]);
			Gui.type(d, "abc");
			Gui.click(d, "OK");
			Gui.type(d, c[1]);
			Gui.click(d, "OK");
			// Both refused entries left the dialog open.
			assertTrue(c[0], d.isShowing());
			Gui.type(d, c[2]);
			assertEquals("You entered '" + c[2] + "'", close(d, "OK"));
			// Cancel prints nothing.
			assertEquals("", close(open(c[0]), "Cancel"));
		}
	}

	@Test
	public void stringTextAndPasswordReportHelp() throws Exception {
		String[][] cases = {{"String", "StringRequester", "hello"}, {"Text", "TextRequester", "a\nb"},
			{"Password", "PasswordRequester", "secret"}};
		for (String[] c : cases) {
			Dialog d = open(c[0]);
			Gui.click(d, "Help");
			// The help listener gets the requester as its source, printed in Object's
			// class-name-at-hash form.
			assertTrue(out.toString().startsWith("Help requested by 'obvilix." + c[1] + "@"));
			out.reset();
			Gui.type(d, c[2]);
			assertEquals("You entered '" + c[2] + "'", close(d, "OK"));
			assertEquals("", close(open(c[0]), "Cancel"));
		}
	}

	@Test
	public void loginPrintsBothEntries() throws Exception {
		Dialog d = open("Login");
		Gui.type(d, "joe");
		// Gui.type fills the first text component, which is the login field, so the password field
		// is set directly.
		Gui.find(d, JPasswordField.class, null).setText("pw");
		assertEquals("You entered 'joe' and 'pw'", close(d, "OK"));
		assertEquals("", close(open("Login"), "Cancel"));
	}

	@Test
	public void selectionPrintsTheChosenItem() throws Exception {
		Dialog d = open("Selection");
		Gui.find(d, JList.class, null).setSelectedIndex(1);
		assertEquals("You selected 'Second item'", close(d, "OK"));
		assertEquals("", close(open("Selection"), "Cancel"));
	}

	@Test
	public void colorPrintsTheMixedColor() throws Exception {
		Dialog d = open("Color");
		Gui.find(d, JSlider.class, null).setValue(60);
		// The first slider found sets the red part, as the printed r=60 shows.
		assertEquals("You selected 'java.awt.Color[r=60,g=0,b=0]'", close(d, "OK"));
		assertEquals("", close(open("Color"), "Cancel"));
	}

	@Test
	public void fontPrintsTheChosenStyle() throws Exception {
		Dialog d = open("Font");
		Gui.click(d, "Bold");
		assertTrue(close(d, "OK").endsWith("style=bold,size=12]'"));
		assertEquals("", close(open("Font"), "Cancel"));
	}

	@Test
	public void fileOffersTheThreeFiltersAndPrintsTheChoice() throws Exception {
		Dialog d = open("File");
		final JFileChooser chooser = Gui.find(d, JFileChooser.class, null);
		assertEquals("Java source files (*.java)", chooser.getFileFilter().getDescription());
		// The accept-all filter that the chooser adds itself, plus the demo's three.
		assertEquals(4, chooser.getChoosableFileFilters().length);
		assertEquals("Text files (*.txt)", chooser.getChoosableFileFilters()[3].getDescription());
		// Canonical, so the printed path matches the one selected.
		final File file = new File(File.createTempFile("demo", ".java").getCanonicalPath());
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			chooser.setSelectedFile(file);
			chooser.approveSelection(); } });
		// approveSelection closes the dialog itself, so there is no button to click.
		assertEquals("You selected '" + file + "'", close(d, null));
		assertEquals("", close(open("File"), "Cancel"));
	}

	@Test
	public void lookAndFeelChangesTheOpenWindows() throws Exception {
		Dialog d = open("LookAndFeel");
		Gui.find(d, JComboBox.class, null).setSelectedItem("CDE/Motif");
		assertTrue(close(d, "OK").endsWith("MotifLookAndFeel'"));
		assertTrue(Gui.find(main.getContentPane(), AbstractButton.class, "Byte").getUI().getClass().getName().contains("Motif"));
		// The change reaches the tip window too, not only the frame.
		assertTrue(Gui.find(tip, AbstractButton.class, "Close").getUI().getClass().getName().contains("Motif"));
		assertEquals("", close(open("LookAndFeel"), "Cancel"));
		d = open("LookAndFeel");
		Gui.find(d, JComboBox.class, null).setSelectedItem("3D Look & Feel");
		close(d, "OK");
		assertEquals("swing.addon.plaf.threeD.ThreeDLookAndFeel", UIManager.getLookAndFeel().getClass().getName());
		d = open("LookAndFeel");
		// Back to Metal, so the later tests share a known look.
		Gui.find(d, JComboBox.class, null).setSelectedItem("Metal");
		close(d, "OK");
	}

	@Test
	public void progressTrackerCountsToTheEndOrIsCancelled() throws Exception {
		Dialog d = open("ProgressTracker");
		JProgressBar bar = Gui.find(d, JProgressBar.class, null);
		for (int i = 0; i < 100 && d.isShowing(); i++) {
			Thread.sleep(50);
		}
		// The task runs to its end without help, leaving the bar at 30.
		assertEquals(30, bar.getValue());
		d = open("ProgressTracker");
		AbstractButton cancel = Gui.find(d, AbstractButton.class, "Cancel");
		close(d, "Cancel");
		// After Cancel the button is disabled and the dialog is gone.
		assertEquals(false, cancel.isEnabled());
		assertEquals(false, d.isShowing());
	}

	@Test
	public void menusShowTheirDialogsAndQuitAsksFirst() throws Exception {
		// Each menu item is paired with the button that answers its dialog; Quit answered with No
		// keeps the application running.
		String[][] cases = {{"About...", "OK"}, {"ObviLix.showError()", "OK"}, {"ObviLix.showException()", "OK"},
			{"ObviLix.showMessage()", "OK"}, {"ObviLix.showNotYetImplemented()", "OK"}, {"ObviLix.showQuestion()", "Yes"},
			{"Quit", "No"}};
		String[] messages = {"ObviLix\nA library of requesters and dialogs for Swing.", "This is an error message.",
			"java.lang.IllegalArgumentException", "This is a message.", "Sorry, this is not yet implemented.",
			"Is this a question?", "Do you really want to quit?"};
		for (int i = 0; i < cases.length; i++) {
			Dialog d = open(cases[i][0]);
			assertEquals(messages[i], message(d));
			close(d, cases[i][1]);
		}
		assertTrue(main.isShowing());
		SwingUtilities.invokeLater(new Runnable() { public void run() {
			// Closing the window asks the same question as Quit.
			main.dispatchEvent(new WindowEvent(main, WindowEvent.WINDOW_CLOSING)); } });
		Dialog d = Gui.dialog();
		assertEquals("Do you really want to quit?", message(d));
		close(d, "No");
		assertTrue(main.isShowing());
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { tip.setVisible(false); } });
		// The tip window is non-modal, so clicking on this thread does not block.
		item("Tip of the Day").doClick();
		assertTrue(tip.isShowing());
	}

}
