package jedi.ds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jedi.Jedi;

import obvilix.ObviLix;

import swing.addon.GUISystem;
import swing.addon.text.JavaDocument;
import swing.addon.text.UndoableDocument;
import swing.addon.util.Sorter;
import swing.addon.util.StringArray;

/**
 * A Java class. Java classes own other classes as well as methods.
 */
public class Class implements Sorter.Comparable{
	
	private static final boolean DEBUG=false;
  public static final String PROPERTIESFILENAME		              = "Class-Properties";
	public static final String CONSTRUCTORNAME		= ".Constructor";
	public static final String INITIALIZERNAME		= ".StaticInitializer";
	public static final String CLASS_PREFIX			= "C.";
	public static final String INTERFACE_PREFIX		= "I.";
	public static final int CLASS				= 1;
	public static final int INTERFACE			= 2;



	int type			= CLASS;
  boolean isPublic			= true;
  boolean isProtected		= false;
  boolean isPrivate			= false;
  boolean isAbstract		= false;
  boolean isFinal			= false;
  boolean isStatic			= false;
  String extend				= "";
  String implement			= "";
  String[] importlist		= new String[0];
  String variables			= "";
  String javadoc			= "";
  int debugLevel;  // 0 = use the package setting
  String name				= "";
    
  File sourceFile;
  File classFile;
  File saveFile;
    
  JavaDocument variablesDocument;
  UndoableDocument javadocDocument;
	
  boolean changed			= false;
	boolean saveSource		= true;
 
	LineResolver lineResolver= new LineResolver();
  Class parentClass;
  Method[] methods			= new Method[0];
  Class[] classes			= new Class[0];
  Package parent;
  Method lastMethod;
    
  // Add-ons:
  ClassPrefsFrame prefsWindow;
    
  /**
   * Add a Java class to the project. An inner class is simply defined
   * by entering a full class qualifier (such as "A.B.C" for class C that is
   * an inner class of classes A.B and A).<p>
   * You must pass the class type either as <code>Class.CLASS</code> or
   * <code>Class.INTERFACE</code>.
   */
  public Class(Package parent, String name, int type){
    this.name = name;
		this.type = type;
		this.parent		= parent;

		// Calculate file locations:
		this.saveFile	= new File(Project.packageDir+File.separator+parent.getName()+File.separator+getClassPrefix()+name);
		this.sourceFile	= new File(this.parent.sourcesDir, this.name+".java");
		// Inner names map to the class file naming, e.g. "A.B" in package "p.q" gives
		// <compileDir>/p/q/A$B.class.
		this.classFile	= new File(Project.compileDir+File.separator+parent.getName().replace('.',File.separatorChar), this.name.replace('.','$')+".class");
		
		// Scan for inner file classes:
		final String fullnameC = CLASS_PREFIX+ getName()+ ".";    // C.          
		String[] innerc = this.parent.classDir.list(new FilenameFilter() {
			public boolean accept(File dir, String fileName) {
				if (fileName.startsWith(fullnameC)){
					// Accepts only direct inner classes. For class "A" the prefix is "C.A.", so
					// "C.A.B" passes (its last '.' is at index 3 = length-1), while "C.A.B.D" is
					// rejected and is found instead when "A.B" scans for its own inner classes.
					if (fileName.lastIndexOf('.') == fullnameC.length()-1){
						return true;
					}											
				}               
				return false;
			}
		});
		
		// Inner file classes found:
		for (int x= 0; x<innerc.length; x++) {
			// Each inner class is built by this same constructor, so the whole nesting tree is
			// loaded recursively from the file names in classDir.
			addInnerClass(innerc[x].substring(fullnameC.length()), CLASS);    // C.
		}
		
		// Scan for inner file interfaces:
		final String fullnameI = INTERFACE_PREFIX + getName()+ ".";   // I.
		String[] inneri = this.parent.classDir.list(new FilenameFilter() {
			public boolean accept(File dir, String fileName) {
				if (fileName.startsWith(fullnameI)){
					if (fileName.lastIndexOf('.') == fullnameI.length()-1){
						return true;
					}											
				}               
				return false;
			}
		});
		
		// Inner file interfaces found:
		for (int x= 0; x<inneri.length; x++) {
			addInnerClass(inneri[x].substring(fullnameI.length()), INTERFACE);
		}

		// Load class information:
		if (this.saveFile.exists()) loadFrom(saveFile);
		else saveTo(saveFile); // Save class information right away!
	}
    
