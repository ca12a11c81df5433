/*
 * Three lists let the user pick a package, a class and a method, and each new pick is handed to
 * the EditorFrame's setPackage, setClass or setMethod. The current fields are only read in this
 * class, so they mirror whatever the EditorFrame last chose. The same actionPerformed serves the
 * popup menus and the menu bar. It dispatches on the command string through one if-chain in which
 * each command that needs a current element comes after the null check for it. The name dialog is
 * shared by all commands that ask for a new name.
 */
package jedi.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jedi.ds.Method;

import obvilix.AbstractRequester;
import obvilix.ObviLix;
import obvilix.StringChecker;
import obvilix.StringCheckers;
import obvilix.StringRequester;

import swing.addon.Listview;
import swing.addon.PopupMenu;
import swing.addon.Strut;
import swing.addon.XPanel;

/**
 * The package, class and method lists of the EditorFrame, side by side.
 */
final class EditorFrame_Listviews
extends XPanel
implements ActionListener, ListSelectionListener {

    /**
     * Receives the selection changes and carries out the creating and deleting.
     */
    EditorFrame editor;

    Listview packages = new Listview();
    Listview classes = new Listview();
    Listview methods = new Listview();

    /**
     * Compared by identity in valueChanged, so picking the element already shown does not reload
     * it.
     */
    jedi.ds.Package currentPackage, lastPackage;
    jedi.ds.Class currentClass, lastClass;
    Method currentMethod, lastMethod;

    /**
     * Set while the EditorFrame fills the lists, so the selections it makes there are not handled
     * as the user's.
     */
    boolean doNotListen = false;

    /**
     * Created on the first request and reused afterwards.
     */
    StringRequester dialog;


    /**
     * Constructs and layouts the lists with their popup menus.
     */
    public EditorFrame_Listviews (EditorFrame editor) {

        this.editor = editor;

        packages.setBorder(BorderFactory.createTitledBorder(EditorFrame.GRS("Menu.Package")));
        classes.setBorder(BorderFactory.createTitledBorder(EditorFrame.GRS("Menu.Class")));
        methods.setBorder(BorderFactory.createTitledBorder(EditorFrame.GRS("Menu.Method")));

        // A name for which Jedi.getAction finds an action runs that action. The other names arrive
        // at actionPerformed here as commands.
        popup(packages, new String[] {"new-package", "jedi-copy-package", "delete-package"});
        popup(classes,  new String[] {"jedi-add-class", "new-interface", "jedi-add-inner-class", "new-inner-interface",
                                      "jedi-copy-class", "delete-class"});
        // The null entry becomes a separator.
        popup(methods,  new String[] {"new-method", "new-constructor", "new-initializer", "jedi-copy-method",
                                      "delete-method", null, "jedi-add-to-method-wizard"});

        add(packages);
        add(new Strut());
        add(classes);
        add(new Strut());
        add(methods);
    }


    /**
     * Adds the popup menu with the items called names, listening to the list's selections and
     * double clicks.
     */
    private void popup (Listview list, String[] names) {
        PopupMenu popup = new PopupMenu("");
        for (int i=0; i<names.length; i++) {
            if (names[i] == null)  popup.addSeparator();
            else                   popup.add(EditorFrame_MenuBar.createItem(names[i], this));
        }
        list.add(popup);
        // One listener serves all three lists; valueChanged and the mouse handler tell them apart
        // by the event source.
        list.addListSelectionListener(this);
        list.addMouseListener(new MouseAdapter() {
            // a double click edits the preferences of the chosen element
            public void mouseClicked (MouseEvent e) {
                // Single clicks only select, which valueChanged handles.
                if (e.getClickCount() != 2)
                    return;
                if (e.getSource() == packages && currentPackage != null)    currentPackage.editPrefs();
                else if (e.getSource() == classes && currentClass != null)  currentClass.editPrefs();
                else if (e.getSource() == methods && currentMethod != null) currentMethod.editPrefs();
            }
        });
    }



    // Implementation of ListSelectionListener interface
    public void valueChanged (ListSelectionEvent e) {
        // Skipping adjusting events makes a mouse drag over a list produce a single change when
        // the button is released.
        if (doNotListen || e.getValueIsAdjusting())
            return;
        Object value = ((Listview)e.getSource()).getSelectedValue();
        // A cleared selection is ignored, so the editor keeps showing its current element.
        if (value == null)
            return;

        if (e.getSource() == packages) {
            if (value != currentPackage)
                editor.setPackage((jedi.ds.Package)value);
        }
        else if (e.getSource() == classes) {
            jedi.ds.Class c = (jedi.ds.Class)value;
            // Recorded before the identity check, so even clicking the class already shown updates
            // what its package remembers.
            c.getParent().setLastSelectedClass(c);
            if (c != currentClass)
                editor.setClass(c);
        }
        else {
            Method m = (Method)value;
            m.getParent().setLastSelectedMethod(m);
            if (m != currentMethod)
                editor.setMethod(m);
        }
    }



    // Implementation of ActionListener interface: the items of the popup menus and of the menu bar
    public void actionPerformed (ActionEvent e) {
        String command = e.getActionCommand();

        // -------------------------  package
        if (command.equals("new-package")) {
            String name = request(command, StringCheckers.getJavaPackageChecker());
            if (name != null)
                editor.makeNewPackage(name, null);
        }
        else if (currentPackage == null) {
            editor.getToolkit().beep();
        }
        else if (command.equals("delete-package")) {
            // Answering no leaves everything untouched.
            if (!ObviLix.showQuestion(editor, EditorFrame.GRS("Listviews.Delete", currentPackage.getName())))
                return;
            editor.getProject().delete(currentPackage);
            // The list is refilled from the project, and whatever it now has selected is handed to
            // setPackage.
            packages.setElements(editor.getProject().getPackages());
            editor.setPackage((jedi.ds.Package)packages.getSelectedValue());
        }

        // -------------------------  class
        else if (command.equals("new-interface")) {
            // Only a package is needed, so this branch comes before the check for a current class.
            // The settings of the new interface open at once.
            String name = request(command, StringCheckers.getJavaIdentifierChecker());
            if (name != null)
                editor.makeNewInterface(name, null).editPrefs();
        }
        else if (currentClass == null) {
            editor.getToolkit().beep();
        }
        else if (command.equals("new-inner-interface")) {
            String name = request(command, StringCheckers.getJavaIdentifierChecker());
            if (name != null)
                editor.makeNewInnerInterface(currentClass, name).editPrefs();
        }
        else if (command.equals("delete-class")) {
            // Kept in a local variable because its outer class is still looked up after the
            // deletion.
            jedi.ds.Class c = currentClass;
            if (!ObviLix.showQuestion(editor, EditorFrame.GRS("Listviews.Delete", c.getName())))
                return;
            // An inner class is removed from its outer class, and a top-level class from the
            // package.
            if (c.isInnerClass())  c.getParentClass().delete(c);
            else                   currentPackage.delete(c);
            // the outer class of a deleted inner class, else the first class, is shown
            currentPackage.setLastSelectedClass(c.getParentClass());
            editor.setPackage(currentPackage);
        }

        // -------------------------  method
        else if (command.equals("new-method")) {
            String name = request(command, StringCheckers.getJavaIdentifierChecker());
            if (name != null)
                editor.addMethod(name).editPrefs();
        }
        else if (command.equals("new-constructor")) {
            // Constructors and initializers need no name, so no dialog is shown.
            editor.makeNewConstructor(null);
        }
        else if (command.equals("new-initializer")) {
            editor.makeNewInitializer(null);
        }
        else if (currentMethod == null) {
            editor.getToolkit().beep();
        }
        else if (command.equals("delete-method")) {
            if (!ObviLix.showQuestion(editor, EditorFrame.GRS("Listviews.Delete", currentMethod.getName())))
                return;
            currentClass.delete(currentMethod);
            // The class is set again after the deletion, so the editor is handed the class without
            // the deleted method.
            editor.setClass(currentClass);
        }
    }


    /**
     * Asks for the name of a new element; returns null when the user cancels.
     */
    private String request (String command, StringChecker checker) {
        if (dialog == null)
            dialog = new StringRequester();
        dialog.setTitle(EditorFrame.GRS("Menu."+command));
        dialog.setMessage(EditorFrame.GRS("Listviews.Name"));
        dialog.setStringChecker(checker);
        // Cleared each time, so the previous name is not offered again.
        dialog.setString("");
        // Any result other than OK, such as cancelling, yields null, and the callers then create
        // nothing.
        if (dialog.request(editor) != AbstractRequester.OK)
            return null;
        return dialog.getString();
    }

}
