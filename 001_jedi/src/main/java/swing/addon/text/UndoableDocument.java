package swing.addon.text;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

/**
 * A plain text document that keeps its own undo history.
 */
public class UndoableDocument extends PlainDocument {
	UndoManager undoManager = new UndoManager();

	public UndoableDocument() {
		addUndoableEditListener(undoManager);
	}

	public String getText() {
		try {
			return getText(0, getLength());
		} catch (BadLocationException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public void redo() {
		if (undoManager.canRedo()) undoManager.redo();
	}

	/**
	 * Replaces the whole text; the history starts afresh, so this cannot be undone.
	 */
	public void setText(String text) {
		try {
			remove(0, getLength());
			insertString(0, text, null);
		} catch (BadLocationException e) {
			throw new IllegalStateException(e.toString());
		}
		undoManager.discardAllEdits();
	}

	public void undo() {
		if (undoManager.canUndo()) undoManager.undo();
	}
}