  /**
   * Add new method to class (private!)
   */
  private Method add(Method m){
		Method[] m2			= new Method[methods.length + 1];
		System.arraycopy(methods, 0, m2, 0, methods.length);
		m2[methods.length]	= m;

		// The array is re-sorted on every insert, so methods stays in Sorter order and callers
		// must not rely on insertion order.
		Sorter.sort(m2);
		methods				= m2;
		changed				= true;
		saveSource			= true;
		return m;
	}
    
  /**
   * Add new method to class.
   * @param i the method type
   */
  public Method add (String name, int i) {	return add(new Method(this, name, i));	}
    
  /**
   * Add import clause to class. Only the parent class keeps the information
   * about declared imports!
   */
  public void addImport(String name) {
		String[] is		= getImports();
		// Duplicate imports are ignored; contains returns -1 only when the name is absent.
		if (StringArray.contains(is, name)!=-1) return;
		String[] is2	= new String[is.length+1];
		System.arraycopy(is, 0, is2, 0, is.length);
		is2[is.length]	= name;
		setImports(is2);
	}
    
  /**
   * Add a new inner class to this class. You must pass the class type either as <code>Class.CLASS</code> or
   * <code>Class.INTERFACE</code>.
   */
  public Class addInnerClass(String name, int type) {
		// Inner classes carry the fully qualified name "outer.inner"; callers pass only the last
		// segment.
		Class m			= new Class(getParent(), getName() + "." + name, type);
		// parentClass is set only after the constructor returns, so isInnerClass() is false during
		// construction and while loadFrom runs.
		m.parentClass	= this;

		Class[] inner	= new Class[classes.length + 1];
		System.arraycopy(classes, 0, inner, 0, classes.length);
		inner[classes.length]	= m;
		classes			= inner;

		// Keeps classes ordered by compareTo, so nested export and source order follow name order.
		Sorter.sort(classes);
		changed			= true;
		saveSource		= true;
		return m;
	}
    
  /**
   * Add the full list of inner classes to a passed vector.
   */
  void addInnerClasses(Vector v){
		// Depth-first pre-order: each class is followed directly by all of its own inner classes.
		for (int x= 0; x<classes.length; x++) {
			v.addElement(classes[x]);
			classes[x].addInnerClasses(v);
		}
	}
    
  /**
   * Tells the class to clean up, close open windows, save open data, etc.
   */
  public void cleanUp(){
		// Saves only this class's property file; inner classes save theirs in the recursive calls
		// below.
		if (changed) {
			saveTo(saveFile);
		}
        
		if (prefsWindow != null) {
			prefsWindow.setVisible(false);
		}
		for (int x=0; x<classes.length; x++) {
			classes[x].cleanUp();
		}
		for (int x=0; x<methods.length; x++) {
			methods[x].cleanUp();
		}               
	}
    
  /**
   * Implements compareTo method from interface Sorter.Comparable.
   */
  public int compareTo(Object obj) {
		// Orders by the full dotted name using String ordering, so "A.B" sorts before "A.C".
		return name.compareTo(((Class)obj).name);
	}


  
  /**
   * Delete class (uses recoursion over inner classes).
   */
  boolean delete(){
		cleanUp();
		// Delete inner classes recursively:
		for (int x=0; x<classes.length; x++) {
			// Stops at the first inner class that fails; later inner classes and this class's
			// files are left in place.
			if (classes[x].delete()==false) {
				return false;
			}
		}
                
		// Delete source code:
		File f = new File(parent.sourcesDir, name+".java");
		if (f.exists()) f.delete();
               
		// Delete classfiles:
		final Class me=this;
		File dir = new File(Project.compileDir, parent.getName().replace('.',File.separatorChar));
		String[] clazzes = dir.list(new FilenameFilter() {
			public boolean accept(File dir, String fileName) {
				if (fileName.equals(me.name + ".class")) return true;
				if (fileName.startsWith(me.name + "$")) return true;
				// For inner "A.B" with parent "A", this matches "A$B.class"; the next check
				// matches deeper classes such as "A$B$C.class".
				if (me.isInnerClass() && fileName.startsWith(me.getParentClass().getName().replace('.', '$') + "$" + me.name.substring(me.name.lastIndexOf('.')+1) + ".class")) return true;
				if (me.isInnerClass() && fileName.startsWith(me.getParentClass().getName().replace('.', '$') + "$" + me.name.substring(me.name.lastIndexOf('.')+1) + "$")) return true;
				return false;
			}
		});
		// list returns null when the compile directory does not exist.
		if (clazzes != null) for (int x=0; x<clazzes.length; x++) {
			new File(dir, clazzes[x]).delete();
		}
		// Delete class prefs:
		return saveFile.delete();
	}
    
