package swing.addon.text;

/**
 * A document holding Java source text.
 */
public class JavaDocument extends UndoableDocument {
}
