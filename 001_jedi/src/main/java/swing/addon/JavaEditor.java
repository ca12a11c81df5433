package swing.addon;

/**
 * A text editor for Java source; it shows the text in the fixed width font.
 */
public class JavaEditor extends TextEditor {
	public JavaEditor() {
		super();
		getTextComponent().setFont(Prefs.getFixedFont());
	}
}
