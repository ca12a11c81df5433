package jedi.ds;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jedi.Jedi;

import obvilix.ObviLix;

import swing.addon.GUISystem;
import swing.addon.text.UndoableDocument;
import swing.addon.util.DirectoryKiller;
import swing.addon.util.Sorter;
import swing.addon.util.StringArray;

public class Package implements DocumentListener, Sorter.Comparable
{

	private static final boolean DEBUG = false;

	protected static final String PROPERTIESFILENAME = "Package-Properties";
	String name = "";
	boolean changed = false;
	boolean saveResource = true;
	boolean saveIcons = true;
	public static String[] getSupportedLocales() { return locales; }
	public static String[] getSupportedLocalesAsDisplayNames() {
		String[] names = new String[locales.length];
		names[0] = Project.GRS("DefaultLocale");
		for (int i=1;i<locales.length;i++) {
			names[i] = getResourceDescription(i)+" ["+locales[i]+"]";
		}
		return names;
	}
	public static String getResourceDescription(int index) {
		try {
			if (index == 0) return (Project.GRS("DefaultLocale"));
			StringTokenizer tok = new StringTokenizer(locales[index],"_");
			String language = tok.nextToken();
			String country = (tok.hasMoreElements())?tok.nextToken():"";
			String variant = (tok.hasMoreElements())?tok.nextToken():"";
			Locale loc = new Locale(language,country,variant);
			return loc.getDisplayName();
		} catch (Exception e) {
			return "Exception ocurred";
		}
	}//getResourceDescription
	public String getResourceName() {
		String n = getName();
		if (n.indexOf(".") > 0) n = n.substring(n.lastIndexOf(".")+1);
		return getName()+".resources."+n;
	}
	protected File classDir;
	protected File sourcesDir;
	Class[] classes = new Class[0];
	Class lastClass;
	Properties properties;
	PackagePrefsFrame prefsWindow;

	UndoableDocument[] resourceDocument = new UndoableDocument[getSupportedLocales().length];

	private static final String[] locales = {
    "default", 
    "de", "en", "es", "fr", "it",
    "nl", "no", "pt","ar_EG","be_BY",
    "bg_BG","ca_ES","cs_CZ","da_DK","de_AT",
    "de_AT_EURO","de_CH","de_DE","de_DE_EURO","de_LU",
    "de_LU_EURO","el_GR","en_AU","en_CA","en_GB",
    "en_IE","en_IE_EURO","en_NZ","en_US","en_ZA",
    "es_AR","es_BO","es_CL","es_CO","es_CR",
    "es_DO","es_EC","es_ES","es_ES_EURO","es_GT",
    "es_HN","es_MX","es_NI","es_PA","es_PE",
    "es_PR","es_PY","es_SV","es_UY","es_VE",
    "et_EE","fi_FI","fi_FI_EURO","fr_BE","fr_BE_EURO",
    "fr_CA","fr_CH","fr_FR","fr_FR_EURO","fr_LU",
    "fr_LU_EURO","hr_HR","hu_HU","is_IS","it_CH",
    "it_IT","it_IT_EURO","iw_IL","ja_JP","ko_KR",
    "lt_LT","lv_LV","mk_MK","nl_BE","nl_BE_EURO",
    "nl_NL","nl_NL_EURO","no_NO_B","no_NO_NY","pl_PL",
    "pt_BR","pt_PT","pt_PT_EURO","ro_RO","ru_RU",
    "sh_YU","sk_SK","sl_SI","sq_AL",
    "sr_YU","sv_SE","th_TH","tr_TR","uk_UA",
    "zh_CN","zh_TW",
	};

	/**
	 * Creates a new Package
	 */
	public Package(String name) { this(name,null); }

	/**
	 * Creates a new Package
	 */
	public Package(String name, MessageReceiver receiver) {
		classDir = new File(Project.packageDir,name);
		classDir.mkdirs();
		sourcesDir = new File(Project.sourcesDir,name.replace('.',File.separatorChar));
		sourcesDir.mkdirs();
		this.name = name;
		changed = false;

		// Load properties:
		loadProperties();

		String[] classNames = getClassList();
		for (int i=0;i<classNames.length;i++) {
			if (receiver != null) {
				receiver.setCurrent(receiver.getCurrent()+1);
				receiver.setCurrentText(Project.GRS("Package.Message4",classNames[i]));
				}
			add(classNames[i],Class.CLASS);
		}

		classNames = getInterfaceList();
		for (int i=0;i<classNames.length;i++) {
			if (receiver != null) {
				receiver.setCurrent(receiver.getCurrent()+1);
				receiver.setCurrentText(Project.GRS("Package.Message5",classNames[i]));
				}
			add(classNames[i],Class.INTERFACE);
		}
	}