  /**
   * Delete method from class.
   */
  public boolean delete(Method m) {
		int x;
		for (x=0; x<methods.length; x++) {
			if (methods[x]==m) break;
		}           
		// Not found: nothing changes and false is returned.
		if (x==methods.length) return false;
    
		Method[] methods2 = new Method[methods.length-1];
		System.arraycopy(methods, 0, methods2, 0, x);
		// Shifts the tail down one slot; order is kept, so no re-sort is needed.
		if (methods.length-x-1>0) System.arraycopy(methods, x+1, methods2, x, methods.length-x-1);
		methods=methods2;
		changed=true;
		saveSource=true;
        
		// Clears the remembered selection so getLastSelectedMethod never returns a removed method.
		if (lastMethod == m) lastMethod = null;
        
		// Method found in this class:
		return true;
	}
    
  /**
   * Delete inner class from class. Uses recoursion.
   */ 
  public boolean delete(Class c) {
		int x;
		// Remove from classes:
		for (x=0; x<classes.length; x++) {
			if (classes[x]==c) break;
		}           
		if (x==classes.length) return false;
                
		Class[] classes2 = new Class[classes.length-1];
		System.arraycopy(classes, 0, classes2, 0, x);
		if (classes.length-x-1>0) System.arraycopy(classes, x+1, classes2, x, classes.length-x-1);
		classes=classes2;
		changed=true;
		saveSource=true;
        
		// Recoursion:
		return c.delete();    
	}
    
  /**
   * Edits Prefs for this class.
   */ 
  public ClassPrefsFrame editPrefs(){
		// The window is created once and reused on later calls.
		if (prefsWindow==null) prefsWindow=new ClassPrefsFrame(this);
		prefsWindow.setVisible(true);
		return prefsWindow;
	}
    
  /**
   * Exports the class to a file in the passed directory. The path for the output file is
   * created from the package name.
   */
  protected synchronized boolean export(File dir){
		try {
			File	f	= new File(dir, name+".java");
			PrintWriter w		= new PrintWriter(new FileOutputStream(f));
			// The writer is closed by export(pw, withDocs). Any Throwable, including a missing
			// directory, yields false.
			return export(w, true);
		}catch(Throwable t){
			return false;
		}
	}
    
  /**
   * Export class to a print writer.
   * @return <code>true</code> if all was correctly written
   */
  public synchronized boolean export(PrintWriter pw, boolean withDocs) {
		try {
			// Package information:
			String pn		= parent.getName();
			pw.println("package "+pn+";\n");
        
			// Append list of imported packages:
			for (int x=0; x<importlist.length; x++) {
				pw.println("import "+importlist[x]+";");
			}
			pw.println("");
			boolean b = export(pw, "", withDocs);
			pw.flush();
			pw.close();
			return b;
		} catch(java.io.IOException io){
			return false;
		}
	}
    
  /**
   * Export class to a print writer using a defined indent string.
   * @return <code>true</code> if all was correctly written
   */
  private synchronized boolean export(PrintWriter pw, String ind, boolean withDocs) throws java.io.IOException {
		boolean b			= true;

		// JavaDoc information:  
		String help			= withDocs? this.getJavaDocAsPlainText() : "";
		// A blank or whitespace-only JavaDoc produces no comment block at all.
		if (!help.trim().equals("")) {
			pw.println(ind+"/**");
			String line			= null;
			while(help!=null) {
				line			= null;
				int ix			= help.indexOf('\n');
				if (ix!=-1) {
					line		= help.substring(0, ix);
					help		= help.substring(ix+1);
					pw.println(ind+"* "+line);
				} else {
					line		= help;
					help		= null;
					// A trailing empty segment is dropped, so text ending in '\n' adds no empty "*
					// " line; empty lines in between are still written.
					if (!line.equals("")) pw.println(ind+"* "+line);
				}
			}
			pw.println(ind+"*/\n");
		}
                
		// Create signature:
		pw.println(ind+getSignature()+"{"); 
		if (!isInnerClass() && !isInterface()){
			int i = getDebugLevel();
			// A level of 0 falls back to the package level. Level 1 emits DEBUG=false, levels 2
			// and 3 emit DEBUG=true, and any other value emits nothing. This applies only to
			// top-level classes, never to interfaces.
			if (i == 0) i=getParent().getDebugLevel();// use global setting
			switch(i) {
				case 1:
					pw.println(ind+"\tprivate static final boolean DEBUG = false;"+"\n");
					break;
				case 2:
					pw.println(ind+"\tprivate static final boolean DEBUG = true;"+"\n");
					break;
					
				case 3:
					pw.println(ind+"\tprivate static final boolean DEBUG = true;"+"\n");
					break;
				default:
					break;
			}
		}
                
		// Variables:
		help=getVariablesAsPlainText();
		String line;
		// Every segment is printed, so empty variables still yield one indented blank line, and
		// "int a;\nint b;" yields two lines.
		while(help!=null) {
			line=null;
			int ix = help.indexOf('\n');
			if (ix!=-1) {
				line=help.substring(0, ix);
				help=help.substring(ix+1);
			} else {
				line=help;
				help=null;
			}                
			pw.println(ind+"\t"+line);
		}
                
		// Output inner classes:
		for (int x=0; x<classes.length; x++) {
			classes[x].export(pw, ind+"\t", withDocs);
			pw.println("");
		}
                
		// Output methods:
		for (int x=0; x<methods.length; x++) {
			// A failing method does not stop the export; the remaining methods are still written
			// and false is returned at the end.
			if (methods[x].export(pw, ind+"\t", withDocs) == false ) {
				b=false;
			}
			pw.println("");
		}               
        
		pw.println(ind+"}");        
        
		// Return success if all methods were written:
		return b;
	}
    
