/*
 * Builds a dialog that edits a jedi.ds.Class: its modifiers, extends and implements clauses,
 * imports and debug level. The constructor lays out only the controls that suit an inner class, a
 * top-level class or an interface, loads them from the class through setValues, and registers the
 * window with Prefs under a key for that kind. actionPerformed keeps contradictory modifier
 * toggles from being selected together. On the button bar it either commits through ok or reloads
 * through setValues, then hides the window. After copying the fields back, ok resolves each
 * implemented interface name with a JediClassLoader and can add that interface's declared methods
 * to the class before notifying the editor.
 */
package jedi.ds;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Modifier;
import java.util.StringTokenizer;

import javax.swing.Box;

import jedi.Jedi;
import jedi.JediClassLoader;
import jedi.JediUtils;
import jedi.prefs.JediPrefs;

import obvilix.ObviLix;

import swing.addon.ComboBox;
import swing.addon.EditableListview;
import swing.addon.Frame;
import swing.addon.GUISystem;
import swing.addon.OkCancelButtons;
import swing.addon.Prefs;
import swing.addon.Separator;
import swing.addon.Strut;
import swing.addon.TextField;
import swing.addon.ToggleButton;
import swing.addon.YFramePanel;
import swing.addon.util.StringArray;

/**
* Property editor for any class or interface.
**/

public class ClassPrefsFrame extends Frame implements ActionListener
{
  private static final boolean DEBUG = false;

  OkCancelButtons buttons = new OkCancelButtons();

  /**
   * All six toggles start unselected and setValues overwrites them. Only those placed in the
   * layout are visible, but ok copies all six back to the class.
   */
  ToggleButton
    tb_public    = new ToggleButton("public",  false),
    tb_protected = new ToggleButton("proteced", false),
    tb_private   = new ToggleButton("private", false),
    tb_final     = new ToggleButton("final", false),
    tb_abstract  = new ToggleButton("abstract", false),
    tb_static    = new ToggleButton("static", false);

  /**
   * The selected index of these four entries is stored directly as the class's debug level. Index
   * 0 is only a placeholder until setValues applies klasse.getDebugLevel().
   */
  ComboBox debuglevel   = new ComboBox(new String []
	{ Project.GRS("ClassPrefsFrame.ComboBox.1"),Project.GRS("ClassPrefsFrame.ComboBox.2"),Project.GRS("ClassPrefsFrame.ComboBox.3"),Project.GRS("ClassPrefsFrame.ComboBox.4") });

  public TextField    te_extends    = new TextField("");
  public TextField    te_implements = new TextField("");
  public  EditableListview  lv_import    = new EditableListview();

  Class klasse;
  /**
   * Cached from klasse.isClass(). It picks the title, whether the implements section appears, and
   * the window position key.
   */
  boolean isclass=false;

  public ClassPrefsFrame (Class pklasse)
  {
    // The title depends on pklasse because the super call must come before the klasse field can be
    // assigned.
    super (pklasse.isClass()?Project.GRS("ClassPrefsFrame.Title1", pklasse.getFullName()):
                             Project.GRS("ClassPrefsFrame.Title2", pklasse.getFullName()));
    klasse=pklasse;
    isclass=klasse.isClass();
    te_extends.setAlignmentY(.5f);
    te_implements.setAlignmentY(.5f);
    // The popup entries for the import list come from the JediPrefs property ContextMenu.Import,
    // parsed into a string array.
    lv_import.createPopupMenuFrom(StringArray.parseFromString(JediPrefs.getProperty("ContextMenu.Import")));
    debuglevel.setSelectedIndex(0);
    buttons.addHelpButton("prefs_class");
    // This frame handles every toggle and the button bar; actionPerformed dispatches on the event
    // source.
    tb_public.addActionListener(this);
    tb_protected.addActionListener(this);
    tb_private.addActionListener(this);
    tb_final.addActionListener(this);
    tb_static.addActionListener(this);
    tb_abstract.addActionListener(this);
    buttons.addActionListener(this);

    YFramePanel     jPanel    = new YFramePanel();

    Separator separator = new Separator(Project.GRS("ClassPrefsFrame.Separator1"));
    jPanel.add(separator);

    Box jPanel1 = Box.createHorizontalBox();
    Box jPanel2 = Box.createHorizontalBox();

    // Inner classes get the access toggles on their own row, plus final, static and abstract.
    // Top-level classes get public, final and abstract. Interfaces get only public.
    if(klasse.isInnerClass()) {
      jPanel2.add(tb_public);
      jPanel2.add(tb_protected);
      jPanel2.add(tb_private);
      jPanel.add(jPanel2);
      jPanel1.add(tb_final);
      jPanel1.add(tb_static);
      jPanel1.add(tb_abstract);
    } else {
      if (isclass) {
        jPanel1.add(tb_public);
        jPanel1.add(tb_final);
        jPanel1.add(tb_abstract);
      } else {
        jPanel1.add(tb_public);
      } //Endif
    } //Endif
    
    jPanel.add(jPanel1);
    jPanel.add(new Strut());

    separator = new Separator(Project.GRS("ClassPrefsFrame.Separator2"));
    jPanel.add(separator);
    jPanel.add(te_extends);
    jPanel.add(new Strut());

    if(isclass){
      separator = new Separator(Project.GRS("ClassPrefsFrame.Separator3"));
      jPanel.add(separator);
      jPanel.add(te_implements);
      jPanel.add(new Strut());
    }

    // Imports and debug level apply only to top-level types; ok stores them only under the same
    // condition.
    if(!klasse.isInnerClass()){
      separator = new Separator(Project.GRS("ClassPrefsFrame.Separator4"));
      jPanel.add(separator);
      jPanel.add(lv_import);
      jPanel.add(new Strut());

      separator = new Separator(Project.GRS("ClassPrefsFrame.Separator5"));
      jPanel.add(separator);
      jPanel.add(debuglevel);
      jPanel.add(new Strut());
    }

    jPanel.add(Box.createVerticalGlue());
    jPanel.add(buttons);
    setContentPane (jPanel);
    pack ();

    // Values are loaded after pack, so the layout is sized before the fields are filled.
    setValues ();

    //allow a position for each kind of class.
    String pos = ".";
    // The key gets one of four suffixes, for example ".Inner.Interface" gives
    // "ClassPrefsWindow.Inner.Interface" and a top-level class gives "ClassPrefsWindow.Class".
    if (klasse.isInnerClass()) pos += "Inner";
    if (isclass) pos += ".Class"; else pos += ".Interface";
    Prefs.add("ClassPrefsWindow"+pos, this);
  }

