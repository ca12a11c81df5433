package jedi.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import jedi.Jedi;
import jedi.classexplorer.TreeSelectDialog;
import jedi.ds.ProjectLoader;
import jedi.ds.ProjectManager;
import jedi.ds.ProjectSaver;
import jedi.information.InformationFrame;

import obvilix.AbstractRequester;
import obvilix.FileRequester;
import obvilix.ProgressTracker;

import swing.addon.Menu;
import swing.addon.MenuBar;
import swing.addon.MenuItem;

/**
 * The MenuBar of the EditorFrame.
 * An item called "name" is labelled "Menu.name" in the resources and performs the action of Jedi
 * with this name. The other items are handled here, or by the list views.
 */
final class EditorFrame_MenuBar
extends MenuBar
implements ActionListener {

    /**
     * The PluginManager keeps the first two items and adds one item for each plugin after them.
     */
    Menu mn_plugins = new Menu(EditorFrame.GRS("Menu.Plugins"));

    InformationFrame information;
    FileRequester exportRequester;


    /**
     * Constructs the menus.
     */
    public EditorFrame_MenuBar () {

        add(menu("Project", new String[] {"project-manager", "jedi-import-project", "export", null, "jedi-quit"}, this));
        add(menu("Package", new String[] {"new-package", "jedi-copy-package", "delete-package"}, this));
        add(menu("Class", new String[] {"jedi-add-class", "new-interface", "jedi-add-inner-class", "new-inner-interface",
                                        "jedi-copy-class", "delete-class", null, "class-explorer"}, this));
        add(menu("Method", new String[] {"new-method", "new-constructor", "new-initializer", "jedi-copy-method",
                                         "delete-method", null, "jedi-add-to-method-wizard"}, this));
        add(menu("Tools", new String[] {"search", "print", "jedi-check-resources", null, "method-wizard", "notepad", "information"}, this));
        add(menu("Compiler", new String[] {"jedi-compile", "jedi-run", "jedi-abort", "jedi-select-main-method", null,
                                           "compiler-prefs", "runtime-prefs", null, "jedi-open-javadoc-window"}, this));
        add(menu("Prefs", new String[] {"jedi-prefs-context-menu-import", "jedi-prefs-context-menu-parameters",
                                        "jedi-prefs-context-menu-result-type", "jedi-prefs-context-menu-throws", null,
                                        "jedi-prefs-documentation-directories", "jedi-prefs-help-browser"}, this));
        mn_plugins.add(createItem("plugin-manager", this));
        mn_plugins.addSeparator();
        add(mn_plugins);
        add(menu("Help", new String[] {"jedi-show-api-help"}, this));
    }


    /**
     * Creates the item called name. It performs the action of Jedi with this name or, if there is
     * none, hands the name as its command to the listener.
     */
    static MenuItem createItem (String name, ActionListener listener) {
        MenuItem item = new MenuItem(EditorFrame.GRS("Menu."+name));
        item.setActionCommand(name);
        item.addActionListener(Jedi.getAction(name) != null ? Jedi.getAction(name) : listener);
        return item;
    }


    /**
     * Creates the menu "Menu.title" with the items called names; null stands for a separator.
     */
    static Menu menu (String title, String[] names, ActionListener listener) {
        Menu menu = new Menu(EditorFrame.GRS("Menu."+title));
        for (int i=0; i<names.length; i++) {
            if (names[i] == null)  menu.addSeparator();
            else                   menu.add(createItem(names[i], listener));
        }
        return menu;
    }



    // Implementation of ActionListener interface
    public void actionPerformed (ActionEvent e) {
        String command = e.getActionCommand();
        EditorFrame editor = Jedi.getEditor();

        if (command.equals("project-manager")) {
            ProjectManager manager = new ProjectManager(editor);
            if (manager.request() != ProjectManager.OK)
                return;
            ProjectLoader loader = new ProjectLoader(manager.getProjectName());
            new ProgressTracker(loader.getDescriptionForTitle(), loader).start(editor);
            editor.setProject(loader.getProject());
        }
        else if (command.equals("export")) {
            if (exportRequester == null) {
                exportRequester = new FileRequester(EditorFrame.GRS("Menu.export"));
                exportRequester.setDirectoriesOnly(true);
            }
            if (exportRequester.request(editor) != AbstractRequester.OK)
                return;
            File dir = exportRequester.getFile();
            new ProgressTracker(EditorFrame.GRS("Menu.export"), new ProjectSaver(editor.getProject(), dir)).start(editor);
        }
        else if (command.equals("class-explorer"))
            new TreeSelectDialog(editor, EditorFrame.GRS("Menu.class-explorer"), editor.getProject().getName()).selectClass();
        else if (command.equals("method-wizard"))
            Jedi.getMethodWizard().setVisible(true);
        else if (command.equals("notepad"))
            Jedi.getNotepad().setVisible(true);
        else if (command.equals("information")) {
            if (information == null)
                information = new InformationFrame();
            information.setVisible(true);
        }
        else if (command.equals("compiler-prefs"))
            Jedi.getCompilerPrefsFrame().setVisible(true);
        else if (command.equals("runtime-prefs"))
            Jedi.getRuntimePrefsFrame().setVisible(true);
        else if (command.equals("plugin-manager"))
            Jedi.getPluginManager().setVisible(true);
        // the adding and deleting of packages, classes and methods
        else
            editor.listviews.actionPerformed(e);
    }

}