  /**
   * Returns a prefix denoting the class type (either class or interface).
   */
  public String getClassPrefix() {
		// Any type other than CLASS gets the interface prefix.
		return (type==CLASS)? CLASS_PREFIX : INTERFACE_PREFIX;
	}

    /**
     * Returns the debug level; 0 means the package setting is used.
     */
    public int getDebugLevel() {
        return debugLevel;
    }

    /**
   * Returns names of super classes.
   */
  public String getExtends() {return extend;}
    
  /**
   * Returns full class name (package name + class name)
   */ 
  public String getFullName() { return parent.getName()+"."+name;}
    
  /**
   * Returns interface names of class.
   */
  public String getImplements() { return implement;}
    
  /**
   * Returns the list of all defined imports.
   */
  public String[] getImports() {
		// Only the parent class stores the information:
		if (isInnerClass()) return getParentClass().getImports();
		return importlist;
	}
    
  /**
   * Returns the interfaces that the class implements.
   */ 
  public String getInterfaces() {
		String s = getImplements();
		if (s.equals("")) return "";
		return "implements " + s + " ";
	}
    
  /**
   * Returns the class JavaDoc documentation as a document.
   */
  public UndoableDocument getJavaDocAsDocument() {
		if (javadocDocument==null) {
			javadocDocument		= new UndoableDocument();
			javadocDocument.setText(getJavaDocAsPlainText());
        
			// Listen for later changes:
			javadocDocument.addDocumentListener(new DocumentListener(){
				private void textChanged(){
					// Every edit in the document is mirrored into the field and marks the class
					// for saving and for source output.
					javadoc		= javadocDocument.getText();
					changed		= true;
					saveSource	= true;
				}
				public void insertUpdate(DocumentEvent evt) {textChanged();}
				public void removeUpdate(DocumentEvent evt) {textChanged();}
				public void changedUpdate(DocumentEvent evt) {textChanged();}
			});
		}
		return javadocDocument;
	}
    
  /**
   * Returns the class JavaDoc documentation as plain text.
   */
  public String getJavaDocAsPlainText() {
		return javadoc;
	}
    
  
  /**
   * Returns the last selected method, or the first method if none was selected.
   */
  public Method getLastSelectedMethod() {
		// Falls back to the first method in sorted order; returns null when there are no methods.
		if (lastMethod != null) return lastMethod;
		else if (methods.length != 0) return methods[0];
		return null;
	}

  
  /**
   * Returns the line resolver for this class.
   */
  public LineResolver getLineResolver(){
		return lineResolver;
	}
    
  /**
   * Get all methods defined in class. The list can be used for e.g. pull down menus.
   */
  public String[]	getMethodList (){
		Vector		v		= new Vector();
		// Overloaded methods share a name and appear once, in the order of their first occurrence.
		for (int x=0; x<methods.length; x++) if (v.contains(methods[x].getName())==false) v.addElement(methods[x].getName());
		String[]	out		= new String[v.size()];
		for (int x=0; x<out.length; x++) out[x]=(String)v.elementAt(x);
		return out;
	}
    
  /**
   * Get all methods defined in class.
   */
  public Method[] getMethods() {
		return methods;
	}
    
  /**
   * Get modifiers.
   */
  public String getModifiers() {
		String s="";
		if (isPublic()) s+="public ";
		if (isProtected()) s+="protected ";
		if (isPrivate()) s+="private ";
		if (isAbstract()) s+="abstract ";
		if (isFinal()) s+="final ";
		if (isStatic()) s+="static ";
		return s;
	}
    
