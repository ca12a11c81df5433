package jedi.compiler;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jedi.Jedi;
import jedi.ds.CompileError;
import jedi.ds.LineResolver;
import jedi.ds.Method;

import obvilix.ObviLix;

import swing.addon.DismissButton;
import swing.addon.Frame;
import swing.addon.GUISystem;
import swing.addon.Listview;
import swing.addon.NButtons;
import swing.addon.Prefs;
import swing.addon.Strut;
import swing.addon.TextArea;
import swing.addon.YFramePanel;

/**
* Show the exceptions produced during the last testrun
*/
class ExceptionFrame extends Frame implements ActionListener, MouseListener, ListSelectionListener {
	Listview list = new Listview();
	NButtons buttons = new NButtons(Prefs.getResourceString("Dismiss"), CompilerFrame.GRS("ExceptionFrame.ShowStack"));
	/**
	 * The most recently added exception. At-lines are attached to it, and Show Stack displays it
	 * when no exception is selected.
	 */
	ExceptionData data;
	StackFrame stackFrame;
/**
* An exception
*/
static final class ExceptionData {
	String description;
	/**
	* List the at-lines
	*/
	Vector atLines = new Vector();
	public ExceptionData(String x) {
		description = x;
	}
	public void addAtLine(String line) {
		atLines.addElement(line);
	}
	public String toString() {
		return description;
	}
}
	/**
	* Stack frame
	*/
static final class StackFrame
		extends Frame implements ActionListener {
	TextArea text = new TextArea();
	DismissButton buttons = new DismissButton();
	
	public StackFrame() {
		super(CompilerFrame.GRS("ExceptionFrame.StackTitle"));
		
		text.setEditable(false);
		buttons.addActionListener(this);
		
		YFramePanel mainBox = new YFramePanel();
		mainBox.add(text);
		mainBox.addStrut();
		mainBox.add(buttons);
		setContentPane(mainBox);
		
		pack();
		
		Prefs.add("ExceptionFrame.StackFrame", this);
		
	}
	public void actionPerformed(ActionEvent ev) { 
		setVisible(false);
	}
	public void setStack(ExceptionData data) {
		String output = data.toString() + "\n\n";
		for (int i = 0; i < data.atLines.size(); ++i)
			output += data.atLines.elementAt(i) + "\n";
		text.setText(output);
	}
}	// StackFrame
public ExceptionFrame() {
	super(CompilerFrame.GRS("ExceptionFrame.Title"));
	
	buttons.addHelpButton("exception_frame");
	buttons.getComponentNumber(0).setIcon(Prefs.getIcon("dismiss"));
	buttons.getComponentNumber(1).setIcon(Prefs.getIcon("apply"));
	buttons.addActionListener(this);
	
	list.addListSelectionListener(this);
	list.addMouseListener(this);
	
	Container mainBox = new YFramePanel();
	mainBox.add(list);
	mainBox.add(new Strut());
	mainBox.add(buttons);
	
	setContentPane(mainBox);
	
	pack();
	Prefs.add("ExceptionFrame", this);
}
public void actionPerformed(ActionEvent ev) {
	if (ev.getSource() == buttons) {
		if (buttons.get() == 0) {
			if (stackFrame != null) stackFrame.setVisible(false);
			setVisible(false);
		}
		else if (data != null) {
			if (stackFrame == null)
				stackFrame = new StackFrame();
			// Shows the exception selected in the list, or the latest one when none is selected.
			stackFrame.setStack(list.getSelectedValue() != null ? (ExceptionData)list.getSelectedValue() : data);
			stackFrame.setVisible(true);
		}
	}
	else
		GUISystem.err.println(this.getClass().getName() +".actionPerformed(): internal error");
}
/**
* Add an at-line to the current exception
*/
public void addAtLine(String line) {
	// At-lines that arrive before any exception, or after clear(), are dropped.
	if (data == null) return;
	data.addAtLine(line);
}
/**
* add an exception:
*/
public void addException(String x) {
	// Each new exception reopens the frame and becomes the target of the following at-lines.
	setVisible(true);
	data = new ExceptionData(x);
	list.addElement(data);
	list.repaint();
}
public void clear() {
	list.clear();
	data = null;
}
public void mouseClicked(MouseEvent ev) { 
	// A double-click jumps again even when the selection did not change, which valueChanged would
	// not report.
	if (ev.getClickCount() != 2) return;
	selected();
}
public void mouseEntered(MouseEvent ev) { }
public void mouseExited(MouseEvent ev) { }
public void mousePressed(MouseEvent ev) { }
public void mouseReleased(MouseEvent ev) { }
private void selected() {
	// Any malformed at-line makes one of the substring or parse calls throw, and the catch below
	// reports it. Only the first at-line, the top of the stack, is used.
	try {
		ExceptionData data = (ExceptionData)list.getSelectedValue();
		if (data == null) return;
		if (data.atLines.size() == 0) return;
		/*
		* An at-line looks like:
		*  at pkg.Class.method(Class.java:123)
		*/
		String path = ((String)data.atLines.elementAt(0)).trim().substring(3);	// skip the "at " in front
		// javetools.w3.Foo.<init>(Foo.java:133)
		String classMethod =  path.substring(0, path.indexOf('('));
		// For "pkg.Foo.bar(Foo.java:12)", classMethod is "pkg.Foo.bar" and rest is "Foo.java:12)".
		String rest = path.substring(classMethod.length()+1);
		// Foo.java:133)
		String number = rest.substring( rest.substring(0, rest.indexOf(':')).length()+1 );
		number = number.substring(0, number.length()-1 );	// skip the ")" in the end, to leave a nr (=line number)
		int line = Integer.parseInt(number);
		int i = classMethod.lastIndexOf('.');
		// split off the method name:
		String method = classMethod.substring(i+1);
		// With classMethod "pkg.Foo.bar", method is "bar" and s is "pkg.Foo". Below, cls becomes
		// "Foo" and pkg becomes "pkg".
		String s = classMethod.substring(0,classMethod.length()-1-method.length());
		// split off the class name:
		String cls = s.substring((i=s.lastIndexOf('.'))+1);
		String pkg = (i == -1) ? "" : s.substring(0, i);
		// find the class:
		jedi.ds.Package[] pkgs = Jedi.getEditor().getProject().getPackages();
		for (i = 0; i < pkgs.length; ++i) {
			if (pkgs[i].getName().equals(pkg)) {
				Enumeration classes = pkgs[i].getClasses().elements();
				while (classes.hasMoreElements()) {
					jedi.ds.Class c = (jedi.ds.Class)classes.nextElement();
					// inner classes (x$1): use the name of the outer class
					if (cls.indexOf('$') != -1)
						cls = cls.substring(0, cls.indexOf('$'));
					// There is no break, so every class in the package with this name gets a
					// setCompileError call.
					if (c.getName().equals(cls)) {
						// Maps the source line to the method containing it. null means no method
						// covers that line.
						Method m = (Method)c.getLineResolver().getObject(line);
						if (m == null) {
							ObviLix.showError( CompilerFrame.GRS("ExceptionFrame.MethodNotFound"));
							return;
						}
						Jedi.getEditor().setCompileError(
							new CompileError(pkgs[i], m.getParent(), m, null, null,
								c.getLineResolver().getObjectLine(line), -1, LineResolver.METHOD_BODY)		// show the method
						);
					}
				}
			}
		}
	}
	catch (Exception ev) {
		ObviLix.showException(ev);
	}
}	// selected
public void valueChanged(ListSelectionEvent e) { 
	// Waits for the final selection event, so dragging across rows does not jump to the source for
	// each row passed.
	if (e.getValueIsAdjusting()) return;
	// has only an effect when a line has already been selected before
	selected();
}
}
