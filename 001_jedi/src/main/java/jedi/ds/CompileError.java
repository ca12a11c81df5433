package jedi.ds;

/**
 * One error reported by the compiler (or one place of an exception), resolved to the package,
 * class and method it belongs to. The error list of the compiler frame shows it, and
 * EditorFrame.setCompileError jumps to it.
 */
public class CompileError {

	public Package errPackage;
	public Class errClass;
	/**
	 * null for an error outside of any method (class header, class variables).
	 */
	public Method errMethod;
	public String errText;
	/**
	 * The line inside the object given by errType, counted from 1 (see LineResolver).
	 */
	public int errLine;
	/**
	 * The column of the error inside that line, counted from 0; -1 marks the whole line.
	 */
	public int errColumn;
	/**
	 * One of LineResolver.CLASS_HEADER, CLASS_VARIABLES, METHOD_HEADER or METHOD_BODY.
	 */
	public int errType;

	/**
	 * @param source the wrong line as the compiler printed it; it is not kept, because line and
	 *               column already point into the stored text
	 */
	public CompileError(Package pkg, Class cls, Method method, String text, String source, int line, int column, int type) {
		errPackage	= pkg;
		errClass	= cls;
		errMethod	= method;
		errText		= text;
		errLine		= line;
		errColumn	= column;
		errType		= type;
	}

	/**
	 * Example: "test.Hello.main (4:9): error: ';' expected". Only an error in a method body shows
	 * line and column; one on a line that belongs to no class names the package.
	 */
	public String toString() {
		String where = (errMethod != null) ? errMethod.getFullName() : (errClass != null) ? errClass.getFullName() : errPackage.getName();
		if (errType == LineResolver.METHOD_BODY) {
			where += " (" + errLine + ":" + errColumn + ")";
		}
		return where + ": " + errText;
	}
}
