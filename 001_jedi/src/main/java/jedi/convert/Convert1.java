package jedi.convert;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import jedi.Jedi;

import obvilix.ObviLix;

import swing.addon.util.DirectoryKiller;
import swing.addon.util.Sorter;

/**
 * Converts the Jedi data files to the new format (version 2).
 *
 */
public class Convert1 {

	private static final boolean DEBUG = false;


	/**
	 * Reads an old class directory and replaces it with a file of the same name. Missing keys take
	 * defaults; for example, a class without "type" gets Type=1, and one without "isPublic" gets
	 * IsPublic=true.
	 */
	static void convertClass(String path) {
		message("-> Converting class/interface '"+path+"'");
		Properties in 	= new Properties();

		// Load the property file
		try {
			FileInputStream fi = new FileInputStream(new File(path, "Class-Properties"));
			in.load(fi);
			fi.close();
		}
		catch (IOException e) { exit(e.toString()); }

		// Now we've got everything we need to store the class data
		Vector out = new Vector();
		out.addElement("# Class Data");

		// Type of "class"
		out.addElement("Type="+in.getProperty("type", "1"));

		// Type-modifers
		out.addElement("IsPublic="+in.getProperty("isPublic", "true"));
		out.addElement("IsProtected="+in.getProperty("isProtected", "false"));
		out.addElement("IsPrivate="+in.getProperty("isPrivate", "false"));
		out.addElement("IsAbstract="+in.getProperty("isAbstract", "false"));
		out.addElement("IsFinal="+in.getProperty("isFinal", "false"));
		out.addElement("IsStatic="+in.getProperty("isStatic", "false"));

		// Extends
		out.addElement("Extends="+in.getProperty("extends", ""));

		// Implements
		out.addElement("Implements="+in.getProperty("implements", ""));

		// Imports
		out.addElement("ImportList="+in.getProperty("importlist", ""));

		// Variables
		String s = in.getProperty("variables", "");
		// Line breaks become NUL characters so that a multi-line value fits on one output line;
		// "a\r\nb" turns into "a", two NULs, then "b".
		s = s.replace('\n', '\0');
		s = s.replace('\r', '\0');
		out.addElement("Variables="+s);

		// JavaDoc
		s = in.getProperty("javadoc", "");
		s = s.replace('\n', '\0');
		s = s.replace('\r', '\0');
		out.addElement("JavaDoc="+s);

		// The debug level
		out.addElement("DebugLevel="+in.getProperty("debugLevel", "0"));

		// Load and convert constructors
		File dir = new File(path+File.separator+"C");
		String[] names = dir.list();
		// A missing subdirectory makes list return null and is treated as having no members.
		if (names == null) names = new String[0];
		// Sorting fixes the order of members in the output, because list returns names in no
		// guaranteed order.
		Sorter.sort(names);
		
		for (int i=0; i < names.length; i++)
			convertConstructor(dir.getAbsolutePath()+File.separator+names[i], out);

		// Load and convert static initializers
		dir = new File(path+File.separator+"I");
		names = dir.list();
		if (names == null) names = new String[0];
		Sorter.sort(names);
		
		for (int i=0; i < names.length; i++)
			convertInitializer(dir.getAbsolutePath()+File.separator+names[i], out);

		// Load and convert the methods
		dir = new File(path+File.separator+"M");
		names = dir.list();
		if (names == null) names = new String[0];
		Sorter.sort(names);
		
		for (int i=0; i < names.length; i++)
			convertMethods(dir.getAbsolutePath()+File.separator+names[i], out);

		// Delete the old class directory
		if (!DirectoryKiller.delete(new File(path)))
			exit("ALERT! Could not delete some files.");
			
		// The directory must be gone before a file can be created at the same path; by then, the
		// lines in out are the only copy of the class data.
		try {
			PrintWriter fo = new PrintWriter(new FileOutputStream(new File(path)));
			int size = out.size();
			for (int i=0; i < size; i++)
				fo.println(out.elementAt(i));
			fo.close();
			// PrintWriter does not throw on write errors, so checkError is how a failed write is
			// detected here.
			if (fo.checkError()) exit("Could not write "+path);
		}
		catch (IOException e) { exit(e.toString()); }
	}


	/**
	 * Converts a single constructor.
	 */
	static void convertConstructor(String path, Vector out) {
		convertMethod(path, out, ".Constructor");
	}


	/**
	 * Converts a single static initializer.
	 */
	static void convertInitializer(String path, Vector out) {
		convertMethod(path, out, ".StaticInitializer");
	}