  /**
   * Returns the class name. If the class is an inner class it is not simply
   * the symple classname but the full name including all outer classes.
   */
  public String getName () {	return name;	}
    
  /**
   * Returns <code>true</code> if the source file needs compilation.
   */
  public boolean getNeedsCompilation() {
		// File.lastModified gives 0 for a missing file. A missing class file therefore needs
		// compilation if the source exists; if both are missing, it does not.
		if (classFile.lastModified()>=sourceFile.lastModified()) return false;
		return true;
	}
    
  /**
   * Returns the parent package for the class.
   */
  public Package getParent () {	return parent;	}
    
  /**
   * Returns the parent class for the class. If the class is not an inner class
   * this method returns <code>null</code>.
   */
  public Class getParentClass () {	return parentClass;	}
    
  /**
   * Returns associated Prefs window (attached on demand).
   */ 
  public ClassPrefsFrame getPrefsFrame() {
		if (prefsWindow==null) prefsWindow=new ClassPrefsFrame(this);
		return prefsWindow;
	}
    
  /**
   * Returns the class signature (for doc generation)
   */
  public String getSignature() {
		String n	= getName();
		if (isInnerClass()) n= n.substring(n.lastIndexOf('.')+1);
		// Any type that is not CLASS is written as "interface".
		return getModifiers() + (isClass()? "class " : "interface ") + n + " " + getSuper() + getInterfaces();
	}
    
  /**
   * Returns the filename of the source code.
   */
  public String getSourceFilename() { return this.parent.sourcesDir + File.separator + this.name + ".java";}
    
  /**
   * Returns the super class.
   */
  public String getSuper() {
		String s = getExtends();
		if (s.equals("")) return "";
		return "extends " + s + " ";
	}
    
  /**
   * Returns the type of the class (defined by class constants CLASS and INTERFACE).
   */
  public int getType() {	return type;	}
    
  /**
   * Returns the class variables as described by the user. The variables will produce source
   * code and have additional meaning for synchronizing!
   */
  public JavaDocument getVariablesAsJavaDocument() {
		if (variablesDocument==null) {
			variablesDocument		= new JavaDocument();
			variablesDocument.setText(getVariablesAsPlainText());
        
			// Listen for later changes:
			variablesDocument.addDocumentListener(new DocumentListener(){
				private void textChanged(){
					// Every edit is mirrored into the field, so saveTo and saveSource see the
					// current text without reading the document.
					variables	= variablesDocument.getText();
					changed	= true;
					saveSource	= true;

				}
				public void insertUpdate(DocumentEvent evt) {textChanged();}
				public void removeUpdate(DocumentEvent evt) {textChanged();}
				public void changedUpdate(DocumentEvent evt) {textChanged();}
			});
		}
		return variablesDocument;
	}
    
  /**
   * Returns the class variables as described by the user. The variables will produce source
   * code and have additional meaning for synchronizing!
   */
  public String getVariablesAsPlainText() {
		return variables;
	}

   /**
   * Returns <code>true</code> if the class is an abstract class.
   */
  public boolean isAbstract () {	return isAbstract;	}
    
  /**
   * Returns <code>true</code> if the class (or its inner classes) have been changed. Calls method recoursievly.
   */
  public boolean isChanged() {
		if (changed) return true;
		for (int x=0; x<classes.length; x++) {
			if (classes[x].isChanged()) return true;
		}
		return false;
	}
    
  /**
   * Returns <code>true</code> if the class is implementing a class.
   */
  public boolean isClass() {
		if (type!=CLASS) return false;
		return true;
	}
    
  /**
   * Returns <code>true</code> if the class is a final class.
   */
  public boolean isFinal () {	return isFinal;	}
    
  /**
   * Returns <code>true</code> if the class is an inner class (= it has a parent class).
   */
  public boolean isInnerClass() {
		if (parentClass==null) return false;
		return true;
	}
    
  /**
   * Returns <code>true</code> if the class is implementing an interface.
   */
  public boolean isInterface() {
		if (type!=INTERFACE) return false;
		return true;
	}
    
  /**
   * Returns <code>true</code> if the class is a <code>private</code> class.
   */
  public boolean isPrivate () {	return isPrivate;	}
    
  /**
   * Returns <code>true</code> if the class is a <code>protected</code> class.
   */
  public boolean isProtected () {	return isProtected;	}
    
  /**
   * Returns <code>true</code> if the class is a <code>public</code> class.
   */
  public boolean isPublic () {	return isPublic;	}
    
  /**
   * Returns if the class is declared static.
   */
  public boolean isStatic () {	return isStatic;	}
    
