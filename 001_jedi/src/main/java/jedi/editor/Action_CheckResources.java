/*
 * Builds a report of resource entries present in a package's first supported locale but missing
 * from another locale, and shows it in a reusable frame. actionPerformed fills the shared text
 * area by parsing each locale's resource text into a key-to-line table with getIDs and comparing
 * tables with check. The frame is created lazily on first use, and its save button writes the same
 * text area to a file chosen through a lazily created save requester.
 */
package jedi.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;

import jedi.Jedi;

import obvilix.AbstractRequester;
import obvilix.FileRequester;

import swing.addon.Frame;
import swing.addon.NButtons;
import swing.addon.Prefs;
import swing.addon.TextArea;
import swing.addon.YFramePanel;

/**
 * check resources
 */
public class Action_CheckResources extends AbstractAction {

	Frame frame;
	TextArea ta = new TextArea();
	NButtons buttons;
	FileRequester fileRequester;

	/**
	 * constructor
	 */
	public Action_CheckResources() {
		super("jedi-check-resources");
		putValue(SHORT_DESCRIPTION, EditorFrame
				.GRS("Action_CheckResources.Description"));
	}

	/**
	 * check all resource files against the first one
	 */
	public void actionPerformed(ActionEvent evt) {
		ta.setText("### "
				+ EditorFrame.GRS("Action_CheckResources.ToTranslate")
				+ "\n\n");
		jedi.ds.Package packages[] = Jedi.getEditor().getProject()
				.getPackages();
		for (int i = 0; i < packages.length; i++) {
			// Locale index 0 is the reference; a package whose first resource is null or blank is
			// skipped entirely.
			Hashtable first = getIDs(packages[i], 0);
			if (first == null)
				continue;
			for (int j = 1, n = jedi.ds.Package.getSupportedLocales().length; j < n; j++) {
				Hashtable second = getIDs(packages[i], j);
				// Locales with no parsed entries are left out of the report instead of listing
				// every reference line as missing.
				if (second != null && second.size() != 0) {
					ta.append("### " + packages[i].getName() + ": "
							+ jedi.ds.Package.getSupportedLocales()[j] + "\n");
					check(first, second, ta);
					ta.append("\n");
				}
			}
		}
		if (frame == null)
			initFrame();
		frame.setVisible(true);
	}

	/**
	 * appends the entries of the first table that are missing in the second one
	 */
	void check(Hashtable lang0, Hashtable lang1, TextArea ta) {
		// Only keys missing from lang1 are reported; extra keys in lang1 are not, and the whole
		// reference line, key and text, is appended.
		for (Enumeration e = lang0.keys(); e.hasMoreElements();) {
			String s = (String) e.nextElement();
			if (!lang1.containsKey(s))
				ta.append(lang0.get(s) + "\n");
		}
	}

	/**
	 * returns a hashtable of all IDs and sentences
	 */
	Hashtable getIDs(jedi.ds.Package p, int index) {
		String s = p.getResourceAsPlainText(index);
		if (s == null || s.trim().length() == 0)
			return null;
		StringTokenizer st = new StringTokenizer(s, "\n");
		Hashtable h = new Hashtable();
		while (st.hasMoreTokens()) {
			String t = st.nextToken();
			// Lines are split at the first '=', so for "a=b=c" the key is "a" and the stored value
			// is the full line; lines without '=' are dropped, and a repeated key keeps its last
			// line.
			int pos = t.indexOf("=");
			if (pos != -1)
				h.put(t.substring(0, pos), t);
		}
		return h;
	}

	/**
	 * creates the dialog
	 */
	private void initFrame() {
		buttons = new NButtons(EditorFrame
				.GRS("Action_CheckResources.Close"), EditorFrame
				.GRS("Action_CheckResources.Save"));
		buttons.getComponentNumber(0).setIcon(Prefs.getIcon("dismiss"));
		buttons.getComponentNumber(1).setIcon(Prefs.getIcon("apply"));
		frame = new Frame(EditorFrame.GRS("Action_CheckResources.Title"));
		YFramePanel panel = new YFramePanel();
		buttons.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Button 1 is Save and leaves the frame open; the other button hides it.
				if (buttons.get() == 1) {
					save();
					return;
				}
				frame.setVisible(false);
			}
		});
		panel.add(ta);
		panel.addStrut();
		panel.add(buttons);
		frame.setContentPane(panel);
		frame.setBounds(100, 100, 400, 300);
		Prefs.add("CheckResources", frame);
	}

	/**
	 * save to a file
	 */
	void save() {
		if (fileRequester == null) {
			fileRequester = new FileRequester();
			fileRequester.setSaveMode();
			fileRequester.setTitle(EditorFrame
					.GRS("Action_CheckResources.FileRequester.Title"));
			Prefs.add("Action_CheckResources.FileRequester", fileRequester);
		}
		if (fileRequester.request(Jedi.getEditor()) != AbstractRequester.OK)
			return;
		ta.saveTo(fileRequester.getFile());
	}
}
