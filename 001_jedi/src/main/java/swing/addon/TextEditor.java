package swing.addon;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.JTextComponent;

import obvilix.AbstractRequester;
import obvilix.FontRequester;

import swing.addon.text.UndoableDocument;

/**
 * A panel with a tool bar above a scrolled text component. The actions handed to addActions() are
 * offered in the popup menu of the text component.
 */
public class TextEditor extends Panel {
	EditorPane editor = new EditorPane();
	ToolBar toolbar;
	PopupMenu popup = Utils.createPopupMenu(editor, "Actions");

	/**
	 * Lets the user choose the font of the text.
	 */
	Action prefsAction = new AbstractAction("text-editor-prefs", Prefs.getIcon("text-editor-prefs")) {
		public void actionPerformed(ActionEvent event) {
			FontRequester requester = new FontRequester(editor.getFont());
			if (requester.request(Utils.getFrame(TextEditor.this)) == AbstractRequester.OK) {
				editor.setFont(requester.getFont());
			}
		}
	};

	public TextEditor() {
		super(new BorderLayout());
		editor.setDocument(new UndoableDocument());
		setToolBar(getDefaultToolBar());
		add(new JScrollPane(editor), BorderLayout.CENTER);
	}

	/**
	 * Adds a menu item for each action to the popup menu, labelled with the action's description.
	 */
	public void addActions(Action[] actions) {
		for (int i = 0; i < actions.length; i++) {
			String text = (String) actions[i].getValue(Action.SHORT_DESCRIPTION);
			popup.add(new MenuItem(text != null ? text : (String) actions[i].getValue(Action.NAME)))
				.addActionListener(actions[i]);
		}
	}

	/**
	 * Returns "text-editor-prefs" or an action of the text component, such as
	 * DefaultEditorKit.cutAction; null for other names.
	 */
	public Action getAction(String name) {
		return name.equals("text-editor-prefs") ? prefsAction : editor.getAction(name);
	}

	public int getCaretPosition() {
		return editor.getCaretPosition();
	}

	/**
	 * Returns a new tool bar of 10 components: cut, copy, paste, undo, redo, larger and smaller
	 * font, with separators after paste, redo and the font buttons.
	 */
	public ToolBar getDefaultToolBar() {
		ToolBar bar = new ToolBar();
		bar.add(Prefs.getIcon("cut"), getAction(DefaultEditorKit.cutAction));
		bar.add(Prefs.getIcon("copy"), getAction(DefaultEditorKit.copyAction));
		bar.add(Prefs.getIcon("paste"), getAction(DefaultEditorKit.pasteAction));
		bar.addSeparator();
		bar.add(Prefs.getIcon("undo"), new AbstractAction("undo") {
			public void actionPerformed(ActionEvent event) {
				if (getDocument() instanceof UndoableDocument) ((UndoableDocument) getDocument()).undo();
			}
		});
		bar.add(Prefs.getIcon("redo"), new AbstractAction("redo") {
			public void actionPerformed(ActionEvent event) {
				if (getDocument() instanceof UndoableDocument) ((UndoableDocument) getDocument()).redo();
			}
		});
		bar.addSeparator();
		bar.add(Prefs.getIcon("font-bigger"), new AbstractAction("font-bigger") {
			public void actionPerformed(ActionEvent event) {
				editor.setFont(editor.getFont().deriveFont(editor.getFont().getSize2D() + 1));
			}
		});
		bar.add(Prefs.getIcon("font-smaller"), new AbstractAction("font-smaller") {
			public void actionPerformed(ActionEvent event) {
				editor.setFont(editor.getFont().deriveFont(editor.getFont().getSize2D() - 1));
			}
		});
		bar.addSeparator();
		return bar;
	}

	public Document getDocument() {
		return editor.getDocument();
	}

	public EditorKit getEditorKit() {
		return editor.getEditorKit();
	}

	public String getSelectedText() {
		return editor.getSelectedText();
	}

	public int getSelectionStart() {
		return editor.getSelectionStart();
	}

	public String getText() {
		return editor.getText();
	}

	public JTextComponent getTextComponent() {
		return editor;
	}

	public ToolBar getToolBar() {
		return toolbar;
	}

	public void replaceSelection(String text) {
		editor.replaceSelection(text);
	}

	public void select(int start, int end) {
		editor.select(start, end);
	}

	public void setCaretPosition(int position) {
		editor.setCaretPosition(position);
	}

	public void setDocument(Document document) {
		editor.setDocument(document);
	}

	/**
	 * Enables or disables the text component as well.
	 */
	public void setEnabled(boolean flag) {
		super.setEnabled(flag);
		editor.setEnabled(flag);
	}

	public void setText(String text) {
		editor.setText(text);
	}

	/**
	 * Replaces the tool bar above the text.
	 */
	public void setToolBar(ToolBar bar) {
		if (toolbar != null) remove(toolbar);
		toolbar = bar;
		add(toolbar, BorderLayout.NORTH);
		revalidate();
	}
}