  /**
   * Load class information and methods.
   */
  void loadFrom(File f){
		try (BufferedReader br		= new BufferedReader(new FileReader(f))) {
			// Keys are read in a fixed order that must match the order written in saveTo; only
			// IOException is caught, so a non-numeric Type or DebugLevel throws
			// NumberFormatException to the caller.
			type					= Integer.parseInt(Project.readLine(br, "Type"));
			isPublic				= Boolean.valueOf(Project.readLine(br, "IsPublic")).booleanValue();
			isProtected				= Boolean.valueOf(Project.readLine(br, "IsProtected")).booleanValue();
			isPrivate				= Boolean.valueOf(Project.readLine(br, "IsPrivate")).booleanValue();
			isAbstract				= Boolean.valueOf(Project.readLine(br, "IsAbstract")).booleanValue();
			isFinal					= Boolean.valueOf(Project.readLine(br, "IsFinal")).booleanValue();
			isStatic				= Boolean.valueOf(Project.readLine(br, "IsStatic")).booleanValue();
			extend					= Project.readLine(br, "Extends");
			implement				= Project.readLine(br, "Implements");
			importlist				= StringArray.parseFromString(Project.readLine(br, "ImportList"));
			// '\0' stands for a line break so that multi-line text fits on one property line;
			// saveTo does the reverse mapping.
			variables				= Project.readLine(br, "Variables").replace('\0','\n');
			javadoc					= Project.readLine(br, "JavaDoc").replace('\0','\n');
			debugLevel				= Integer.parseInt(Project.readLine(br, "DebugLevel"));
            
			// Create method entries (while scanning). The method entries load themselves!
			String line=null;
			// Each method entry starts with one line that is consumed here and discarded; Method
			// then reads its own data from the same reader.
			while((line=br.readLine())!=null) {
				add(new Method(this, br));
			}
			// add() set changed for every loaded method; loading alone must not count as a
			// modification. saveSource stays set, so the source is rewritten afterwards.
			changed=false;
		} catch(IOException io){
			ObviLix.showException(io);
		}
	}

    /**
     * Marks the class as having changed. Marks all inner clazzes also.
     */
    public void markChanged() {
        changed=true;
        saveSource=true;
        for (int x=0; x<classes.length; x++) {
            classes[x].markChanged();
        }
    }
    
  /**
   * Returns <code>true</code> if class needs saving.
   */
  boolean needsSaveSource(){
		if (saveSource) return true;
		for (int x=0; x<classes.length; x++) {
			if (classes[x].needsSaveSource()) return true;
		}
		return false;
	}
    
  /**
   * Refreshes the preferences frame if it is open.
   */
  public void refreshPrefsFrame(){
		if (prefsWindow!=null) prefsWindow.refresh();
	}
    
  /**
   * Save changes of property files.
   */
  public void saveChanges() {
		// Save data if changed:
		if (changed) {
			saveTo(saveFile);
		}
        
		// Do the same for inner classes:
		for (int x=0; x<classes.length; x++) {
			classes[x].saveChanges();
		}           
	}

  /**
   * Save java source code. The method needs a <code>LineResolver</code> object
   * for exact line information concerning compile errors. The resolver object is not (!) saved
   * to file.
   * @return <code>true</code> if source was actually written.
   */
  protected boolean saveSource(){
		// Returns early when neither this class nor any inner class has pending source changes.
		if (needsSaveSource()==false) return false;
		Jedi.getCompilerFrame().setMessage(Project.GRS("Class.Message3",getFullName()));

		lineResolver.reset();
		try {
			// Output source code:
			File f		= new File(parent.sourcesDir, name+".java");
			PrintWriter pw		= new PrintWriter(new FileOutputStream(f));
			// ln counts lines already written, so after ln++ it is the number of the line just
			// printed. The four header lines make the package statement line 5.
			int ln=0;
                
			// Package information (and lines!):
			String pn		= parent.getName();
			ln++; pw.println("/*");
			ln++; pw.println(" * GENERATED BY JEDI: " + new Date());
			ln++; pw.println(" */");
			ln++; pw.println("");
			ln++; pw.println("package "+pn+";");
			// Maps the output line to this class so compile errors on it can be traced back; the
			// last argument tells the package line apart from import and signature lines.
			lineResolver.add(ln, LineResolver.CLASS_HEADER, this, -1);
                
			// Append list of imported packages:
			for (int x=0; x<importlist.length; x++) {
				ln++; pw.println("import "+importlist[x]+";");
				lineResolver.add(ln, LineResolver.CLASS_HEADER, this, -2);
			}

			// Do create contents:
			ln=saveSource(pw, ln, lineResolver, "");
                
			// Finish:
			pw.flush();
			pw.close();
		} catch(IOException io) {
			ObviLix.showException(Jedi.getEditor(), io);
			return false;
		}
		return true;
	}
    
