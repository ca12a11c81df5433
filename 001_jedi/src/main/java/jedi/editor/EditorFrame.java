package jedi.editor;

import java.awt.Container;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;

import jedi.Jedi;
import jedi.ds.CompileError;
import jedi.ds.LineResolver;
import jedi.ds.Method;
import jedi.ds.Project;
import jedi.event.ProjectEvent;
import jedi.event.ProjectListener;

import obvilix.ObviLix;

import swing.addon.Frame;
import swing.addon.GUISystem;
import swing.addon.JavaEditor;
import swing.addon.Menu;
import swing.addon.Prefs;
import swing.addon.SplitPane;
import swing.addon.TabbedPane;
import swing.addon.ToolBar;
import swing.addon.YFramePanel;
import swing.addon.text.UndoableDocument;

/**
 * The editor frame of Jedi.
 * It displays the method, package and classes list views and the tabbed pane.
 */
public class EditorFrame extends Frame
{

	private static  final boolean DEBUG			 = false;
	static  final ResourceBundle resources		 = ResourceBundle.getBundle ("jedi.editor.resources.editor");
	// Indices for selecting a single edit pane by name.
	public	static final int	  PACKAGE_RESOURCES	 = 0;
	public	static final int	  PACKAGE_ICONS		 = 1;
	public	static final int	  CLASS_VARIABLES	 = 2;
	public	static final int	  CLASS_JAVADOC		 = 3;
	public	static final int	  METHOD_BODY		 = 4;
	public	static final int	  METHOD_JAVADOC 	 = 5;
	
	final Vector							  projectListeners;
	final UndoableDocument 					  emptyDoc;
	final EditorFrame_Listviews				  listviews; 	// Instance variables of the listviews panes.
	final EditorFrame_TabbedPane              tabbedPane; 	// Instance variables of the tabbed panes.
	final EditorFrame_MenuBar				  menubar; 		// Instance variables of the menubar.
	final SplitPane							  splitPane;
	Project        			   				  project;  	// The current project.


	{
	// Instance initializers run after super(...) returns and before the constructor body, so these
	// fields are ready there. listviews and tabbedPane get this frame before its constructor has
	// finished.
	projectListeners = new Vector();
	emptyDoc		 = new UndoableDocument ();
	menubar		 	 = new EditorFrame_MenuBar ();
	listviews		 = new EditorFrame_Listviews (this);
	tabbedPane		 = new EditorFrame_TabbedPane (this);
	splitPane		 = new SplitPane (JSplitPane.VERTICAL_SPLIT);
	}


	/**
	 * Constructor.
	 */
	public EditorFrame ()
	{
		super (GRS ("Title1"));
		Prefs.setInitializerMessage (GRS ("Initializing"));

		splitPane.setBorder (BorderFactory.createEmptyBorder ());

		// Split pane with the list views on top and the tabs below.
		splitPane.setTopComponent (listviews);
		splitPane.setBottomComponent (tabbedPane);

		// Content pane + layout.
		Container		contentPane;

		contentPane = new YFramePanel ();
		contentPane.add (splitPane);

		// Menu bar.
		setMenuBar(menubar);

		// Final setup.
		setContentPane (contentPane);
		// Closing does nothing by itself; the quit action, which must implement WindowListener,
		// handles the window events.
		addWindowListener ((WindowListener)Jedi.getAction ("jedi-quit"));
		setDefaultCloseOperation (JInternalFrame.DO_NOTHING_ON_CLOSE);
		pack ();

		Prefs.add ("BrowserWindow", this);
		Prefs.add ("BrowserWindow.SplitPanel", splitPane);
		Prefs.add ("BrowserWindow.TabbedPane", tabbedPane);
	}


	/*
	 * Loads an internationalised string from the default resource bundle.
	 * @param key The resource to load
	 * @return	The string resource for this key.
	 */
	static final String GRS (String key)
	{
		// On a missing key the user is shown a message and a placeholder string is returned, so
		// callers never get null.
		try	{ return ( resources.getString (key) ); }
		catch (MissingResourceException e)
		{
			ObviLix.showMessage (e.getLocalizedMessage ()+":\n\n'"+key+"'");
			return ("MISSING RESOURCE: "+key);
		}
	}


