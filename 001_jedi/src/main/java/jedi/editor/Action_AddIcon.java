/*
 * Swing action that lets the user pick one or more image files and adds each chosen file's path to
 * the icon list of the editor's tabbed pane. The file requester is created on first use with
 * multi-selection and two suffix filters, then kept in a field and registered with Prefs for
 * reuse.
 */
package jedi.editor;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

import jedi.Jedi;

import obvilix.AbstractRequester;
import obvilix.FileFilter.SuffixFileFilter;
import obvilix.FileRequester;

import swing.addon.Prefs;

/**
 * add some icons to the icon list
 */
public class Action_AddIcon extends AbstractAction {

	FileRequester fileRequester;

	/**
	 * constructor
	 */
	public Action_AddIcon() {
		super("jedi-add-icon");
		putValue(SHORT_DESCRIPTION, EditorFrame
				.GRS("Action_AddIcon.Description"));
	}

	/**
	 * add a new icon
	 */
	public void actionPerformed(ActionEvent evt) {
		if (fileRequester == null) {
			fileRequester = new FileRequester();
			fileRequester.setMultiSelection(true);
			fileRequester.addChoosableFileFilter(new SuffixFileFilter(".gif",
					EditorFrame.GRS("Action_AddIcon.FileFilter1")), true);
			fileRequester.addChoosableFileFilter(new SuffixFileFilter(".jpg",
					EditorFrame.GRS("Action_AddIcon.FileFilter2")));
			Prefs.add("Editor.Action_AddIcon.FileRequester", fileRequester);
		}
		if (fileRequester.request(Jedi.getEditor()) != AbstractRequester.OK)
			return;
		File files[] = fileRequester.getFiles();
		// The list receives path strings from File.toString, not File objects, one item per
		// selected file.
		for (int i = 0; i < files.length; i++)
			Jedi.getEditor().tabbedPane.icons.addItem(files[i].toString());
	}

}