  /**
   * Save java source code to a print writer. The method needs a <code>LineResolver</code> object
   * for exact line information concerning compile errors. The resolver object is not (!) saved
   * to file. Returns the actually reached line number. Produces method and variable source code.
   */
  private int saveSource(PrintWriter pw, int ln, LineResolver lr, String ind) throws IOException {
		// Create signature:
		ln++; pw.println(ind+getSignature()+"{");
		lr.add(ln, LineResolver.CLASS_HEADER, this, -3);
                
		// Create static variable indicating debug status (only for main classes!).
		if (!isInnerClass() && !isInterface()){
			// Obtain current debug level or use parent package (global setting) otherwise:
			int i = getDebugLevel();
			if (i == 0) i = getParent().getDebugLevel();
			
			switch(i) { 
				case 1: ln++; pw.println("\tprivate static final boolean DEBUG = false;");
						lr.add(ln, LineResolver.CLASS_HEADER, this, -3);
						break;
				case 2: ln++; pw.println("\tprivate static final boolean DEBUG = true;");
						lr.add(ln, LineResolver.CLASS_HEADER, this, -3);      
						break;
				case 3: ln++; pw.println("\tprivate static final boolean DEBUG = true;");
						lr.add(ln, LineResolver.CLASS_HEADER, this, -3);      
						break;
				default: break;
			}
		}
                
		// Create variable source code:
		String help				= getVariablesAsPlainText();
		int count	= 0;
		String line;
		while(help!=null) {
			line		= null;
			int ix		= help.indexOf('\n');
			if (ix!=-1) {
				line	= help.substring(0, ix);
				help	= help.substring(ix+1);
			} else {
				line	= help;
				help	= null;
			}
			ln++; pw.println(ind+"\t"+line);
			count++;
			// count numbers the variable lines from 1, so an error line maps back to a line of the
			// variables text.
			lr.add(ln, LineResolver.CLASS_VARIABLES, this, count);
		}
                
		// Create inner classes source code:
		for (int x=0; x<classes.length; x++) {
			ln=classes[x].saveSource(pw, ln, lr, ind+"\t");
			// The blank line after each inner class is counted so later line numbers stay exact.
			ln++; pw.println("");
		}
                
		// Create method source code:
		for (int x=0; x<methods.length; x++) {
			ln=methods[x].saveSource(pw, ln, lr, ind+"\t");
		}               
        
		pw.println(ind+"}");
		// Clears only this class's flag; each inner class clears its own in its recursive call.
		saveSource=false;
		// Counts the closing brace printed above, so the returned value is the last line written.
		ln++;
		return ln;
	}
    
  /**
   * Save class information.
   */
  void saveTo(File f) {
		try {
			PrintWriter pw	= new PrintWriter(new FileWriter(f));
			pw.println("# Class Data");
			// Write order must match the read order in loadFrom.
			pw.println("Type="+getType());
			pw.println("IsPublic="+isPublic);
			pw.println("IsProtected="+isProtected);
			pw.println("IsPrivate="+isPrivate);
			pw.println("IsAbstract="+isAbstract);
			pw.println("IsFinal="+isFinal);
			pw.println("IsStatic="+isStatic);
			pw.println("Extends="+extend);
			pw.println("Implements="+implement);
			pw.println("ImportList="+StringArray.toString(importlist));
			pw.println("Variables="+getVariablesAsPlainText().replace('\n','\0').replace('\r','\0'));
			pw.println("JavaDoc="+getJavaDocAsPlainText().replace('\n','\0').replace('\r','\0'));
			pw.println("DebugLevel="+debugLevel);
            
			for (int x=0; x<methods.length; x++) {
				methods[x].saveTo(pw);
			}
            
			pw.close();
			// changed is cleared only after a complete write; on failure both flags are set so the
			// next save retries.
			changed=false;
		} catch(IOException io) {
			ObviLix.showException(io);
			changed=true;
			saveSource=true;
		}
	}
    
  /**
   * Sets if the class is an abstract class.
   */
  public void setAbstract (boolean set) {
		isAbstract = set;
		changed		= true;
		saveSource	= true;
	}
    