	/**
	 * Add a new class to the package or returns the existing one.
	 */
	public synchronized Class add(String classname, int classtype)
	{
		Class c = get(classname);
		if (c != null) return c;

		Class c2 = new Class(this,classname,classtype);
		Class[] newclasses = new Class[classes.length+1];
		System.arraycopy(classes,0,newclasses,0,classes.length);
		newclasses[classes.length] = c2;
		Sorter.sort(newclasses);
		classes = newclasses;
		changed = true;
		return c2;
	} 

	public void changedUpdate(DocumentEvent e) {
		changed = true;
		saveResource = true;
	}

	/**
	 * Saves pending properties, hides the preferences window and cleans up all classes.
	 */
	public void cleanUp()
	{
		if (changed) saveProperties();
		if (prefsWindow != null) prefsWindow.setVisible(false);
		for (int i=0;i<classes.length;i++) {
			classes[i].cleanUp();
		}
	}

	public int compareTo(Object obj) {
		Package p = (Package)obj;
		return this.name.compareTo(p.name);
	}

	/**
	 * Cleans up and deletes the package's data directory.
	 */
	boolean delete() {
		cleanUp();

		return DirectoryKiller.delete(classDir);
	}

	/**
	 * Delete a class (or interface) from the package.
	 */
	public boolean delete(Class c)
	{
		int i=0;
		for (i=0;i<classes.length;i++) {
			if (classes[i] == c) break;
		}
		if (i == classes.length) return false;
		Class[] newclasses = new Class[classes.length-1];
		System.arraycopy(classes,0,newclasses,0,i);
		System.arraycopy(classes,i+1,newclasses,i,classes.length-i-1);
		classes = newclasses;
		changed = true;
		if (lastClass == c) lastClass = null;
		return c.delete();
	}

	/**
	 * Shows the preferences window of this package, creating it if needed.
	 */
	public PackagePrefsFrame editPrefs() {
		if (prefsWindow == null) prefsWindow = new PackagePrefsFrame(this);
		prefsWindow.setVisible(true);
		return prefsWindow;
	}

	/**
	 * Exports resources, icons and all classes of this package below the given directory.
	 */
	synchronized boolean export(File destination_base, ProjectSaver saver)
	{
		File destination = new File(destination_base,
			getName().replace('.',File.separatorChar));
		destination.mkdirs();
		boolean success = true;

		if (saver != null) saver.currentText = Project.GRS("Package.Message2");

		// Save the resource file for this package:
		saveResourceBundles(destination_base);

		if (saver != null) saver.currentText = Project.GRS("Package.Message6");

		// Save the icons for this package:
		saveIcons(destination_base);

		for (int i=0;i<classes.length;i++) {

			if (saver != null) {
				saver.currentText = Project.GRS("Package.Message3",classes[i].getName());
				saver.current++;
			}

			if (classes[i].export(destination) == false) {
				success = false;
			}
		}
		return success;
	}

	/**
	 * Get a class (or interface) by name or null, if no such class exists.
	 */
	public Class get(String classname)
	{
		for (int i=0;i<classes.length;i++) {
			if (classes[i].getName().equals(classname)) return classes[i];
		}
		return null;
	}

