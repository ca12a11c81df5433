/*
 * Runs each requester for real, with Gui.answer working the dialog from another thread while
 * request() blocks, and checks the return code and the value after OK and after Cancel.
 */
package obvilix;

import static org.junit.Assert.assertEquals;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * What the requesters hand back after OK and after Cancel.
 */
public class RequesterTest {

	@Test
	public void stringRequesterKeepsItsValueOnCancel() throws Exception {
		StringRequester r = new StringRequester("Name?", "old");
		// Started before request(), because the modal dialog blocks this thread until it is
		// answered.
		Gui.answer("new", "Cancel");
		assertEquals(-1, r.request());
		assertEquals("old", r.getString());
	}

	@Test
	public void loginRequesterKeepsItsValuesOnCancel() throws Exception {
		LoginRequester r = new LoginRequester("Login", "User", "Password");
		Gui.answer("joe", "Cancel");
		assertEquals(-1, r.request());
		// The typed login is dropped, so the initial empty one stays.
		assertEquals("", r.getLogin());
	}

	@Test
	public void selectRequesterOffersTheLastChoiceAgain() throws Exception {
		SelectRequester r = new SelectRequester("Pick", new String[] {"a", "b", "c"});
		Gui.answer(null, "OK");
		// Nothing was chosen before, so the first value, a, is preselected and taken.
		assertEquals(0, r.request());
		assertEquals("a", r.getSelectedValue());
		new Thread() {
			public void run() {
				try {
					Dialog d = Gui.dialog();
					final JList list = Gui.find(d, JList.class, null);
					SwingUtilities.invokeAndWait(new Runnable() { public void run() { list.setSelectedIndex(2); } });
					Gui.click(d, "OK");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		assertEquals(0, r.request());
		// OK without touching the list returns c, the choice kept from the run before.
		Gui.answer(null, "OK");
		assertEquals(0, r.request());
		assertEquals("c", r.getSelectedValue());
		Gui.answer(null, "Cancel");
		// Cancel keeps the last choice.
		assertEquals(-1, r.request());
		assertEquals("c", r.getSelectedValue());
	}

	/**
	 * Prefs stores getFile() as directory and name and restores it with setFile.
	 */
	@Test
	public void fileRequesterRestoresWhatGetFileGave() throws Exception {
		File dir = Files.createTempDirectory("requester").toFile().getCanonicalFile();
		FileRequester r = new FileRequester();
		r.setFile(dir, "");
		assertEquals(dir, r.getFile());
		// Rebuilding the file from its parent and name, as a saved pair would be, yields the same
		// file.
		r.setFile(new File(r.getFile().getParent()), r.getFile().getName());
		assertEquals(dir, r.getFile());
		r.setFile(dir, "a.txt");
		assertEquals(new File(dir, "a.txt"), r.getFile());
		assertEquals(1, r.getFiles().length);
	}

}