	/*
	 * Loads an internationalised string from the default resource bundle and formats it with the given arg.
	 * @param key The resource to load
	 * @return	The string resource for this key.
	 */
	static final String GRS (String key, String arg)
	{
		String	resource;

		resource = GRS (key);
		// MessageFormat treats single quotes as escapes, so a literal apostrophe in the resource
		// must be doubled. For a pattern "Project {0}" and arg "Demo" the result is "Project
		// Demo"; if formatting fails, the unformatted resource is returned.
		try { resource = MessageFormat.format (resource, arg); }
		catch (Exception e)
		{
				ObviLix.showException (e);
		}
		return (resource);
	}


	/**
	 * Creates a new method.
	 * @param name The name of the method.
	 * @return Returns <CODE>null</CODE> if currentClass is <CODE>null</CODE>.
	 */
	public Method addMethod (String name)
	{
		// Without a selected class there is nothing to add to, so null is returned instead of
		// creating anything.
		if (listviews.currentClass == null)
		{ return (null); }

		return ( makeNewMethod (name, null) );
	}


	/**
	 * Adds the plugin actions to all editors.
	 */
	public void addPluginActions ()
	{
		tabbedPane.classeditor.addActions (Jedi.getPluginManager ().getPluginsAsActions ());
		tabbedPane.classdoceditor.addActions (Jedi.getPluginManager ().getPluginsAsActions ());
		tabbedPane.methodeditor.addActions (Jedi.getPluginManager ().getPluginsAsActions ());
		tabbedPane.methoddoceditor.addActions (Jedi.getPluginManager ().getPluginsAsActions ());
	}


	/**
	 * Adds a <CODE>ProjectListener</CODE> to this frame. This will be notified when the project changes.
	 */
	public void addProjectListener (ProjectListener pl)
	{ projectListeners.addElement (pl); }


	/**
	 * Notify frame that the current class has been modified.
	 */
	public void classModified (jedi.ds.Class c)
	{ if (c != null  &&  c==listviews.currentClass)
	  { setClass (c); }
	}


	/**
	 * Returns the currently selected class.
	 */
	synchronized public jedi.ds.Class getCurrentClass ()
	{ return (listviews.currentClass);	}


	/**
	 * Returns the currently selected method.
	 */
	synchronized public Method getCurrentMethod ()
	{ return (listviews.currentMethod);	}


	/**
	 * Returns the currently selected package.
	 */
	synchronized public jedi.ds.Package getCurrentPackage ()
	{ return (listviews.currentPackage);	}


	/**
	 * Returns the editor where the user is writing methods.
	 */
	public JavaEditor getEditor ()
	{ return (tabbedPane.methodeditor); }


	/**
	 * Returns the <CODE>EditorKit</CODE> of the method editor.
	 */
	public EditorKit getEditorKit ()
	{ return (tabbedPane.methodeditor.getEditorKit ()); }


	/**
	 * Returns the Plugin menu of this frame's menu bar.
	 * So, plugins can add their menus.
	 */
	public Menu getPluginMenu ()
	{ return (menubar.mn_plugins);	}


	/**
	 * Returns the currently active project.
	 */
	synchronized public Project getProject ()
	{ return (project);	}


	/**
	 * Returns the tabbed pane of this frame.
	 */
	public TabbedPane getTabbedPane ()
	{ return (tabbedPane); }


	/**
	 * Returns the toolbar of the method editor.
	 */
	public ToolBar getToolBar ()
	{ return (tabbedPane.methodeditor.getToolBar ());	}


	/**
	 * Creates a new class.
	 * @param name The name of the new class; dots denote inner classes.
	 * @param template The template class to use or <CODE>null</CODE>.
	 */
	synchronized public jedi.ds.Class makeNewClass (String name, jedi.ds.Class template)
	{ return (makeNewInterfaceOrClass (name, jedi.ds.Class.CLASS, template)); }


	/**
	 * Creates a new constructor.
	 * @param template The template constructor to use or <CODE>null</CODE>.
	 */
	synchronized public Method makeNewConstructor (Method template)
	{
	Method		m;

		// Unlike addMethod, this does not check currentClass, so a class must be selected. Type 2
		// marks a constructor, 3 a static initializer and 1 an ordinary method.
		m = listviews.currentClass.add (jedi.ds.Class.CONSTRUCTORNAME, Method.CONSTRUCTOR);
		if (template != null)
		{ m.setDataFrom (template); }
		listviews.methods.setElements (listviews.currentClass.getMethods ());
		setMethod (m);
		return (m);
	}