	/**
	 * Converts a single method.
	 */
	static void convertMethod(String path, Vector out, String name) {
		// Appends one "# Method" block to out. The Name value comes from the caller: either a
		// fixed marker for constructors and initializers, or the method's directory name.
		Properties in 	= new Properties();

		// Load the property file
		try {
			FileInputStream fi = new FileInputStream(new File(path));
			in.load(fi);
			fi.close();
		}
		catch (IOException e) { exit(e.toString()); }

		// Now we've got everything we need to store the method data
		out.addElement("# Method");
		out.addElement("Name="+name);

		// Type of method
		out.addElement("Type="+in.getProperty("type", "1"));

		// Type-modifers
		out.addElement("IsPublic="+in.getProperty("isPublic", "true"));
		out.addElement("IsProtected="+in.getProperty("isProtected", "false"));
		out.addElement("IsPrivate="+in.getProperty("isPrivate", "false"));
		out.addElement("IsAbstract="+in.getProperty("isAbstract", "false"));
		out.addElement("IsFinal="+in.getProperty("isFinal", "false"));
		out.addElement("IsStatic="+in.getProperty("isStatic", "false"));
		out.addElement("IsSynchronized="+in.getProperty("isSynchronized", "false"));
		out.addElement("IsNative="+in.getProperty("isNative", "false"));

		// Result type
		out.addElement("ResultType="+in.getProperty("resultType", "void"));

		// Parameters
		out.addElement("Parameters="+in.getProperty("parameters", ""));

		// Exceptions
		out.addElement("Throws="+in.getProperty("throws", ""));

		// Method text
		String s = in.getProperty("text", "");
		s = s.replace('\n', '\0');
		s = s.replace('\r', '\0');
		out.addElement("Text="+s);

		// JavaDoc
		s = in.getProperty("javadoc", "");
		s = s.replace('\n', '\0');
		s = s.replace('\r', '\0');
		out.addElement("JavaDoc="+s);
	}


	/**
	 * Converts a bunch of methods.
	 */
	static void convertMethods(String path, Vector out) {
		// Each subdirectory of M holds one or more property files, and every one is written with
		// the subdirectory's name as its Name.
		File dir = new File(path);
		String[] names = dir.list();
		if (names == null) names = new String[0];
		Sorter.sort(names);
		
		for (int i=0; i < names.length; i++)
			convertMethod(path+File.separator+names[i], out, dir.getName());
	}


	/**
	 * Converts all classes within a single package.
	 */
	static void convertPackage(String path) {
		message("-> Converting package '"+path+"'");
		File dir = new File(path);

		// Get the class dirs
		String[] names = dir.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// Only entries that begin with "C." or "I." are treated as class directories;
				// anything else in a package folder is left untouched.
				if (name.startsWith("C.") || name.startsWith("I."))
					return true;
				return false;
			}
		});

		if (names == null) names = new String[0];
		Sorter.sort(names);

		for (int i=0; i < names.length; i++) {
			convertClass(path+File.separator+names[i]);
		}
	}


	/**
	 * Shows the message, echoes it to standard output and ends the process with status 1; it never
	 * returns, so the code after a call to exit runs only on success.
	 */
	static void exit(String msg) {
		ObviLix.showError("Conversion failed with message:\n"+msg+"\nPlease contact the author!");
		System.out.println("-> "+msg);
		System.exit(1);
	}


	public static void main(String[] args) {
		File root = new File(Jedi.getHomeDirectory()+File.separator+"packages");

		// Make sure the user has a backup
		if (!ObviLix.showQuestion("Please confirm that you have backed up the directory\n"+root))
			System.exit(0);

		// Warn ...
		ObviLix.showMessage(
			"Note:\n"+
			"If something goes wrong while converting the files,\n"+
			"you'll have to restore the original files and contact the author!");

		// Last security check
		if (!ObviLix.showQuestion("Do you still want to continue ?"))
			System.exit(0);

		message("Converting Jedi data files to new version. Please stand by ...");

		// Start converting for each package
		String[] names = root.list();
		// An absent or empty packages folder counts as an error, not as nothing to do.
		if (names == null || names.length == 0) exit("No packages found.");
		Sorter.sort(names);
		for (int i=0; i < names.length; i++) {
			convertPackage(root.getAbsolutePath()+File.separator+names[i]);
		}

		// Write the version file
		try {
			// Reached only when every package converted without exit being called, so the version
			// file marks a complete conversion.
			PrintWriter w = new PrintWriter(new FileWriter(new File(root+File.separator+".version")));
			w.println("2");
			w.close();
			if (w.checkError()) exit("Could not write "+root+File.separator+".version");
		}
		catch (IOException e) { exit(e.toString()); }

		ObviLix.showMessage("Conversion was successfull!");
		System.exit(0);
	}


	/**
	 * Progress messages go only to standard output, not to a dialog.
	 */
	static void message(String msg) {
		System.out.println(msg);
	}
}
