package jedi.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jedi.Jedi;

/**
 * insert the code that loads the resource bundle of the current package into the method body
 */
public class Action_AddResourceLoader extends AbstractAction {

	/**
	 * constructor
	 */
	public Action_AddResourceLoader() {
		super("jedi-add-resource-loader");
		putValue(SHORT_DESCRIPTION, EditorFrame
				.GRS("Action_AddResourceLoader.Description"));
	}

	/**
	 * insert the loader at the caret of the method editor
	 */
	public void actionPerformed(ActionEvent evt) {
		EditorFrame editor = Jedi.getEditor();
		// Without an editable method body there is nowhere to insert the code.
		if (!editor.tabbedPane.methodeditor.isEnabled()) {
			editor.getToolkit().beep();
			return;
		}
		editor.tabbedPane.setSelectedIndex(EditorFrame.METHOD_BODY);
		editor.tabbedPane.methodeditor.replaceSelection(
				"java.util.ResourceBundle resources = java.util.ResourceBundle.getBundle(\""
						+ editor.getCurrentPackage().getResourceName() + "\");\n");
	}

}
