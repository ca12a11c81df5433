/*
 * Models one method, constructor or static initializer of a class being edited, and turns it into
 * Java source. The reader constructor loads it from a project file in the same key order that
 * saveTo writes, and the name/type constructor builds a new one with presets for a few well-known
 * method names. The body and javadoc live as plain strings until an editor asks for a Swing
 * document. From then on the document is read instead, and this object listens to it. Every set
 * method and every document edit raises the parent's changed and saveSource flags. export writes
 * plain source, while saveSource also records in a LineResolver which output line is header, trace
 * line or body line.
 */
package jedi.ds;

import java.io.BufferedReader;
import java.io.PrintWriter;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import obvilix.ObviLix;

import swing.addon.GUISystem;
import swing.addon.text.JavaDocument;
import swing.addon.text.UndoableDocument;
import swing.addon.util.Sorter;
import swing.addon.util.StringArray;

/**
 * Sorter orders methods through compareTo, which looks only at the name and the parameter count.
 */
public class Method implements DocumentListener, Sorter.Comparable
{
	//===============================================================================
	// Static Stuff
	//===============================================================================
	//
	private static final boolean DEBUG = false;
	//
	private static final String TAB = "	";
	//
	public static final int METHOD = 1;
	/**
	 * Type codes held in type. getSignature, export and saveSource branch on them.
	 */
	public static final int CONSTRUCTOR = 2;
	public static final int STATIC_INITIALIZER = 3;
	//
	//===============================================================================
	// Object
	//===============================================================================
	//
	int type = METHOD;
	/**
	 * The access flags are independent, but makeModifiers emits only the first true one, in the
	 * order public, protected, private.
	 */
	boolean isPublic = true;
	boolean isProtected = false;
	boolean isPrivate = false;
	boolean isAbstract = false;
	boolean isFinal = false;
	boolean isStatic = false;
	boolean isNative = false;
	boolean isSynchronized = false;
	/**
	 * Only used in signatures of METHOD types; constructors and static initializers ignore it.
	 */
	String resultType = "void";
	String[] parameters = new String[0];
	String[] throwslist = new String[0];
	/**
	 * Body source with real newlines. Once bodyDocument exists, getBodyAsPlainText reads the
	 * document instead, and setText keeps both in step.
	 */
	String text = "";
	String javadoc = "";
	String name = "";
	/**
	 * Created lazily by getBodyAsJavaDocument, with this object registered as its listener.
	 */
	JavaDocument bodyDocument;
	UndoableDocument javadocDocument;
	/**
	 * Owning class model; its changed and saveSource flags are set by every edit made here.
	 */
	Class parent;
	MethodPrefsFrame prefsWindow;
	//
	//===============================================================================
	// Constructors
	//===============================================================================
	//
	public Method(Class parent, BufferedReader reader)
	{
		super();
// Fields are assigned directly rather than through the setters, so loading does not mark the
// parent as changed.
this.parent = parent;
this.name = Project.readLine(reader, "Name");
this.type = Integer.parseInt(Project.readLine(reader, "Type"));
// Boolean.valueOf yields true only for the text "true" in any case, so a missing or garbled value
// becomes false.
this.isPublic = Boolean.valueOf(Project.readLine(reader, "IsPublic")).booleanValue();
this.isProtected = Boolean.valueOf(Project.readLine(reader, "IsProtected")).booleanValue();
this.isPrivate = Boolean.valueOf(Project.readLine(reader, "IsPrivate")).booleanValue();
this.isAbstract = Boolean.valueOf(Project.readLine(reader, "IsAbstract")).booleanValue();
this.isFinal = Boolean.valueOf(Project.readLine(reader, "IsFinal")).booleanValue();
this.isStatic = Boolean.valueOf(Project.readLine(reader, "IsStatic")).booleanValue();
this.isSynchronized = Boolean.valueOf(Project.readLine(reader, "IsSynchronized")).booleanValue();
this.isNative = Boolean.valueOf(Project.readLine(reader, "IsNative")).booleanValue();
this.resultType = Project.readLine(reader, "ResultType");
this.parameters = StringArray.parseFromString(Project.readLine(reader, "Parameters"));
this.throwslist = StringArray.parseFromString(Project.readLine(reader, "Throws"));
// saveTo stores newlines as NUL characters so the whole body fits on one line; this turns them
// back into newlines.
this.text = Project.readLine(reader, "Text").replace('\000', '\n');
this.javadoc = Project.readLine(reader, "JavaDoc").replace('\000', '\n');
	}
	//
	public Method(Class parent, String name, int type)
	{
		// Name-based presets go through the setters and so mark the parent as changed; any other
		// name leaves the field defaults of a public void method with no parameters.
		super();
		this.parent = parent;
		this.type = type;
		this.name = name;
		//
		if (name.equals("main"))
		{
			setPublic(true);
			setStatic(true);
			setResultType("void");
			setParameters(new String []{"String [] args"});
		}
		else if (name.equals("toString"))
		{
			setPublic(true);
			setResultType("String");
			setText("return getClass().getName();\n");
		}
		else if (name.equals("finalize"))
		{
			setPublic(false);
			setProtected(true);
			setResultType("void");
			setThrows(new String [] { "Throwable" });
			setText("super.finalize();\n");
		}
		else if (name.equals("clone"))
		{
			setPublic(false);
			setProtected(true);
			setResultType("Object");
			setThrows(new String [] { "CloneNotSupportedException" });
			setText("return super.clone();\n");
		}
		else if (name.equals("equals"))
		{
			setPublic(true);
			setResultType("boolean");
			setParameters(new String []{"Object obj"});
			setText("return super.equals(obj);\n");
		}
		else if (name.equals("classFinalize"))
		{
			// All three access flags end up false, so makeModifiers writes no access keyword and
			// the result is "static void classFinalize() throws Throwable".
			setPublic(false);
			setProtected(false);
			setPrivate(false);
			setStatic(true);
			setResultType("void");
			setThrows(new String [] { "Throwable" });
		}
		// A static initializer's signature is just "static", so clearing public keeps the stored
		// flags from claiming an access level.
		if (type == STATIC_INITIALIZER) { setPublic(false); }
	}
	//
	//===============================================================================
	// Other
	//===============================================================================
	//
	public void changedUpdate (DocumentEvent e) { parent.changed = true; parent.saveSource = true; }
	//
	public void cleanUp()
	{
		// The window is only hidden, so a later editPrefs or getPrefsFrame reuses the same frame.
		if (prefsWindow != null) { prefsWindow.setVisible(false); }
	}
	//
	// Compare *only* by name and parameter count
	//
	public int compareTo(Object o)
	{
		// Non-Method arguments fail on this cast. For example, foo(int) against foo(int, int)
		// gives 1 - 2 = -1, while two overloads with equal parameter counts compare as 0.
		Method compare = (Method)o;
		int diff = this.name.compareTo(compare.name);
		if (diff != 0) { return diff; }
		// otherwise overloading...
		return this.parameters.length - compare.parameters.length;
	}
	//
	public MethodPrefsFrame editPrefs()
	{
		// Static initializers have no preferences, so callers must handle null; otherwise one
		// frame per method is created on first use and then reused.
		if (isStaticInitializer()) { return null; }
		if (prefsWindow == null) { prefsWindow = new MethodPrefsFrame(this); }
		prefsWindow.setVisible(true);
		return prefsWindow;
	}
	//
	public synchronized boolean export(PrintWriter p, boolean withJavaDoc) { return export(p, "", withJavaDoc); }
	public synchronized boolean export(PrintWriter p, String tab, boolean withJavaDoc)
	{
		// Each javadoc line is prefixed with "* ". The segment after the last newline is written
		// only if it is non-empty, so "Adds.\n" yields the single line "* Adds.".
		String jdText = (withJavaDoc ? getJavaDocAsPlainText() : "");
		if (!jdText.trim().equals(""))
		{
			p.println(tab + "/**");
			while (jdText != null)
			{
				String line = null;
				int pos = jdText.indexOf('\n');
				if (pos != -1)
				{
					line = jdText.substring(0, pos);
					jdText = jdText.substring(pos+1);
					p.println(tab + "* " + line);
				}
				else
				{
					line = jdText;
					jdText = null;
					if (!line.equals(""))
					{
						p.println(tab + "* " + line);
					}
				}
			}
			p.println(tab + "*/\n");
		}
		// interfaces, native and abstract methods get no body
		boolean generatesCode = !parent.isInterface() && !isNative() && !isAbstract();
		p.println(tab + getSignature() + 
			(generatesCode ? " {" : ";"));
		//
		if (generatesCode)
		{
			//--- debug ---
			try
			{
				// The class's debug level wins, and the level of the class's parent is used only
				// when the class has 0. Constructors, static initializers and toString() without
				// parameters never get trace lines.
				int debugLevel = getParent().getDebugLevel();
				if (debugLevel == 0) { debugLevel = getParent().getParent().getDebugLevel(); }
				if (isConstructor() || isStaticInitializer()) { debugLevel = 0; }
				if (getName().equals("toString") && (getParameters().length == 0)) { debugLevel = 0; }
				//
				if (debugLevel == 3)
				{
					// Level 3 adds a trace line with the full name and parameter list. A second
					// line then lists each parameter. For {"int n", "String s"} it prints n,
					// "(instanceof int)", then on a tab-indented new line s and its runtime class
					// or "null".
					p.println(tab + "\tSystem.out.println(\"---\\n" + getFullName() + makeParameters() + "\");");
					String [] parameters = getParameters();
					if (parameters.length > 0)
					{
						p.print(tab + "\tSystem.out.println(\"\\t");
						for (int i=0; i<parameters.length; i++)
						{
							p.print(parameters[i].substring(parameters[i].lastIndexOf(' ') + 1)
								+ " = \" + " + parameters[i].substring(parameters[i].lastIndexOf(' ') + 1)
								+ "  + \" (instanceof " + getInstanceOf(parameters[i]) + ")\"");
							if ((i+1) < parameters.length)
							{
								p.print(" + \"\\n" + TAB);
							}
						}
						p.println(");\n");
					}
				}
			}
			catch (Throwable t) { ObviLix.showException(t); }
			// Body lines get one extra TAB of indent; as with the javadoc, an empty final segment
			// is dropped.
			String bodyText = getBodyAsPlainText();
			while (bodyText != null)
			{
				String line = null;
				int pos = bodyText.indexOf('\n');
				if (pos != -1)
				{
					line = bodyText.substring(0, pos);
					bodyText = bodyText.substring(pos+1);
					p.println(tab + TAB + line);
				}
				else
				{
					line = bodyText;
					bodyText = null;
					if (!line.equals(""))
					{
						p.println(tab + TAB + line);
					}
				}
			}
			p.println(tab + "}");
		}
		return true;
	}
	//
	public JavaDocument getBodyAsJavaDocument()
	{
		// Registering the listener here makes later typing in the editor mark the parent as
		// changed.
		if (bodyDocument == null) { bodyDocument = new JavaDocument(); bodyDocument.setText(text); bodyDocument.addDocumentListener(this); }
		return bodyDocument;
	}
	//
	public String getBodyAsPlainText()
	{
		if (bodyDocument == null) { return text; }
		return bodyDocument.getText();
	}
	//
	public String getFullName()
	{
		return parent.getFullName() + "." + getName();
	}
	//
	private static final String getInstanceOf(String parameter)
	{
		// The type is the text before the first space and the name is the text after the last
		// space, so "String [] args" is treated as the object type String. A text with no space
		// makes substring(0, -1) throw.
		String type = parameter.substring(0, parameter.indexOf(' '));
		if (type.equals("int")) { return "int"; }
		if (type.equals("boolean")) { return "boolean"; }
		if (type.equals("byte")) { return "byte"; }
		if (type.equals("char")) { return "char"; }
		if (type.equals("double")) { return "double"; }
		if (type.equals("float")) { return "float"; }
		if (type.equals("long")) { return "long"; }
		if (type.equals("short")) { return "short"; }
		// Returns a fragment that closes the string literal being generated, inserts a
		// null-checked getClass().getName() call, and reopens the literal.
		return "\" + ((" + parameter.substring(parameter.lastIndexOf(' ') + 1) + " == null) ? \"null\" : " + parameter.substring(parameter.lastIndexOf(' ') + 1) + ".getClass().getName()) + \"";
	}
	//
	public UndoableDocument getJavaDocAsDocument()
	{
		if (javadocDocument == null) { javadocDocument = new UndoableDocument(); javadocDocument.setText(javadoc); javadocDocument.addDocumentListener(this); }
		return javadocDocument;
	}
	//
	public String getJavaDocAsPlainText()
	{
		if (javadocDocument == null) { return javadoc; }
		return javadocDocument.getText();
	}
	//
	public String getName()
	{
		return name;
	}
	//
	public String[] getParameters()
	{
		return parameters;
	}
	//
	public Class getParent()
	{
		return parent;
	}
	//
	public MethodPrefsFrame getPrefsFrame()
	{
		// Same as editPrefs but does not show the frame.
		if (isStaticInitializer()) { return null; }
		if (prefsWindow == null) { prefsWindow = new MethodPrefsFrame(this); }
		return prefsWindow;
	}
	//
	public String getResultType()
	{
		return resultType;
	}
	//
	public String getSignature()
	{
		// makeParameters always ends with a space, for example "public static void main(String []
		// args) ", and export then appends " {".
		if (isMethod()) { return makeModifiers() + getResultType() + " " + getName() + makeParameters() + makeThrows(); }
		if (isConstructor())
		{
			String name = parent.getName();
			if (parent.isInnerClass())
			{
				// Inner class names keep only the part after the last dot, so "Outer.Inner" yields
				// a constructor named "Inner".
				name = name.substring(name.lastIndexOf(".") + 1);
			}
			return makeModifiers() + name + makeParameters() + makeThrows();
		}
		return "static";
	}
	//
	public String[] getThrows()
	{
		return throwslist;
	}
	//
	public int getType()
	{
		return type;
	}
	//
	public void insertUpdate (DocumentEvent e) { parent.changed = true; parent.saveSource = true; }
	//
	public boolean isAbstract()
	{
		return isAbstract;
	}
	//
	public boolean isConstructor()
	{
		if (getType() == CONSTRUCTOR) { return true; }
		return false;
	}
	//
	public boolean isFinal()
	{
		return isFinal;
	}
	//
	public boolean isMethod()
	{
		if (getType() == METHOD) { return true; }
		return false;
	}
	//
	public boolean isNative()
	{
		return isNative;
	}
	//
	public boolean isPrivate()
	{
		return isPrivate;
	}
	//
	public boolean isProtected()
	{
		return isProtected;
	}
	//
	public boolean isPublic()
	{
		return isPublic;
	}
	//
	public boolean isStatic()
	{
		return isStatic;
	}
	//
	public boolean isStaticInitializer()
	{
		if (getType() == STATIC_INITIALIZER) { return true; }
		return false;
	}
	//
	public boolean isSynchronized()
	{
		return isSynchronized;
	}
	//
	private String makeModifiers()
	{
		// For public, static and abstract all set, the result is "public abstract ". The abstract
		// branch suppresses static, final, synchronized and native.
		String modifiers = "";
		if (isPublic()) { modifiers += "public "; }
		else if (isProtected()) { modifiers += "protected "; }
		else if (isPrivate()) { modifiers += "private "; }
		//
		if (!isAbstract())
		{
			if (isStatic()) { modifiers += "static "; }
			if (isFinal()) { modifiers += "final "; }
			if (isSynchronized()) { modifiers += "synchronized "; }
			if (isNative()) { modifiers += "native "; }
		}
		else { modifiers += "abstract "; }
		return modifiers;
	}
	//
	private String makeParameters()
	{
		String sig = "(";
		String [] params = getParameters();
		// An empty list returns "() " early; otherwise the parameters are joined with ", ", e.g.
		// "(int a, int b) ".
		if (params.length == 0) { return "() "; }
		for (int i=0; i<params.length; i++)
		{
			sig += params[i];
			if ((i+1) < params.length) { sig += ", "; }
		}
		sig += ") ";
		return sig;
	}
	//
	private String makeThrows()
	{
		String sig = "throws ";
		String [] throwsArr = getThrows();
		// An empty list yields no throws clause at all; otherwise "throws A, B" with no trailing
		// space.
		if (throwsArr.length == 0) { return ""; }
		for (int i=0; i<throwsArr.length; i++)
		{
			sig += throwsArr[i];
			if ((i+1) < throwsArr.length) { sig += ", "; }
		}
		return sig;
	}
	//
	public void refreshPrefsFrame()
	{
		if (prefsWindow != null) { prefsWindow.refresh(); }
	}
	//
	public void removeUpdate (DocumentEvent e) { parent.changed = true; parent.saveSource = true; }
	//
	public synchronized int saveSource(PrintWriter p, int lineNo, LineResolver lr, String tab)
	{
		// interfaces, native and abstract methods get no body
		boolean generatesCode = !parent.isInterface() && !isNative() && !isAbstract();
		//
		lineNo++;
		//
		p.println(tab + getSignature() + 
			(generatesCode ? " {" : ";"));
		//
		lr.add(lineNo, LineResolver.METHOD_HEADER, this, -1);
		//
		if (generatesCode)
		{
			//--- debug ---
			try
			{
				// lineNo always holds the number of the last line printed. It is incremented
				// before each println and then recorded in lr, so generated lines map back to this
				// method.
				int debugLevel = getParent().getDebugLevel();
				if (debugLevel == 0) { debugLevel = getParent().getParent().getDebugLevel(); }
				if (isConstructor() || isStaticInitializer()) { debugLevel = 0; }
				if (getName().equals("toString") && (getParameters().length == 0)) { debugLevel = 0; }
				//
				if (debugLevel == 3)
				{
					// The second trace line is assembled from several print calls but is one
					// output line, so lineNo advances once for it. Both trace lines are recorded
					// with the marker -3.
					lineNo++;
					p.println(tab + "System.out.println(\"---\\n" + getFullName() + makeParameters() + "\");");
					lr.add(lineNo, LineResolver.CLASS_HEADER, this, -3);
					String [] parameters = getParameters();
					if (parameters.length > 0)
					{
						lineNo++;
						p.print(tab + "System.out.println(\"\\t");
						for (int i=0; i<parameters.length; i++)
						{
							p.print(parameters[i].substring(parameters[i].lastIndexOf(' ') + 1)
								+ " = \" + " + parameters[i].substring(parameters[i].lastIndexOf(' ') + 1)
								+ "  + \" (instanceof " + getInstanceOf(parameters[i]) + ")\"");
							if ((i+1) < parameters.length)
							{
								p.print(" + \"\\n" + TAB);
							}
						}
						p.println(");");
						lr.add(lineNo, LineResolver.CLASS_HEADER, this, -3);
					}
				}
			}
			catch (Throwable t) { ObviLix.showException(t); }
			String bodyText = getBodyAsPlainText();
			// One-based index of the body line being written, stored with each output line number.
			int count = 0;
			while (bodyText != null)
			{
				String line = null;
				int pos = bodyText.indexOf('\n');
				if (pos != -1)
				{
					line = bodyText.substring(0, pos);
					bodyText = bodyText.substring(pos+1);
				}
				else
				{
					line = bodyText;
					bodyText = null;
				}
				// Every body segment is printed, even an empty last one, so count runs 1, 2, 3… in
				// step with the lines of the body text. The line is not indented, so the compiler's
				// column is the column in the body text.
				lineNo++;
				p.println(line);
				count++;
				lr.add(lineNo, LineResolver.METHOD_BODY, this, count);
			}
			// The returned value lets the caller continue numbering. Starting at 10 with body
			// "a\nb" and no tracing, the header is 11, the body lines are 12 and 13, and the brace
			// is 14, which is returned.
			lineNo++;
			p.println(tab + "}");
		}
		return lineNo;
	}
	//
	void saveTo(PrintWriter pw)
	{
// Keys are written in exactly the order the reader constructor reads them; adding or reordering a
// key requires changing both.
pw.println("# Method");
pw.println("Name=" + this.name);
pw.println("Type=" + this.type);
pw.println("IsPublic=" + this.isPublic);
pw.println("IsProtected=" + this.isProtected);
pw.println("IsPrivate=" + this.isPrivate);
pw.println("IsAbstract=" + this.isAbstract);
pw.println("IsFinal=" + this.isFinal);
pw.println("IsStatic=" + this.isStatic);
pw.println("IsSynchronized=" + this.isSynchronized);
pw.println("IsNative=" + this.isNative);
pw.println("ResultType=" + this.resultType);
pw.println("Parameters=" + StringArray.toString(this.parameters));
pw.println("Throws=" + StringArray.toString(this.throwslist));
// Both newline and carriage return become NUL so the text stays on one line; loading turns every
// NUL back into a newline.
pw.println("Text=" + getBodyAsPlainText().replace('\n', '\000').replace('\r', '\000'));
pw.println("JavaDoc=" + getJavaDocAsPlainText().replace('\n', '\000').replace('\r', '\000'));
	}
	//
	public void setAbstract(boolean is)
	{
		// Like every setter here, this flags the parent even if the value is unchanged.
		this.isAbstract = is;
		parent.changed = true;
		parent.saveSource = true;
	}
	//
	public void setDataFrom(Method method)
	{
		// Copies everything except name, type and parent, using the setters so the parent is
		// flagged and any open documents are refreshed. The parameter and throws arrays are stored
		// as given, so afterwards both methods share them.
		setAbstract(method.isAbstract());
		setFinal(method.isFinal());
		setJavaDoc(method.getJavaDocAsPlainText());
		setNative(method.isNative());
		setParameters(method.getParameters());
		setPrivate(method.isPrivate());
		setProtected(method.isProtected());
		setPublic(method.isPublic());
		setResultType(method.getResultType());
		setStatic(method.isStatic());
		setSynchronized(method.isSynchronized());
		setText(method.getBodyAsPlainText());
		setThrows(method.getThrows());
	}
	//
	public void setFinal(boolean is)
	{
		this.isFinal = is;
		parent.changed = true;
		parent.saveSource = true;
	}
	//
	public void setJavaDoc(String text)
	{
		// If an editor document exists, its content is replaced too. The remove and insert fire
		// document events that set the parent flags again. A BadLocationException is only printed.
		this.javadoc = text;
		parent.changed = true;
		parent.saveSource = true;
		if (javadocDocument != null)
		{
			try
			{
				javadocDocument.remove(0, javadocDocument.getLength());
				javadocDocument.insertString(0, text, null);
			}
			catch (BadLocationException e) { GUISystem.err.println(e); }
		}
	}
	//
	public void setNative(boolean is)
	{
		this.isNative = is;
		parent.changed = true;
		parent.saveSource = true;
	}
	//
	public void setParameters(String[] parameters)
	{
		// The array is kept as passed, so later changes to it by the caller show up in generated
		// signatures.
		this.parameters = parameters;
		parent.changed = true;
		parent.saveSource = true;
	}
	//
	public void setPrivate(boolean is)
	{
		this.isPrivate = is;
		parent.changed = true;
		parent.saveSource = true;
	}
	//
	public void setProtected(boolean is)
	{
		this.isProtected = is;
		parent.changed = true;
		parent.saveSource = true;
	}
	//
	public void setPublic(boolean is)
	{
		this.isPublic = is;
		parent.changed = true;
		parent.saveSource = true;
	}
	//
	public void setResultType(String resultType)
	{
		this.resultType = resultType;
		parent.changed = true;
		parent.saveSource = true;
	}
	//
	public void setStatic(boolean is)
	{
		this.isStatic = is;
		parent.changed = true;
		parent.saveSource = true;
	}
	//
	public void setSynchronized(boolean is)
	{
		this.isSynchronized = is;
		parent.changed = true;
		parent.saveSource = true;
	}
	//
	public void setText(String text)
	{
		// Same pattern as setJavaDoc: the string is always updated, and the editor document only
		// if it has already been created.
		this.text = text;
		parent.changed = true;
		parent.saveSource = true;
		if (bodyDocument != null)
		{
			try
			{
				bodyDocument.remove(0, bodyDocument.getLength());
				bodyDocument.insertString(0, text, null);
			}
			catch (BadLocationException e) { GUISystem.err.println(e); }
		}
	}
	//
	public void setThrows(String [] _throws)
	{
		this.throwslist = _throws;
		parent.changed = true;
		parent.saveSource = true;
	}
	//
	public String toString() { return getName(); }
}