	/**
	 * Creates a new static initializer.
	 * @param template The template static initializer to use or <CODE>null</CODE>.
	 */
	synchronized public Method makeNewInitializer (Method template)
	{
	Method		m;

		m = listviews.currentClass.add (jedi.ds.Class.INITIALIZERNAME, Method.STATIC_INITIALIZER);
		if (template != null)
		{ m.setDataFrom (template); }
		listviews.methods.setElements (listviews.currentClass.getMethods ());
		setMethod (m);
		return (m);
	}


	/**
	 * Creates a new inner class.
	 * @param outer  The outer class of the new inner class.
	 * @param name   The name of the new class.
	 */
	synchronized public jedi.ds.Class makeNewInnerClass (jedi.ds.Class outer, String name)
	{ return (makeNewInnerInterfaceOrClass (outer, name, jedi.ds.Class.CLASS)); }


	/**
	 * Creates a new inner interface.
	 * @param outer  The outer class of the new inner interface.
	 * @param name   The name of the new interface.
	 */
	synchronized public jedi.ds.Class makeNewInnerInterface (jedi.ds.Class outer, String name)
	{ return (makeNewInnerInterfaceOrClass (outer, name, jedi.ds.Class.INTERFACE)); }


	/**
	 * The internal method used by <CODE>makeNewInnerClass()</CODE> and <CODE>makeNewInnerInterface()</CODE> to add inner classes or inner inerfaces.
	 */
	private jedi.ds.Class makeNewInnerInterfaceOrClass (jedi.ds.Class outer, String name, int type)
	{
	jedi.ds.Class		ic;

		// currentPackage must be set, since its class list is refreshed to show the new inner
		// class.
		ic = outer.addInnerClass (name, type);
		listviews.classes.setElements (listviews.currentPackage.getClasses ());
		setClass (ic);
		return (ic);
	}
	

	/**
	 * Creates a new interface.
	 * @param name The name of the new interface; dots denote inner classes.
	 * @param template The template interface to use or <CODE>null</CODE>.
	 */
	synchronized public jedi.ds.Class makeNewInterface (String name, jedi.ds.Class template)
	{ return (makeNewInterfaceOrClass (name, jedi.ds.Class.INTERFACE, template)); }


	/**
	 * The internal method used by <CODE>makeNewClass()</CODE> and <CODE>makeNewInterface()</CODE> to add classes or interfaces.
	 */
	private jedi.ds.Class makeNewInterfaceOrClass (String name, int type, jedi.ds.Class template)
	{
	jedi.ds.Class		c=null;
	StringTokenizer	st;
	jedi.ds.Class		t;
	jedi.ds.Class		tt;

		// A dotted name builds a chain: the first token is added to the package as a class, middle
		// tokens become inner classes and only the last gets the requested type. "A.B.C" with type
		// 2 gives class A, inner class B, inner interface C. StringTokenizer skips empty tokens,
		// so "A..B" is treated like "A.B".
		if (name.indexOf ('.') != -1)
		{
			st = new StringTokenizer (name, ".");
			c = listviews.currentPackage.add (st.nextToken (), jedi.ds.Class.CLASS);
			while (st.hasMoreTokens ())
			{
				c = c.addInnerClass ( st.nextToken (), st.hasMoreTokens () ? jedi.ds.Class.CLASS : type );
			}
		}
		else
		{
			c = listviews.currentPackage.add (name, type);
		}
		// When the created class is the template itself, nothing is copied; Error1 is printed and
		// the class is returned without refreshing the list or selecting it.
		if (c == template)
		{
			GUISystem.err.println (GRS ("Error1"));
			return (c);
		}

		// Copy the template only if it doesn't belong to the same top-level class.
		for (t=c; t.getParentClass () != null; t=t.getParentClass ()) ;
		for (tt=template; tt!=null  &&  tt.getParentClass () != null; tt=tt.getParentClass ()) ;
		if (t == tt) GUISystem.err.println (GRS ("Error2"));

		if (template != null  &&  t != tt) c.setDataFrom (template);

		listviews.classes.setElements (listviews.currentPackage.getClasses ());
		setClass (c);
		return (c);
	}


	/**
	 * Creates a new method with the given name.
	 * @param name	   The name of the method.
	 * @param template The template method or <CODE>null</CODE>
	 */
	synchronized public Method makeNewMethod (String name, Method template)
	{
	Method		m;

		m = listviews.currentClass.add (name, Method.METHOD);
		if (template != null)
		{ m.setDataFrom (template); }
		listviews.methods.setElements (listviews.currentClass.getMethods ());
		setMethod (m);
		return (m);
	}


