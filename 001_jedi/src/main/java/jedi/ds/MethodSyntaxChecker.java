package jedi.ds;

import java.io.InputStream;

import javax.swing.text.StyledEditorKit;

import jedi.parser.JavaParser;
import jedi.parser.ParseException;

import swing.addon.GUISystem;
import swing.addon.util.StringInputStream;

class MethodSyntaxChecker extends Thread {
	private final static boolean DEBUG = false;
	boolean running = true;
	Method method;
	StyledEditorKit kit;


	public MethodSyntaxChecker() {
		super("Jedi Method Syntax Checker");
		// As a daemon, this thread never keeps the JVM alive on exit.
		setPriority(MIN_PRIORITY);
		setDaemon(true);
	}


	synchronized void checkSyntax() {
		try {
			// Blocks until setMethod() has given a method; wait() releases the monitor so
			// setMethod() can enter.
			while (method == null) wait();
		} catch (InterruptedException e) {
			System.out.println(e);
		}
		// the first line of code is to parse the signature of
		// the method, which must have the scope of the class.
		String code = method.parent.getSignature()
				+ " { " + method.getSignature() + " {\n"
				+ method.bodyDocument.getText() + "\n} }";
		try {
			InputStream is = new StringInputStream(code);
			new JavaParser(is).CompilationUnit();
			is.close();
		} catch (ParseException pe) {
			// syntax errors are ignored
		} catch (Exception e) {
			GUISystem.err.println(e);
		}
		this.method = null;
	}

	
	public void run() {
		System.out.println("Starting Method Syntax Checker Thread");
		while (running) {
			checkSyntax();
		}
	}


	public synchronized void setMethod(Method m) {
		method = m;
		notify();
	}

}