  public void actionPerformed (ActionEvent pev)
  {
    Object w=pev.getSource();
    // Private is cleared on any public click, whether public was just selected or deselected;
    // protected is cleared only on selection.
    if (w==tb_public) {
      if (tb_public.isSelected()) {
        tb_protected.setSelected(false); //no public&protected
      }
      tb_private.setSelected(false); //no public&private
    } else
    if (w==tb_protected) {
      if (tb_protected.isSelected()) {
        tb_public.setSelected(false); //no protected&public
        tb_private.setSelected(false); //no protected&private
      }
    } else
    if (w==tb_private) {
      // Selecting private also clears abstract, mirroring the abstract branch below.
      if (tb_private.isSelected()) {
        tb_protected.setSelected(false); //no private&protected
        tb_public.setSelected(false); //no private&public
        tb_abstract.setSelected(false); //no private&abstract
      }
    } else

    if (w==tb_static) {
      if (tb_static.isSelected()) {
        tb_abstract.setSelected(false); //no static&abstract
      }
    } else
    if (w==tb_final) {
      if (tb_final.isSelected()) {
        tb_abstract.setSelected(false); //no final&abstract
      }
    } else
    if (w==tb_abstract) {
      if (tb_abstract.isSelected()) {
        tb_private.setSelected(false); //no abstract&private
        tb_static.setSelected(false); //no abstract&static
        tb_final.setSelected(false); //no abstract&final
      }
    } else
    if (w==buttons) {
      Prefs.snapshot();
      if (buttons.get()==0)
        ok ();
      else
        setValues ();
      setVisible (false);
    } else
    {
      GUISystem.err.println (this.getClass().getName()+".actionPerformed(): internal error");
    }
  }