	/**
	 * Creates a new package with the given name.
	 * @param name 	   The name of the package.
	 * @param template The template package to use or <CODE>null</CODE>.
	 */
	synchronized public jedi.ds.Package makeNewPackage (String name, jedi.ds.Package template)
	{
	jedi.ds.Package		pkg;

		pkg = project.add (name);
		// Copying a package onto itself is refused; Error1 is printed and the list is not
		// refreshed.
		if (pkg == template)
		{
			GUISystem.err.println (GRS ("Error1"));
			return (pkg);
		}
		if (template != null) pkg.setDataFrom (template);
		listviews.packages.setElements (project.getPackages ());
		setPackage (pkg);
		return (pkg);
	}


	/**
	 * Notify this frame that the currently selected method has been changed somehow.
	 */
	synchronized public void methodModified (Method m)
	{
		if (m != null  &&  m==listviews.currentMethod)
		{ setMethod (m); }
	}


	/**
	 * Shows the given method again if it is selected and refreshes its prefs frame.
	 */
	synchronized public void refreshMethod (Method method)
	{
		if (method == listviews.currentMethod)
		{ setMethod (method); }
		// method must not be null, even when nothing is selected.
		method.refreshPrefsFrame ();
	}


	/**
	 * Notify all registered ProjectListeners that current project has been changed
	 */
	private void sendProjectEvents()
	{
		Enumeration		listeners;

		listeners = projectListeners.elements();
		while (listeners.hasMoreElements())
		{ ((ProjectListener)listeners.nextElement()).projectChanged (new ProjectEvent (this, project));	}
	}


	/**
	 * Selects the given class and updates all text views to show the contents of that class.
	 */
	synchronized public void setClass (jedi.ds.Class c)
	{
		listviews.classes.setSelectedValue (c);
		listviews.currentClass = c;
		listviews.lastClass = c;
		// The flag stays set while the views are refilled and is cleared at the end. setPackage
		// calls this method last, so anything added after that call in setPackage would run with
		// the flag already cleared.
		listviews.doNotListen = true;

		if (c != null)
		{
		Document		vardoc, jddoc;

			// Fill variables tab with data.
			vardoc = c.getVariablesAsJavaDocument ();
			tabbedPane.classsignature1.setText (c.getSignature ());
			tabbedPane.classsignature1.setEditable (true);
			tabbedPane.classeditor.setDocument (vardoc);
			tabbedPane.classeditor.setEnabled (true);
			tabbedPane.setIconAt (CLASS_VARIABLES, vardoc.getLength()==0 ? tabbedPane.redDot : tabbedPane.greenDot);

			// Fill javadoc tab with data.
			jddoc = c.getJavaDocAsDocument ();
			tabbedPane.classsignature2.setText (c.getSignature ());
			tabbedPane.classsignature2.setEditable (true);
			tabbedPane.classdoceditor.setDocument (jddoc);
			tabbedPane.classdoceditor.setEnabled (true);
			tabbedPane.setIconAt (CLASS_JAVADOC, jddoc.getLength()==0? tabbedPane.redDot : tabbedPane.greenDot);

			// Initialise methods listview
			listviews.methods.setElements (c.getMethods ());
			// ... and setup the method.
			if (listviews.methods.length() > 0)
			{ setMethod (c.getLastSelectedMethod()); }
			else
			{ setMethod (null); }
		}
		else
		{
			tabbedPane.classsignature1.setText ("-");
			tabbedPane.classsignature1.setEditable (false);
			tabbedPane.classeditor.setEnabled (false);
			tabbedPane.classeditor.setDocument (emptyDoc);
			tabbedPane.setIconAt (CLASS_VARIABLES, tabbedPane.redDot);

			tabbedPane.classsignature2.setText ("-");
			tabbedPane.classsignature2.setEditable (false);
			tabbedPane.classdoceditor.setEnabled (false);
			tabbedPane.classdoceditor.setDocument (emptyDoc);
			tabbedPane.setIconAt (CLASS_JAVADOC, tabbedPane.redDot);

			listviews.methods.setElements (new Vector());
			setMethod (null);
		}

		listviews.doNotListen = false;
	}


