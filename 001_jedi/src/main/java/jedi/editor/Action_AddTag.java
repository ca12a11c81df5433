package jedi.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.text.BadLocationException;

import obvilix.ObviLix;

import swing.addon.TextEditor;

/**
 * Inserts a javadoc tag such as "@param" at the caret of a documentation editor.
 */
public class Action_AddTag extends AbstractAction {

	String tag;
	TextEditor editor;

	/**
	 * constructor
	 */
	public Action_AddTag(String tag, TextEditor editor) {
		super(tag);
		putValue(Action.SHORT_DESCRIPTION, tag);
		this.tag = tag;
		this.editor = editor;
	}

	/**
	 * insert the tag
	 */
	public void actionPerformed(ActionEvent evt) {
		// A disabled editor shows the shared empty document, which must stay empty.
		if (!editor.isEnabled()) {
			editor.getToolkit().beep();
			return;
		}
		try {
			editor.getDocument().insertString(editor.getCaretPosition(), tag + " ", null);
		} catch (BadLocationException e) {
			ObviLix.showException(e);
		}
		editor.getTextComponent().requestFocus();
	}

}