  /**
   * Sets all property variables of the passed class into this class.
   * If the target class is not an inner class, the access variables private, protected
   * and static are set to <code>false</code>.<p>
   * The inner classes and methods of the passed class are added to this class as well.
   */
  public void setDataFrom(Class c) {
		boolean inner	= isInnerClass();
		setPublic(c.isPublic());
		setAbstract(c.isAbstract());
		setFinal(c.isFinal());
		// A top-level target always gets false for protected, private and static, whatever the
		// source class has.
		setProtected(inner?c.isProtected():false);
		setPrivate(inner?c.isPrivate():false);
		setStatic(inner?c.isStatic():false);
		setExtends(c.getExtends());
		setImplements(c.getImplements());
		// Inner classes keep no imports of their own, so they are copied only into a top-level
		// class.
		if (inner==false) setImports(c.getImports());
		setJavaDoc(c.getJavaDocAsPlainText());
		setVariables(c.getVariablesAsPlainText());
        setDebugLevel(c.getDebugLevel());

		for (int x=0; x<c.classes.length; x++) {
			String n=c.classes[x].getName();
			// Strips the outer qualifier, because addInnerClass prefixes this class's name again.
			// The new class first loads or creates its own property file, then is overwritten from
			// the source.
			this.addInnerClass(n.substring(n.lastIndexOf('.')+1), c.classes[x].getType()).setDataFrom(c.classes[x]);
		}
		for (int x=0; x<c.methods.length; x++) {
			this.add(c.methods[x].getName(), c.methods[x].getType()).setDataFrom(c.methods[x]);
		}
	}
    
    /**
     * Sets the debuglevel for this class. The level affects if the class is compiled
     * with the DEBUG-property == true or false. 
     * @param level the new debug level
     */
    public void setDebugLevel(int level) {
        // An unchanged level is a no-op and leaves the flags untouched.
        if(this.debugLevel == level) return;
        // Also marks all inner classes, so they too count as changed and needing source output.
        markChanged();
        this.debugLevel = level;
        changed		= true;
        saveSource	= true;
    }

    /**
   * Sets super classes.
   */
  public void setExtends(String s) {
		extend		= s;
		changed		= true;
		saveSource	= true;
	}

  /**
   * Sets if the class is a final class.
   */
  public void setFinal (boolean set) {
		isFinal		= set;
		changed		= true;
		saveSource	= true;
	}
    
  /**
   * Sets interface names of class.
   */
  public void setImplements(String s){
		implement	= s;
		changed		= true;
		saveSource	= true;
	}
    
  /**
   * Sets the list of all defined imports.
   */
  public void setImports(String[] s) {
		// Only parent class stores information:
		if (isInnerClass()==false) {
			importlist=s;
			changed=true;
			saveSource=true;
		}
		else getParentClass().setImports(s);
	}
    
  /**
   * Sets the class JavaDoc documentation as plain text.
   */
  public void setJavaDoc(String doc) {
		javadoc=doc;
		if (javadocDocument!=null) {
			try {
				// Replacing the text fires the document listener, which copies the document text
				// back into javadoc and sets the flags.
				javadocDocument.remove(0, javadocDocument.getLength());
				javadocDocument.insertString(0, doc, null);
			} catch(Throwable t){
				GUISystem.err.println(t);
			}
		}
		changed		= true;
		saveSource	= true;
	}
    
  /**
   * Remembers the last selected method.
   */
  public void setLastSelectedMethod(Method m) {
		lastMethod = m;
	}
    
  /**
   * Sets if the class is a <code>private</code> class.
   */
  public void setPrivate(boolean set) {
		isPrivate	= set;
		changed		= true;
		saveSource	= true;
	}

    /**
     * Sets if the class is a <code>protected</code> class.
     */
  public void setProtected (boolean set) {
		isProtected = set;
		changed		= true;
		saveSource	= true;
	}
    
  /**
   * Sets if the class is a <code>public</code> class.
   */
  public void setPublic (boolean set) {
		isPublic	= set;
		changed		= true;
		saveSource	= true;
	}
    
  /**
   * Sets if the class is declared static.
   */
  public void setStatic (boolean set) {
		isStatic	= set;
		changed		= true;
		saveSource	= true;
	}
    
  /**
   * Sets the class variables as described by the user. The variables will produce source
   * code and have additional meaning for synchronizing!
   */
  public void setVariables(String s) {
		variables	= s;
		if (variablesDocument!=null) {
			try {
				// Replacing the text fires the document listener, which copies the text back into
				// variables.
				variablesDocument.remove(0, variablesDocument.getLength());
				variablesDocument.insertString(0, s, null);
			} catch(Throwable t){
				GUISystem.err.println(t);
			}
		}
		changed		= true;
		saveSource	= true;
	}
    
  /**
   * Returns a String representation of the object (Class name and type).
   */
  public String toString() {return getName()+(isClass()? " [Class]" : " [Interface]");}
}
