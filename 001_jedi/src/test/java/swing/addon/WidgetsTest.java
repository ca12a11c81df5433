/*
 * Builds the add-on widgets alone and checks what each one hands back after it is used: lists,
 * file fields, thumbnails, text areas, font and colour selectors, the Java editor and trees. A
 * widget that opens a modal dialog blocks its own doClick, so answer first starts a thread that
 * waits for the dialog and answers it on the event thread. Prefs.init runs once, because the
 * widgets depend on it.
 */
package swing.addon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import obvilix.Gui;

import swing.addon.text.UndoableDocument;

/**
 * The widgets as the windows of the program use them. Modal requesters are answered from another
 * thread, as a user would answer them.
 */
public class WidgetsTest {
	@BeforeClass
	public static void start() {
		Prefs.init("SwingAddonTest", null);
	}

	@Test
	public void editableListviewAddsRemovesSortsAndClears() {
		EditableListview list = new EditableListview(new String[] {"b", "c"});
		// add, then typing and pressing enter, appends the text at the end of the list.
		list.add.doClick();
		list.textfield.setText("a");
		list.textfield.postActionEvent();
		assertArrayEquals(new String[] {"b", "c", "a"}, list.get());

		final Vector selections = new Vector();
		// Listeners receive events whose source is the list itself, not its inner component.
		list.addListSelectionListener(e -> selections.addElement(e.getSource()));
		list.setSelectedIndex(0);
		assertSame(list, selections.lastElement());
		// sub removes the selected row 0, which holds "b".
		list.sub.doClick();
		assertArrayEquals(new String[] {"c", "a"}, list.get());
		menuItem(list, "Sort").doClick();
		assertArrayEquals(new String[] {"a", "c"}, list.get());
		menuItem(list, "Clear").doClick();
		assertEquals(0, list.length());
	}

	@Test
	public void fileStringTakesTypedAndRequestedFiles() {
		final Vector events = new Vector();
		FileString field = new FileString();
		field.addActionListener(e -> events.addElement(e));
		// A new field with no text has no file.
		assertNull(field.getFile());

		field.textfield.setText("typed.txt");
		field.textfield.postActionEvent();
		assertEquals(new File("typed.txt"), field.getFile());

		final File chosen = new File(System.getProperty("java.io.tmpdir"), "chosen.txt");
		// Started before the click, because the file requester is modal and doClick returns only
		// after it closes.
		answer(dialog -> {
			JFileChooser chooser = Gui.find(dialog, JFileChooser.class, null);
			chooser.setSelectedFile(chosen);
			chooser.approveSelection();
		});
		field.button.doClick();
		assertEquals(chosen, field.getFile());
		// One event comes from the typed name and one from the requested file.
		assertEquals(2, events.size());
		assertSame(field, ((ActionEvent) events.lastElement()).getSource());

		// a directory field holding a bare file name opens the requester in the file's directory
		final File[] shown = new File[1];
		// A directories-only field holding a bare "pom.xml" must open the requester in the working
		// directory, which new File("") stands for.
		FileString directory = new FileString("pom.xml", FileString.DIRECTORIES_ONLY);
		answer(dialog -> {
			JFileChooser chooser = Gui.find(dialog, JFileChooser.class, null);
			shown[0] = chooser.getCurrentDirectory();
			chooser.cancelSelection();
		});
		directory.button.doClick();
		assertEquals(new File("").getAbsoluteFile(), shown[0]);
	}

	@Test
	public void thumbnailFitsTheImageIntoItsSizeAndShowsOnlyTheLastOne() throws Exception {
		File tall = File.createTempFile("tall", ".png");
		ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", tall);
		// The image is scaled to fit 100x50 with its shape kept: 60x80 times 50/80 gives 37.5 by
		// 50, and the width is cut to 37.
		Thumbnail thumbnail = new Thumbnail(100, 50);
		thumbnail.set(tall);
		assertEquals(37, thumbnail.getIcon().getIconWidth());
		assertEquals(50, thumbnail.getIcon().getIconHeight());
		assertNull(thumbnail.getText());

		// A file that cannot be read clears the icon and shows "No image." instead.
		thumbnail.set(new File(tall.getPath() + ".missing"));
		assertNull(thumbnail.getIcon());
		assertEquals("No image.", thumbnail.getText());
	}

