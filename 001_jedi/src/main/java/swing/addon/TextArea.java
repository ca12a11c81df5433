package swing.addon;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import obvilix.ObviLix;

//
// Defines a text area where the user can type long pieces of text
// 
public class TextArea extends JPanel {
	/*============================================================================
	*= Class constants 
	*============================================================================*/
	// Controls debugging code
	private static final boolean DEBUG = false;

	/*============================================================================
	*= Public variables
	*============================================================================*/
	// This field can be used by applications using this class to store whatever
	// data the application wants to store.
	public Object userData;

	/*============================================================================
	*= Protected variables
	*============================================================================*/
	protected JTextArea editor;
	protected JScrollPane scroller;

	/*============================================================================
	*= Constructors
	*============================================================================*/
	public TextArea() {
		super();

		// BorderLayout's center makes the scroller fill the panel.
		setLayout(new BorderLayout());

		setPreferredSize(new Dimension(200, 200));
		setMinimumSize(new Dimension(100, 100));
		// An unbounded maximum lets box layouts stretch the area both ways.
		setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));

		add(scroller = new JScrollPane
								  (editor = new JTextArea()), BorderLayout.CENTER);	  
	}

	public TextArea(String text) {
		this();
		setText(text);
	}

	/*============================================================================
	*= Public methods
	*============================================================================*/
	public void append(String str) { editor.append(str); }

	public String getText() { return editor.getText(); }  

	public void requestFocus() { editor.requestFocus(); }

	public void saveTo(File f) {
		try {
			// FileWriter uses the platform default encoding. PrintWriter records write errors
			// instead of throwing, so they are read back with checkError.
			PrintWriter writer = new PrintWriter(new FileWriter(f));      
			writer.write(editor.getText());
			writer.close();
			if (writer.checkError()) throw new IOException(f.toString());
		} catch (Exception ex) {
			// Failures are reported through ObviLix and not passed to the caller.
			ObviLix.showException(ex);
			return;
		}
	}

	public void setEditable(boolean flag) { editor.setEditable(flag); }

	public void setEnabled(boolean flag) {
		// The editor is disabled too, since disabling the panel alone leaves its children enabled.
		super.setEnabled(flag);
		editor.setEnabled(flag);
	}

	public void setText(String text) { editor.setText(text); }  
}