  /**
   * Writes every control back to klasse, then processes the implements list. The list is read back
   * from klasse, not from the text field.
   */
  private void ok()
  {
    klasse.setAbstract    (tb_abstract.isSelected());
    klasse.setFinal       (tb_final.isSelected());
    klasse.setStatic      (tb_static.isSelected());
    klasse.setPublic      (tb_public.isSelected());
    klasse.setProtected   (tb_protected.isSelected());
    klasse.setPrivate     (tb_private.isSelected());
    // Implements is copied even for interfaces, whose implements field is hidden and keeps the
    // text setValues put there.
    klasse.setImplements  (te_implements.getText());
    klasse.setExtends     (te_extends.getText());

    if (!klasse.isInnerClass()) {
      klasse.setImports     (lv_import.get());
      klasse.setDebugLevel        (debuglevel.getSelectedIndex());
    }

    // Names are split on commas and spaces, e.g. "Runnable, java.io.Serializable" yields
    // "Runnable" and "java.io.Serializable".
    StringTokenizer tokenizer = new StringTokenizer(klasse.getImplements(), ", ");
    ClassLoader classLoader = new JediClassLoader();

    while(tokenizer.hasMoreTokens()) {

      String interfaceClassName = tokenizer.nextToken();
      java.lang.Class interfaceClass = null;

      // A dotted name is loaded as given. If loading fails, interfaceClass stays null and the name
      // is skipped without a message.
      if(interfaceClassName.indexOf(".") != -1) {
        // import info is no longer needed assume that the user specifies the
        // full class name

        try {
	  interfaceClass = classLoader.loadClass(interfaceClassName);
        } catch(ClassNotFoundException x) {
        }          
      } else {

        // import info is needed, no class name provided

	String []imports = klasse.getImports();
	// The try is the loop body, so a failed load just moves on to the next import. The loop stops
	// at the first import that loads. Example: for "Runnable", the import "java.lang.*" becomes
	// "java.lang.Runnable"; "java.util.List" matches "List" through its ".List" ending.
	for (int i=0; (interfaceClass == null) && (i < imports.length); i++)
            try {
            String importedClass = null;
            if(imports[i].endsWith("."+interfaceClassName)) {
              // the class interfaceClassName is imported 
              importedClass = imports[i];
            }
            else {
              if(imports[i].endsWith(".*")) {
                // all classes are imported, interfaceClassName could be one of 'em
                importedClass = imports[i].substring(0, imports[i].length()-2);
                importedClass += "." + interfaceClassName;
              }
            }

            if (importedClass != null)
              interfaceClass = classLoader.loadClass(importedClass);
	} catch (ClassNotFoundException x) {
        }          
      }

      if(interfaceClass != null) {
        // offer to add the interface methods unless one of them already exists

	java.lang.reflect.Method [] methodList = interfaceClass.getDeclaredMethods();
        // Methods are compared by name only. If any declared interface method name already exists
        // in the class, even as an overload, nothing is offered.
        String [] names = klasse.getMethodList();
        boolean addMethods = true;
        for (int i=0; (addMethods) && (i<methodList.length); i++) {
          int f = StringArray.contains (names, methodList[i].getName());
          if (f>=0)
            addMethods=false;
        }
        // An interface that declares no methods never triggers the question.
        if (methodList.length==0)
          // no methods to be added
          addMethods=false;

        // The question is asked only when addMethods is still true. Declining skips this interface
        // but continues with the rest of the list.
        if(addMethods &&
           ObviLix.showQuestion(this,
                                  Project.GRS("ClassPrefsFrame.Question1",
                                              interfaceClassName))){

          for(int i=0;i<methodList.length;i++){

            java.lang.reflect.Method method = methodList[i];
            // If add returns null, an error is shown and the loop continues with the next method.
            jedi.ds.Method m = klasse.add(method.getName(), Method.METHOD);
            if (m!=null) {
              int modifiers=method.getModifiers();
              m.setPublic(Modifier.isPublic(modifiers));
              m.setProtected(Modifier.isProtected(modifiers));
              m.setPrivate(Modifier.isPrivate(modifiers));
              // Abstract and native are forced off so the added method is concrete. The other
              // modifiers are copied from the reflected method's flags.
              m.setAbstract(false);
              m.setFinal(Modifier.isFinal(modifiers));
              m.setStatic(Modifier.isStatic(modifiers));
              m.setNative(false);
              m.setSynchronized(Modifier.isSynchronized(modifiers));
              // Class.getName() gives primitive names like "int" and qualified names like
              // "java.lang.String".
              m.setResultType(
                 method.getReturnType().getName());
              m.setParameters(
                 JediUtils.convertClassArrayToArgumentString(
                    method.getParameterTypes(),
                    true));
              m.setThrows(
                 JediUtils.convertClassArrayToArgumentString(
                    method.getExceptionTypes(),
                    false));

              // Each added method is refreshed in the editor as it is created.
              Jedi.getEditor().refreshMethod(m);

            } else {
              ObviLix.showError(this,
              Project.GRS("ClassPrefsFrame.Error1"));
            } // End if-else

          } // End for-loop
        } // End if-then

      } // End if-then

    }

    // The editor is notified once, after all interfaces are handled, even if no method was added.
    Jedi.getEditor().classModified(klasse);

  }

  /**
   * Reloads all controls from klasse, dropping any unsaved edits in the window.
   */
  public void refresh()
  {
    setValues ();
  }

  /**
   * Reads every value, including those whose controls are not in the layout, so ok later writes
   * the same values back unchanged.
   */
  private void setValues ()
  {
    tb_abstract.setSelected    (klasse.isAbstract());
    tb_final.setSelected       (klasse.isFinal());
    tb_static.setSelected      (klasse.isStatic());
    tb_public.setSelected      (klasse.isPublic());
    tb_protected.setSelected   (klasse.isProtected());
    tb_private.setSelected     (klasse.isPrivate());
    te_implements.setText  (klasse.getImplements());
    te_extends.setText     (klasse.getExtends());
    lv_import.set          (klasse.getImports());
    debuglevel.setSelectedIndex (klasse.getDebugLevel());
  }
}