	/**
	 * Show the errorneous method/class/package/line/column for the given error.
	 */
	synchronized public void setCompileError (CompileError err)
	{
	String					s;
	int						pos;
	int						length;
	int						nl;
	int						chr;
	jedi.ds.Package			pkg;
	jedi.ds.Class			cls;
	Method					mth;

		pkg = err.errPackage;
		cls = err.errClass;
		mth = err.errMethod;
		if (pkg == null  &&  cls == null  &&  mth == null)
		{
			GUISystem.err.println ("Jedi internal error: Cannot process compiler error \""+err.errText+"\"");
			return;
		}
		// Selection goes package, then class, then method, because each setter selects a default
		// child; setting the child afterwards overrides that default.
		if (listviews.currentPackage != pkg  &&  pkg != null)
		{
			setPackage (pkg);
			listviews.packages.setSelectedValue (pkg);
		}
		if (listviews.currentClass != cls  &&  cls != null)
		{
			setClass (cls);
			listviews.classes.setSelectedValue (cls);
		}
		if (listviews.currentMethod != mth  &&  mth != null)
		{
			setMethod (mth);
			listviews.methods.setSelectedValue (mth);
		}
		switch (err.errType)
		{
			// Types 1 and 3 dereference errClass and errMethod directly, so those must be set for
			// these error types.
			case LineResolver.CLASS_HEADER :
				err.errClass.editPrefs ();
				break;
			case LineResolver.CLASS_VARIABLES :
				tabbedPane.setSelectedIndex (CLASS_VARIABLES);
				break;
			case LineResolver.METHOD_HEADER :
				err.errMethod.editPrefs ();
				break;
			case LineResolver.METHOD_BODY :
				tabbedPane.setSelectedIndex (METHOD_BODY);
				s = mth.getBodyAsPlainText ();
				nl = 1;
				chr = 0;
				length = s.length ();
				pos = 0;
				// Find the offset of the erroneous line.
				while (pos < length  &&  nl < err.errLine)
				{
					if ( s.charAt (pos) == '\n') nl++;
					pos++;
					chr++;
				}
				// setCaretPosition and select can throw for offsets outside the document, for
				// example when errColumn runs past the end; that is reported instead of
				// propagating.
				try
				{
					tabbedPane.methodeditor.setCaretPosition (chr);
					if (err.errColumn == -1)  // Whole line is wrong.
					{
						pos = chr;
						while (pos < length)
						{
							if (s.charAt (pos)=='\n') break;
							pos++;
						}
						tabbedPane.methodeditor.select (chr, pos);
					}
					else
					{
						// Selects exactly one character, errColumn characters after the line
						// start.
						tabbedPane.methodeditor.select (chr+err.errColumn, chr+err.errColumn+1);
					}
				}
				catch (Throwable t)
				{
					GUISystem.err.println ("Jedi internal error: "+t.getLocalizedMessage ());
				}
				break;
		}
	}


	/**
	 * Selects the given method and updates all text views to show the contents of that method.
	 */
	synchronized public void setMethod (Method m)
	{
		listviews.methods.setSelectedValue (m);
		listviews.currentMethod = m;
		listviews.lastMethod = m;
		if (m != null)
		{
		Document		body, jddoc;

			// Fill signature fields with signatures.
			tabbedPane.methodsignature1.setText (m.getSignature ());
			tabbedPane.methodsignature2.setText (m.getSignature ());
			// Only methods and constructors have an editable signature; initializers do not.
			tabbedPane.methodsignature1.setEditable (m.isMethod() || m.isConstructor ());
			tabbedPane.methodsignature2.setEditable (m.isMethod() || m.isConstructor ());

			// Fill body tab with data.
			body = m.getBodyAsJavaDocument ();
			// Bodies of native or abstract methods and of methods in an interface cannot be
			// edited. currentClass must be set whenever m is not null.
			tabbedPane.methodeditor.setEnabled (!m.isNative()  &&  !m.isAbstract()  &&  !listviews.currentClass.isInterface ());
			tabbedPane.methodeditor.setDocument (body);
			// The tab icon is red for an empty document and green otherwise.
			tabbedPane.setIconAt (METHOD_BODY, body.getLength()==0 ? tabbedPane.redDot : tabbedPane.greenDot);

			// Fill javadoc tab with data.
			jddoc = m.getJavaDocAsDocument ();
			tabbedPane.methoddoceditor.setEnabled (true);
			tabbedPane.methoddoceditor.setDocument (jddoc);
			tabbedPane.setIconAt (METHOD_JAVADOC, jddoc.getLength()==0 ? tabbedPane.redDot : tabbedPane.greenDot);
		}
		else
		{
			tabbedPane.methodsignature1.setText ("-");
			tabbedPane.methodsignature2.setText ("-");
			tabbedPane.methodsignature1.setEditable (false);
			tabbedPane.methodsignature2.setEditable (false);
			tabbedPane.methodeditor.setEnabled (false);
			tabbedPane.methodeditor.setDocument (emptyDoc);
			tabbedPane.setIconAt (METHOD_BODY, tabbedPane.redDot);
			tabbedPane.methoddoceditor.setEnabled (false);
			tabbedPane.methoddoceditor.setDocument (emptyDoc);
			tabbedPane.setIconAt (METHOD_JAVADOC, tabbedPane.redDot);
		}
	}