	/**
	 * Returns a sorted list of class names for this package.
	 */
	public String[] getClassList() {
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir,String name) {
				if (name.startsWith(Class.CLASS_PREFIX) &&
				name.substring(Class.CLASS_PREFIX.length()).indexOf('.') == -1) return true;
				return false;
			}
		};
		String[] l = classDir.list(filter);
		String[] ldef = new String[l.length];
		for (int i=0;i<l.length;i++) {
			ldef[i] = l[i].substring(2,l[i].length());
		}
		Sorter.sort(ldef);
		return ldef;
	}

	/**
	 * Returns a Vector containing all Class objects contained in this package.
	 * Orders classes and interfaces alphabetical order,
	 * putting inner classes right behind their owning class.
	 */
	public Vector getClasses()
	{
		String[] cl = getClassList();
		String[] il = getInterfaceList();
		String[] sl = new String[cl.length + il.length];
		System.arraycopy(cl,0,sl,0,cl.length);
		System.arraycopy(il,0,sl,cl.length,il.length);

		Sorter.sort(sl);
		Vector l = new Vector(sl.length,10);
		for (int i=0;i<sl.length;i++) {
			Class c = get(sl[i]);
			l.addElement(c);
			c.addInnerClasses(l);
		}
		return l;
	}

	/**
	 * Returns the debug level stored in the package properties.
	 */
	public int getDebugLevel()
	{
		return Integer.parseInt(properties.getProperty("debugLevel","0"));
	}

	// returns the filenames of icon files in this package
	public String[] getIcons() {
		return StringArray.parseFromString(properties.getProperty("icons",""));
	}

	/**
	 * Returns a sorted list of interface names for this package.
	 */
	public String[] getInterfaceList()
	{
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir,String name) {
				if (name.startsWith(Class.INTERFACE_PREFIX) &&
				name.substring(Class.INTERFACE_PREFIX.length()).indexOf('.')
				== -1) return true;
				return false;
			}
		};
		String[] l = classDir.list(filter);
		String[] ldef = new String[l.length];
		for (int i=0;i<l.length;i++) {
			ldef[i] = l[i].substring(2,l[i].length());
		}
		Sorter.sort(ldef);
		return ldef;
	}

	/**
	 * Returns the class that should be selected in the browser by default.
	 */
	public Class getLastSelectedClass() {
		if (lastClass != null) return lastClass;
		if (classes.length == 0) return null;
		return classes[0];
	}

	/**
	 * returns the name of this package, e.g. "jedi.ds"
	 */
	public String getName() { return name; }

	/**
	 * Returns the editable resource document for the given locale, creating it if needed.
	 */
	public UndoableDocument getResource(int locale_index) {
		if (resourceDocument[locale_index] == null) {
			resourceDocument[locale_index] = new UndoableDocument();
			resourceDocument[locale_index].setText(properties.getProperty("Resource_"+getSupportedLocales()[locale_index],""));
			resourceDocument[locale_index].addDocumentListener(this);
		}
		return resourceDocument[locale_index];
	}
	public String getResourceAsPlainText(int locale_index) {
		if (resourceDocument[locale_index] == null)
			return properties.getProperty("Resource_"+getSupportedLocales()[locale_index],"");
		else
			return resourceDocument[locale_index].getText();
	}

	public void insertUpdate(DocumentEvent e) {
		changed = true;
		saveResource = true;
	}

	/**
	 * Tells whether the package or any of it's classes has been changed.
	 */
	public boolean isChanged()
	{
		if (changed) return true;
		for (int i=0;i<classes.length;i++) {
			if (classes[i].isChanged()) return true;
		}
		return false;
	}

	public static boolean isIdentifier(String str) {
		int l = str.length();
		if (l == 0) return false;
		if (!Character.isUnicodeIdentifierStart(str.charAt(0))) return false;

		for (int i=1;i<l;i++) {
			if (!Character.isUnicodeIdentifierPart(str.charAt(i))) return false;
		}
		return true;
	}

	/**
	 * Load properties from PROPERTIESFILENAME.
	 */
	private void loadProperties()
	{
		if (changed)
			GUISystem.err.println(getClass().getName()+".loadProperties(): internal error");

		properties = new Properties();
		// Try to load properties if they exist:
		try (FileInputStream in = new FileInputStream(new File(classDir,Package.PROPERTIESFILENAME))) {
			properties.load(in);
		}
		catch (FileNotFoundException e) {}
		catch (Throwable t) { ObviLix.showException(Jedi.getEditor(),t); }
	}

	/**
	 * Mark the package as changed.
	 */
	public void markChanged() {
		changed = true;
		saveResource = true;
		saveIcons = true;
		// Now mark all data of Classes as changed, too:
		for (int i=0;i<classes.length;i++) {
			classes[i].markChanged();
		}
	}

	public void removeUpdate(DocumentEvent e) {
		changed = true;
		saveResource = true;
	}

	/**
	 * Save any changes made to properties and Class properties and source code.
	 */
	public void saveChanges()
	{
		// First: save all properties, if the package has been changed:
		if (changed) saveProperties();

		// Now: check all Classes whether they have to save anything:
		for (int i=0;i<classes.length;i++) {
			classes[i].saveChanges();
		}
	}

	void saveIcons(File destination_base) {
		String[] icons = getIcons();
		if ((icons == null) || (icons.length == 0)) return;

		String n = getName();
		if (n.indexOf(".") > 0) n = n.substring(n.lastIndexOf(".")+1);

		// Create icons dir if it doesn't exist yet:
		File edest = new File(destination_base,
			getName().replace('.',File.separatorChar)+File.separator+"icons");
		edest.mkdirs();
		
		// Cleanup: remove icon files that are not needed anymore:
		String[] el = edest.list();
		// make sure el is non-null - otherwise NullPointerException
		if (el != null) {
			for (int i=0;i<el.length;i++) {
				boolean found = false;
				for (int j=0;j<icons.length;j++) {
					File f = new File(icons[j]);
					if (f.getName().equals(el[i])) {
						found = true;
						break;
					}
				}
				if (!found) {
					// filename el[i] not found in existing list:
					// --> remove the file
					File m = new File(edest,el[i]);
					m.delete();
				}
			}
		}

		for (int i=0;i<icons.length;i++) {
			File f = new File(icons[i]);
			File g = new File(edest,f.getName());
			if (!g.exists() || (f.length() != g.length())) {
				// couldn't find file or different size (size is done quick&dirty...)
				try (FileInputStream   is = new FileInputStream(f);
					FileOutputStream os = new FileOutputStream(g)) {
					int c=(-1);
					// copy f to edest dir
					while ((c = is.read()) != (-1)) {
						os.write(c);
					}
				} catch (Exception e) {
					ObviLix.showException(e);
				}
			}
		}
	}

	/**
	 * Save properties to PROPERTIESFILENAME.
	 */
	private void saveProperties()
	{
		if(!changed) return;

		for (int i=0;i<resourceDocument.length;i++) {
			if (resourceDocument[i] != null) {
				properties.put("Resource_"+getSupportedLocales()[i],resourceDocument[i].getText());
			}
		}
		properties.put("noOfClasses",Integer.toString(classes.length));

		// Now do the actual saving:
		try {
			FileOutputStream out = new FileOutputStream(
					new File(classDir,Package.PROPERTIESFILENAME));
			properties.store(out,"Automatically written, please do not edit manually !!!");
			out.close();
			changed = false;
		} catch (IOException e2) { ObviLix.showException(Jedi.getEditor(),e2); }
	}

	void saveResourceBundles(File destination_base)
	{
		// Resource files are named after the last component of the package name
		String n = getName();
		if (n.indexOf(".") > 0) n = n.substring(n.lastIndexOf(".")+1);
	
		// Create resources dir if it doesn't exist yet:
		File edest = new File(destination_base,
			getName().replace('.',File.separatorChar)+File.separator+"resources");
		edest.mkdirs();
		
		for (int i=0;i<resourceDocument.length;i++) {
			String text = getResourceAsPlainText(i);
			if (text.length() == 0) continue;

			String suffix = (i == 0? "": "_"+getSupportedLocales()[i]);
			try (BufferedWriter out = new BufferedWriter(new FileWriter(
					edest.toString()+File.separator+n+suffix+".properties"))) {
				out.write(text,0,text.length());
			} catch (java.lang.Exception e) {
				// make the error visible:
				ObviLix.showException(Jedi.getEditor(), e);
			}
		}// for languages
	}// saveResourceBundles

	/**
	 * Save properties and Class sources (if there are any - otherwise done quickly.)
	 */
	public void saveSource() {
		sourcesDir.mkdirs();

		// Resource bundles and icons are written to the compilation directory
		// only when they have been marked for saving.

		if (saveResource) {
			saveResourceBundles(Project.compileDir);
			saveResource = false;
		}
		if (saveIcons) {
			saveIcons(Project.compileDir);
			saveIcons = false;
		}

		for (int i=0;i<classes.length;i++) {
			classes[i].saveSource();
		}
	}

	/**
	 * Sets all properties from a copy of the given package
	 */
	public void setDataFrom(Package original) {
		// Copy properties:
		setDebugLevel(original.getDebugLevel());
		setIcons(original.getIcons());
		for (int i=0;i<locales.length;i++) {
			setResource(i,original.getResourceAsPlainText(i));
		}

		// Copy classes:
		for (int i=0;i<original.classes.length;i++) {
			Class c = add(original.classes[i].getName(),original.classes[i].getType());
			c.setDataFrom(original.classes[i]);
		}
	}

	/**
	 * Sets the debug level of this package and marks everything as changed.
	 * @param	lvl	The debug level.
	 */
	public void setDebugLevel(int lvl) {
		properties.put("debugLevel",String.valueOf(lvl));
		markChanged();
	}

	/**
	 * Sets new filenames for icon files associated with this package
	 */
	public void setIcons(String[] icons) {
		properties.put("icons",StringArray.toString(icons));
		// the files will be copied to the correct locations later on:
		saveIcons = true;
		changed = true;
	}

	/**
	 * Sets the class that should be selected in the browser by default.
	 */
	public void setLastSelectedClass(Class cls) { lastClass = cls; }

	/**
	 * Set the new text for given locale
	 */
	public void setResource(int locale_index, String str) {
		resourceDocument[locale_index] = null;
		properties.put("Resource_"+getSupportedLocales()[locale_index],str);
	}

	/**
	 * returns the name of this package
	 */
	public String toString() { return getName(); }
}