	@Test
	public void textAreaReportsAFailedSave() {
		final String[] message = new String[1];
		TextArea area = new TextArea();
		area.append("text");
		// The error dialog's message is kept and the dialog closed, so saveTo can return.
		answer(dialog -> {
			message[0] = Gui.find(dialog, JOptionPane.class, null).getMessage().toString();
			dialog.dispose();
		});
		// writing to /dev/full fails as on a full disk
		area.saveTo(new File("/dev/full"));
		// The message is the toString of the IOException.
		assertEquals("java.io.IOException: /dev/full", message[0]);
	}

	@Test
	public void fontAndColorSelectorsTakeTheConfirmedChoiceOnly() {
		final Vector changes = new Vector();
		FontSelector font = new FontSelector(null, new Font("Serif", Font.PLAIN, 12));
		font.addChangeListener(e -> changes.addElement(e));
		// The chosen font is set before opening; clicking OK keeps it and fires a change event
		// from the selector.
		font.set(new Font("Monospaced", Font.BOLD, 14));
		answer(dialog -> Gui.find(dialog, AbstractButton.class, "OK").doClick());
		font.doClick();
		assertEquals(new Font("Monospaced", Font.BOLD, 14), font.get());
		assertSame(font, ((ChangeEvent) changes.lastElement()).getSource());

		ColorSelector color = new ColorSelector(null, Color.red);
		color.addChangeListener(e -> changes.addElement(e));
		// Cancel keeps red and fires nothing, so the only change recorded is still the font's.
		answer(dialog -> Gui.find(dialog, AbstractButton.class, "Cancel").doClick());
		color.doClick();
		assertEquals(Color.red, color.get());
		assertEquals(1, changes.size());
	}

	@Test
	public void javaEditorKeepsTenToolBarComponentsAndUndoesPerDocument() {
		JavaEditor editor = new JavaEditor();
		assertEquals(10, editor.getDefaultToolBar().getComponentCount());
		assertEquals("text-editor-prefs", editor.getAction("text-editor-prefs").getValue(Action.NAME));

		UndoableDocument document = new UndoableDocument();
		document.setText("class A");
		editor.setDocument(document);
		editor.setCaretPosition(7);
		editor.replaceSelection(" {}");
		// The first undo removes " {}"; a second undo leaves the text from setText, so setText
		// itself is not undone.
		document.undo();
		assertEquals("class A", editor.getText());
		document.undo();
		assertEquals("class A", document.getText());
	}

	@Test
	public void treeAddsBelowPathsAndSortsOnRequest() {
		Tree tree = new Tree("root");
		// addSorted returns the path of the node it made, and that path is used to add children
		// below it.
		String[] pkg = tree.addSorted("java.lang");
		tree.addSorted(pkg, new String[] {"String", "Object"});
		tree.add(pkg, "Thread");
		// The string form, given the missing path x, still returns the path {"nowhere"}; the array
		// form adds "lost" nowhere the root can count.
		assertArrayEquals(new String[] {"nowhere"}, tree.add(new String[] {"x"}, "nowhere"));
		tree.add(new String[] {"x"}, new String[] {"lost"});

		// The root ends with two children. Rows count the root as row 0, then java.lang, the
		// sorted Object and String, and the appended Thread, so row 2 is Object and row 4 is
		// Thread.
		assertEquals(2, tree.getModel().getChildCount(tree.getModel().getRoot()));
		tree.setSelectionRow(4);
		assertEquals("Thread", tree.getSelectedItem());
		tree.setSelectionRow(2);
		assertEquals("java.lang/Object", tree.getSelectedItemWithFullPath('/'));
		tree.clear();
		assertNull(tree.getSelectedItem());
	}

	/**
	 * Lets an answer throw checked exceptions; answer wraps them in a RuntimeException on the
	 * event thread.
	 */
	interface Answer {
		void to(JDialog dialog) throws Exception;
	}

	// Waits for the next modal dialog and answers it on the event thread.
	static void answer(final Answer answer) {
		// Polls the open windows every 50 ms. It answers only the first showing JDialog, after
		// another 200 ms so the dialog can finish appearing, and then the thread ends.
		new Thread(() -> {
			try {
				while (true) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							Thread.sleep(200);
							SwingUtilities.invokeLater(() -> {
								try {
									answer.to((JDialog) w);
								} catch (Exception e) {
									throw new RuntimeException(e);
								}
							});
							return;
						}
					}
					Thread.sleep(50);
				}
			} catch (InterruptedException e) {
			}
		}).start();
	}

	/**
	 * Returns null when no popup item has that text.
	 */
	static JMenuItem menuItem(EditableListview list, String text) {
		for (Component c : list.menu.getComponents()) {
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
		}
		return null;
	}
}