	/**
	 * Selects the given package and updates all text views to show the contents of that package.
	 */
	synchronized public void setPackage (jedi.ds.Package p)
	{
		listviews.packages.setSelectedValue (p);
		listviews.currentPackage = p;
		listviews.lastPackage = null;
		listviews.doNotListen = true;

		if (p != null)
		{
		Document	doc;
		String[]	icons;

			// Setup resources tab.
			doc = p.getResource (tabbedPane.selectResource.getSelectedIndex ());
			tabbedPane.editResource.setDocument (doc);
			tabbedPane.selectResource.setEnabled (true);
			tabbedPane.resourceName.setText ("Resource Name = '"+p.getResourceName()+"'");
			tabbedPane.setIconAt (PACKAGE_RESOURCES, tabbedPane.editResource.getDocument().getLength() == 0 ? tabbedPane.redDot : tabbedPane.greenDot);

			// Setup Icons Tab.
			icons = p.getIcons ();
			tabbedPane.iconpath.setText ("Icon Resource Path = '"+p.getName()+".icons'");
			tabbedPane.icons.setEnabled (true);
			tabbedPane.icons.set (icons);
			tabbedPane.setIconAt (PACKAGE_ICONS, icons.length==0 ? tabbedPane.redDot : tabbedPane.greenDot);

			// Initialise classes listview
			listviews.classes.setElements (p.getClasses());
			// ... and setup the last selected class.
			if (listviews.classes.length() > 0)
			{
			jedi.ds.Class		c;

				c = p.getLastSelectedClass ();
				listviews.classes.setSelectedValue (c);
				setClass (c);
			}
			else
			{ setClass (null); }
		}
		else
		{
			tabbedPane.resourceName.setText ("-");
			tabbedPane.editResource.setDocument (emptyDoc);
			tabbedPane.selectResource.setEnabled (false);
			tabbedPane.setIconAt (PACKAGE_RESOURCES, tabbedPane.redDot);

			tabbedPane.iconpath.setText ("-");
			tabbedPane.icons.setEnabled (false);
			tabbedPane.icons.removeAllItems ();
			tabbedPane.setIconAt (PACKAGE_ICONS, tabbedPane.redDot);
			
			listviews.classes.setElements (new Vector());
			listviews.methods.setElements (new Vector());
			setClass (null);
		}
		listviews.doNotListen = false;
	}


	/**
	 * Selects the given project and updates all text views to show the contents of that project.
	 */
	synchronized public void setProject (Project p)
	{
		setBusy (true);

		// The old project is saved before the switch. p must not be null.
		if (project != null) project.saveChanges ();
		Jedi.setLastProject (p.getName ());

		project = p;
		// Listeners are told before the selection state is reset and the lists are refilled, so
		// they see the new project while the views still hold old contents.
		sendProjectEvents ();
		listviews.currentPackage = null;
		listviews.currentClass   = null;
		listviews.currentMethod  = null;
		listviews.lastPackage	 = null;
		listviews.lastClass 	 = null;
		listviews.lastMethod  	 = null;
		setTitle (GRS ("Title2", project.getName ()));
		listviews.packages.setElements (project.getPackages ());
		if (listviews.packages.length() > 0)
		{
			// The first package is selected by default, which in turn selects its last selected
			// class and method.
			listviews.packages.setSelectedIndex (0);
			setPackage ( (jedi.ds.Package)listviews.packages.getSelectedValue ());
		}
		else { setPackage (null);	}

		setBusy (false);
	}	
}
