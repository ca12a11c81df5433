package jedi.editor;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

import jedi.Jedi;

/**
 * insert the code that loads the icon chosen in the icon list into the method body
 */
public class Action_AddImageLoader extends AbstractAction {

	/**
	 * constructor
	 */
	public Action_AddImageLoader() {
		super("jedi-add-image-loader");
		putValue(SHORT_DESCRIPTION, EditorFrame
				.GRS("Action_AddImageLoader.Description"));
	}

	/**
	 * insert the loader at the caret of the method editor
	 */
	public void actionPerformed(ActionEvent evt) {
		EditorFrame editor = Jedi.getEditor();
		String path = editor.tabbedPane.icons.getSelectedItem();
		if (path == null || !editor.tabbedPane.methodeditor.isEnabled()) {
			editor.getToolkit().beep();
			return;
		}
		// The package's icons are copied to its folder "icons" next to the classes.
		editor.tabbedPane.setSelectedIndex(EditorFrame.METHOD_BODY);
		editor.tabbedPane.methodeditor.replaceSelection(
				"javax.swing.ImageIcon icon = new javax.swing.ImageIcon("
						+ editor.getCurrentClass().getName() + ".class.getResource(\"icons/"
						+ new File(path).getName() + "\"));\n");
	}

}
