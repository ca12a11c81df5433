/*
 * Builds the editor's six-tab panel for package resources, package icons, class source, class
 * documentation, method source and method documentation, and turns edits in its signature fields
 * back into the class and method models. A signature is applied when the user presses Enter in a
 * signature field or leaves it. processSignatureEvent picks the current method or class from the
 * EditorFrame and hands it to one of three handlers. Each handler wraps the text into a small
 * compilation unit for JavaParser, copies the parsed modifiers and types into the model, and
 * rewrites both paired signature fields from the model. Changes to the icon list are written back
 * to the current package, and the preview is refreshed.
 */
package jedi.editor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jedi.Jedi;
import jedi.ds.Method;
import jedi.help.Action_FetchDoc;
import jedi.parser.ASTClassDeclaration;
import jedi.parser.ASTCompilationUnit;
import jedi.parser.ASTConstructorDeclaration;
import jedi.parser.ASTInterfaceDeclaration;
import jedi.parser.ASTMethodDeclaration;
import jedi.parser.ASTNestedClassDeclaration;
import jedi.parser.ASTNestedInterfaceDeclaration;
import jedi.parser.JavaParser;

import obvilix.ObviLix;

import swing.addon.Button;
import swing.addon.ComboBox;
import swing.addon.EditableListview;
import swing.addon.ImageViewer;
import swing.addon.JavaEditor;
import swing.addon.MenuItem;
import swing.addon.Prefs;
import swing.addon.Strut;
import swing.addon.TabbedPane;
import swing.addon.TextEditor;
import swing.addon.TextField;
import swing.addon.ToolBar;
import swing.addon.XPanel;
import swing.addon.YFramePanel;
import swing.addon.YPanel;
import swing.addon.util.StringArray;
import swing.addon.util.StringInputStream;

/**
 * The TabbedPane of the EditorFrame.
 */
final class EditorFrame_TabbedPane
extends TabbedPane
implements ActionListener, ChangeListener, MouseListener, FocusListener {

    /**
     * Owning frame that supplies the current package, class and method; every edit made in this
     * pane is written into those model objects.
     */
    EditorFrame editor;
    /**
     * Reentry guard that is set and cleared only by processSignatureEvent; while it is true, any
     * further signature event is dropped.
     */
    boolean processingEvent = false;

    /**
     * Every tab is added with redDot. The resources and icons tabs switch to greenDot once they
     * have content, and back to redDot when they are empty.
     */
    Icon redDot = Prefs.getIcon("redDot");
    Icon greenDot = Prefs.getIcon("greenDot");


    /**
     * Locale chooser on the resources toolbar. Its selected index is passed straight to the
     * current package's getResource, so the list order and the package's resource order must
     * match. Returning the preferred size as the maximum keeps the toolbar layout from stretching
     * it.
     */
    ComboBox selectResource = new ComboBox(jedi.ds.Package.getSupportedLocalesAsDisplayNames()) {
        public Dimension getMaximumSize () {
            return getPreferredSize();
        }
    };

    TextEditor editResource = new TextEditor();

    /**
     * resourceName and iconpath are set read-only in the constructor and only display text.
     */
    TextField resourceName = new TextField("");
        /**
         * Editable list of icon file paths. Its change events go to stateChanged, which stores the
         * list in the package, and its clicks go to mouseClicked, which previews the selected
         * path.
         */
        EditableListview icons = new EditableListview();
    TextField iconpath = new TextField("");
        /**
         * Added to the icons list and bound to the jedi-add-icon action.
         */
        MenuItem addItem = new MenuItem(EditorFrame.GRS("TabbedPane.Icons.MenuItem1"));
        ImageViewer imageViewer = new ImageViewer();
        /**
         * Sits at the bottom of the icons tab's preview column and runs the jedi-add-image-loader
         * action; its maximum size is pinned to its preferred size.
         */
        Button addImageLoader = new Button(EditorFrame.GRS("TabbedPane.Icons.Button")) {
            public Dimension getMaximumSize () {
                return getPreferredSize();
            }
        };


    /**
     * methodsignature1 (method source tab) and methodsignature2 (method documentation tab) both
     * edit the current method's signature. After a successful parse, both are reset to the same
     * text taken from the model.
     */
    TextField methodsignature1 = new TextField("");

    JavaEditor methodeditor = new JavaEditor();

    TextEditor methoddoceditor = new TextEditor();

    TextField methodsignature2 = new TextField("");

    /**
     * classsignature1 and classsignature2 are the same pair for the current class or interface, on
     * the class source and class documentation tabs.
     */
    TextField classsignature1 = new TextField("");

    JavaEditor classeditor = new JavaEditor();
    TextField classsignature2 = new TextField("");

    TextEditor classdoceditor = new TextEditor();



    /**
     * Constructs and layouts the TabbedPane.
     */
    public EditorFrame_TabbedPane (EditorFrame editor) {

        this.editor = editor;

        // All four editors receive the application's shared action set before their toolbars are
        // built from getDefaultToolBar.
        classeditor.addActions(Jedi.getActions());
        classdoceditor.addActions(Jedi.getActions());
        methodeditor.addActions(Jedi.getActions());
        methoddoceditor.addActions(Jedi.getActions());

        resourceName.setEditable(false);
        iconpath.setEditable(false);

        classsignature1.setFont(Prefs.getLargeFont());
        classsignature2.setFont(Prefs.getLargeFont());
        methodsignature1.setFont(Prefs.getLargeFont());
        methodsignature2.setFont(Prefs.getLargeFont());
        resourceName.setFont(Prefs.getLargeFont());
        iconpath.setFont(Prefs.getLargeFont());

        icons.add(addItem);

        // Every signature field registers both an action listener and a focus listener here, so
        // its text is parsed on Enter and again when focus leaves the field.
        selectResource.addActionListener   (this);
        addItem.addActionListener          (Jedi.getAction("jedi-add-icon"));
        icons.addChangeListener            (this);
        icons.addMouseListener             (this);
        methodsignature1.addActionListener (this);
        methodsignature2.addActionListener (this);
        classsignature1.addActionListener  (this);
        classsignature2.addActionListener  (this);
        methodsignature1.addFocusListener  (this);
        methodsignature2.addFocusListener  (this);
        classsignature1.addFocusListener   (this);
        classsignature2.addFocusListener   (this);
        addImageLoader.addActionListener   (Jedi.getAction("jedi-add-image-loader"));


        // One toolbar variable is reused for each editor; each toolbar is installed with
        // setToolBar before the variable is reassigned.
        ToolBar toolbar = null;

        // resource toolbar
        toolbar = editResource.getDefaultToolBar();
        toolbar.add       (selectResource);
        toolbar.add       (Prefs.getIcon  ("insert"),      Jedi.getAction("jedi-add-resource-loader"));
        toolbar.add       (Prefs.getIcon  ("information"), Jedi.getAction("jedi-check-resources"));
        editResource.setToolBar(toolbar);

        // class editor toolbar
        toolbar = classeditor.getDefaultToolBar();
        toolbar.add      (Jedi.getAction ("search"));
        toolbar.addSeparator();
        toolbar.add      (Jedi.getAction ("print"));
        toolbar.addSeparator();
        // Both source-editor toolbars take the text-editor-prefs action from methodeditor.
        toolbar.add      (methodeditor.getAction("text-editor-prefs"));
        toolbar.addSeparator();
        toolbar.add      (Jedi.getIcon  ("jedi-compile"),            Jedi.getAction("jedi-compile"));
        toolbar.add      (Jedi.getIcon  ("jedi-run"),                Jedi.getAction("jedi-run"));
        toolbar.add      (Jedi.getIcon  ("jedi-abort"),              Jedi.getAction("jedi-abort"));
        toolbar.add      (Prefs.getIcon ("macro"),                   Jedi.getAction("jedi-select-main-method"));
        toolbar.addSeparator();
        // The API help action is cast to Action_FetchDoc to obtain its dedicated button; if the
        // registry held another Action type, the cast would throw and construction would fail.
        toolbar.add      (((Action_FetchDoc)Jedi.getAction("jedi-show-api-help")).getButton(), Jedi.getAction("jedi-show-api-help"));
        toolbar.addSeparator();
        classeditor.setToolBar(toolbar);

        // class documentation editor
        toolbar = classdoceditor.getDefaultToolBar();
        // Each tag button binds a new Action_AddTag to the tag name and to classdoceditor; the
        // method documentation toolbar below does the same for methoddoceditor.
        toolbar.add      (Jedi.getIcon("@author"),       new Action_AddTag("@author",       classdoceditor));
        toolbar.add      (Jedi.getIcon("@version"),      new Action_AddTag("@version",      classdoceditor));
        toolbar.addSeparator();
        toolbar.add      (Jedi.getIcon("jedi-compile"),  Jedi.getAction("jedi-open-javadoc-window"));
        classdoceditor.setToolBar(toolbar);

        // method editor toolbar
        toolbar = methodeditor.getDefaultToolBar();
        toolbar.add      (Jedi.getAction ("search"));
        toolbar.addSeparator();
        toolbar.add      (Jedi.getAction ("print"));
        toolbar.addSeparator();
        toolbar.add      (methodeditor.getAction("text-editor-prefs"));
        toolbar.addSeparator();
        toolbar.add      (Jedi.getIcon  ("jedi-compile"),            Jedi.getAction("jedi-compile"));
        toolbar.add      (Jedi.getIcon  ("jedi-run"),                Jedi.getAction("jedi-run"));
        toolbar.add      (Jedi.getIcon  ("jedi-abort"),              Jedi.getAction("jedi-abort"));
        toolbar.add      (Prefs.getIcon ("macro"),                   Jedi.getAction("jedi-select-main-method"));
        toolbar.addSeparator();
        toolbar.add      (((Action_FetchDoc)Jedi.getAction("jedi-show-api-help")).getButton(), Jedi.getAction("jedi-show-api-help"));
        toolbar.addSeparator();
        methodeditor.setToolBar(toolbar);

        // method documentation editor
        toolbar = methoddoceditor.getDefaultToolBar();
        toolbar.add      (Jedi.getIcon("@param"),        new Action_AddTag("@param",        methoddoceditor));
        toolbar.add      (Jedi.getIcon("@return"),       new Action_AddTag("@return",       methoddoceditor));
        toolbar.add      (Jedi.getIcon("@exception"),    new Action_AddTag("@exception",    methoddoceditor));
        toolbar.add      (Jedi.getIcon("@see"),          new Action_AddTag("@see",          methoddoceditor));
        toolbar.add      (Jedi.getIcon("@since"),        new Action_AddTag("@since",        methoddoceditor));
        toolbar.addSeparator();
        toolbar.add      (Jedi.getIcon("jedi-compile"),  Jedi.getAction("jedi-open-javadoc-window"));
        methoddoceditor.setToolBar(toolbar);


        // compose panels

        YFramePanel panel1 = new YFramePanel();
            panel1.add     (resourceName);
            panel1.add     (new Strut());
            panel1.add     (editResource);

        YFramePanel panel2 = new YFramePanel();
            panel2.add     (classsignature1);
            panel2.add     (new Strut());
            panel2.add     (classeditor);
        YFramePanel panel3 = new YFramePanel();
            panel3.add     (classsignature2);
            panel3.add     (new Strut());
            panel3.add     (classdoceditor);
        YFramePanel panel4 = new YFramePanel();
            panel4.add     (methodsignature1);
            panel4.add     (new Strut());
            panel4.add     (methodeditor);
        YFramePanel panel5 = new YFramePanel();
            panel5.add     (methodsignature2);
            panel5.add     (new Strut());
            panel5.add     (methoddoceditor);

        // In the icons tab, the list sits on the left and the preview column on the right. The
        // vertical glue pushes addImageLoader to the bottom of that column.
        YPanel ypanel1 = new YPanel();
            ypanel1.add(imageViewer);
            ypanel1.add(Box.createVerticalGlue());
            ypanel1.add(addImageLoader);
        XPanel xpanel6 = new XPanel();
            xpanel6.add(icons);
            xpanel6.add(new Strut());
            xpanel6.add(ypanel1);
        YFramePanel panel6 = new YFramePanel();
            panel6.add(iconpath);
            panel6.add(new Strut());
            panel6.add(xpanel6);


        // add tabs to TabbedPane
        addTab(EditorFrame.GRS("TabbedPane.1"), redDot, panel1);
        addTab(EditorFrame.GRS("TabbedPane.6"), redDot, panel6);
        addTab(EditorFrame.GRS("TabbedPane.2"), redDot, panel2);
        addTab(EditorFrame.GRS("TabbedPane.3"), redDot, panel3);
        addTab(EditorFrame.GRS("TabbedPane.4"), redDot, panel4);
        addTab(EditorFrame.GRS("TabbedPane.5"), redDot, panel5);

        // add appropriate fields for the <tab>-key
        methodsignature1.setNextFocusableComponent(methodeditor.getTextComponent());
        methodsignature2.setNextFocusableComponent(methoddoceditor.getTextComponent());
        classsignature1.setNextFocusableComponent(classeditor.getTextComponent());
        classsignature2.setNextFocusableComponent(classdoceditor.getTextComponent());
    }



    // Implementation of ActionListener interface
    public void actionPerformed (ActionEvent e) {
        // Dispatch is by source identity. Only selectResource and the four signature fields
        // register this listener.
        Object source = e.getSource();
        if (source == selectResource) {

            // select a resource for displaying at the "editResource" field
            int index = selectResource.getSelectedIndex();
            jedi.ds.Package pkg = editor.getCurrentPackage();
            editResource.setDocument(pkg.getResource(index));
                // change resources TabbedPane icon
            setIconAt(EditorFrame.PACKAGE_RESOURCES, editResource.getDocument().getLength() == 0 ? redDot : greenDot);
        }

        // signature changed
        else if (source == methodsignature1 || source == methodsignature2) {
            // Both signature branches go to the same handler, which tells methods from classes by
            // comparing against the two class fields.
            processSignatureEvent((TextField)source);
        }
        else if (source == classsignature1 || source == classsignature2) {
            processSignatureEvent((TextField)source);
        }
    }



    // Implementation of FocusListener interface
    public void focusGained (FocusEvent e) {
    }
    /**
     * Only the four signature fields register this listener, so the cast to TextField holds.
     */
    public void focusLost (FocusEvent e) {
        processSignatureEvent((TextField)e.getSource());
    }


    // Implementation of MouseListener interface
    public void mousePressed  (MouseEvent e) {}
    public void mouseReleased (MouseEvent e) {}
    public void mouseEntered  (MouseEvent e) {}
    public void mouseExited   (MouseEvent e) {}
    // show icon image in image viewer
    public void mouseClicked (MouseEvent e) {
        // A null selection clears the preview. Otherwise, the selected entry is treated as a file
        // path and loaded into an ImageIcon.
        String path = (String)icons.getSelectedItem();
        imageViewer.setImage(path != null ? new ImageIcon(path) : null);
    }



    /**
     * Routes a signature edit to the method, top-level class or inner class handler. The guard
     * flag is released in finally, so it is also released after the early returns and after an
     * exception.
     */
    private void processSignatureEvent (TextField sig) {

        // Events that arrive while a signature is being applied are ignored instead of being
        // parsed again.
        if (processingEvent)
            return;

        try {
            // The flag is set inside the try, so the finally block below clears it on every exit
            // path.
            processingEvent = true;

            // -------------------------  methods
            if (sig != classsignature1 && sig != classsignature2) {
                // Any TextField other than the two class signature fields is treated as a method
                // signature. A null current method means nothing is selected, and a static
                // initializer has no signature to edit, so the edit is dropped.
                Method method = editor.getCurrentMethod();
                if (method == null || method.isStaticInitializer())
                    return;
                // The model's preferences frame is hidden before the model changes; each handler
                // calls refreshPrefsFrame once its setters have run.
                method.getPrefsFrame().setVisible(false);
                signatureChanged(method, sig);
            }
            // -------------------------  class
            else {
                // A null current class means nothing is selected, so the edit is dropped.
                jedi.ds.Class clazz = editor.getCurrentClass();
                if (clazz == null)
                    return;
                clazz.getPrefsFrame().setVisible(false);
                // Inner classes need their own parse, which wraps the text in an enclosing class;
                // the top-level handler parses it as a standalone unit.
                if (clazz.isInnerClass())  innerClassSignatureChanged(clazz, sig);
                else                       classSignatureChanged(clazz, sig);
            }

        } catch (Exception ee) {
            // The handlers catch Throwable themselves, so this catch sees failures from the steps
            // before them, such as getPrefsFrame.
            ObviLix.showException(ee);
        } finally {
            processingEvent = false;
        }
    }


    /**
     * handles changes of method signatures
     *
     * @param sig   signature field
     */
    private final void signatureChanged (Method method, TextField sig) {

        try {
            String inputString = sig.getText();
            // The signature text is given an empty body inside a dummy class. For example, "public
            // int size()" becomes "class X { public int size() {} }", and the member is then read
            // back as the first constructor or method of that class.
            StringInputStream in = new StringInputStream("class X { "+inputString+" {} }");
            ASTCompilationUnit unit = new JavaParser(in).CompilationUnit();


            // -------------------------  constructor
            if (method.isConstructor()) {

                // If the text parsed as a method rather than a constructor, the constructor list
                // is empty and elementAt throws. The catch below reports the error before any
                // setter has run, so the model is left unchanged.
                ASTConstructorDeclaration con = (ASTConstructorDeclaration)((ASTClassDeclaration)unit.getClasses().elementAt(0)).getConstructors().elementAt(0);

                method.setPublic    (con.isPublic());
                method.setProtected (con.isProtected());
                method.setPrivate   (con.isPrivate());
                // The parser's parameter and throws vectors are converted to StringArray before
                // being stored.
                method.setParameters(StringArray.createFromVector(con.getParameters()));
                method.setThrows    (StringArray.createFromVector(con.getThrows()));

                // Any name mismatch is only reported. The modifiers, parameters and throws above
                // have already been written to the model by then. An inner class "Outer.Inner"
                // has constructors named "Inner".
                String className = editor.getCurrentClass().getName();
                // Only the simple name is compared. For "Outer.Inner", lastIndexOf('.') is 5 and
                // substring(6) yields "Inner"; for "Foo", lastIndexOf returns -1 and substring(0)
                // keeps the whole name.
                if (con.getName().equals(className.substring(className.lastIndexOf('.')+1)) == false)
                    ObviLix.showError(EditorFrame.GRS("TabbedPane.Error1"));

                // Both fields are rewritten from the model, so they show the signature as the
                // model formats it, not the raw input.
                methodsignature1.setText(method.getSignature());
                methodsignature2.setText(method.getSignature());
            }

            // -------------------------  method
            else if (method.isMethod()) {
                // For methods, static, final, abstract, native, synchronized and the result type
                // are copied as well. Text that parses as a constructor leaves getMethods empty,
                // and elementAt throws into the catch.
                ASTMethodDeclaration met = (ASTMethodDeclaration)((ASTClassDeclaration)unit.getClasses().elementAt(0)).getMethods().elementAt(0);

                method.setPublic       (met.isPublic());
                method.setProtected    (met.isProtected());
                method.setPrivate      (met.isPrivate());
                method.setStatic       (met.isStatic());
                method.setFinal        (met.isFinal());
                method.setAbstract     (met.isAbstract());
                method.setNative       (met.isNative());
                method.setSynchronized (met.isSynchronized());
                method.setResultType   (met.getResultType());
                method.setParameters   (StringArray.createFromVector(met.getParameters()));
                method.setThrows       (StringArray.createFromVector(met.getThrows()));

                // A name mismatch is only reported; the model keeps its old name while the other
                // parsed values are stored.
                if (met.getName().equals(method.getName()) == false)
                    ObviLix.showError(EditorFrame.GRS("TabbedPane.Error2"));

                methodsignature1.setText(method.getSignature());
                methodsignature2.setText(method.getSignature());
            }

            // Runs after either branch. A method that is neither a constructor nor a method
            // reaches this line with nothing changed.
            method.refreshPrefsFrame();
        }

        catch (Throwable e) {
            // Parse errors and failed casts or lookups all end here and are shown using only the
            // exception's localized message.
            ObviLix.showError(e.getLocalizedMessage());
        }
    }



    /**
     * handles changes of top-level class signatures
     *
     * @param sig   signature field
     */
    private final void classSignatureChanged (jedi.ds.Class inputClass, TextField sig) {

        try {
            String inputString = sig.getText();
            // A top-level declaration parses as its own unit once an empty body is appended; for
            // example, "public class Foo extends Bar" becomes "public class Foo extends Bar{}".
            StringInputStream in = new StringInputStream(inputString+"{}");
            ASTCompilationUnit unit = new JavaParser(in).CompilationUnit();

            // -------------------------  class
            if (inputClass.isClass()) {
                // Text that declares an interface leaves getClasses empty, so elementAt throws and
                // the error is reported without changing the model.
                ASTClassDeclaration decl = (ASTClassDeclaration)unit.getClasses().elementAt(0);

                inputClass.setPublic     (decl.isPublic());
                inputClass.setFinal      (decl.isFinal());
                inputClass.setAbstract   (decl.isAbstract());
                inputClass.setExtends    (decl.getExtends());
                inputClass.setImplements (decl.getImplements());

                // The parsed name is compared with the model's full name. As with methods, a
                // mismatch is reported but the name is not changed.
                if (decl.getName().equals(inputClass.getName()) == false)
                    ObviLix.showError(EditorFrame.GRS("TabbedPane.Error1"));

                classsignature1.setText(inputClass.getSignature());
                classsignature2.setText(inputClass.getSignature());
            }

            // -------------------------  interface
            else if (inputClass.isInterface()) {
                // For an interface, only the public flag and the extends list are taken from the
                // parsed declaration.
                ASTInterfaceDeclaration face = (ASTInterfaceDeclaration)unit.getInterfaces().elementAt(0);

                inputClass.setPublic      (face.isPublic());
                inputClass.setExtends     (face.getExtends());

                if (face.getName().equals(inputClass.getName()) == false)
                    ObviLix.showError(EditorFrame.GRS("TabbedPane.Error3"));

                classsignature1.setText(inputClass.getSignature());
                classsignature2.setText(inputClass.getSignature());
            }


            inputClass.refreshPrefsFrame();
        }

        catch (Throwable e) {
            ObviLix.showError(e.getLocalizedMessage());
        }
    }


    /**
     * handles changes of inner class signatures
     *
     * @param sig   signature field
     */
    private final void innerClassSignatureChanged (jedi.ds.Class inputClass, TextField sig) {

        try {
            String inputString = sig.getText();
            // Nested declarations are wrapped in a dummy class because modifiers such as private,
            // protected and static are accepted only on members. For example, "private static
            // class Node" becomes "class X { private static class Node{} }".
            StringInputStream in = new StringInputStream("class X { "+inputString+"{} }");
            ASTCompilationUnit unit = new JavaParser(in).CompilationUnit();


            // -------------------------  class
            if (inputClass.isClass()) {
                // Nested classes and nested interfaces are both read from getInnerClasses; the
                // cast to the declaration type picks which one is expected.
                ASTNestedClassDeclaration decl = (ASTNestedClassDeclaration)((ASTClassDeclaration)unit.getClasses().elementAt(0)).getInnerClasses().elementAt(0);

                inputClass.setPublic     (decl.isPublic());
                inputClass.setProtected  (decl.isProtected());
                inputClass.setPrivate    (decl.isPrivate());
                inputClass.setFinal      (decl.isFinal());
                inputClass.setAbstract   (decl.isAbstract());
                inputClass.setStatic     (decl.isStatic());
                inputClass.setExtends    (decl.getExtends());
                inputClass.setImplements (decl.getImplements());

                // The model holds a qualified name. With parent "Outer" and parsed name "Node",
                // the expected name is "Outer.Node"; a parent named "A.B" gives "A.B.Node".
                if (inputClass.getName().equals(inputClass.getParentClass().getName()+"."+decl.getName()) == false)
                    ObviLix.showError(EditorFrame.GRS("TabbedPane.Error1"));

                classsignature1.setText(inputClass.getSignature());
                classsignature2.setText(inputClass.getSignature());
            }

            // -------------------------  interface
            else if (inputClass.isInterface()) {
                // If the input declares a class while the model is an interface, or the other way
                // round, this cast throws and the catch reports it.
                ASTNestedInterfaceDeclaration inner = (ASTNestedInterfaceDeclaration)((ASTClassDeclaration)unit.getClasses().elementAt(0)).getInnerClasses().elementAt(0);

                inputClass.setPublic     (inner.isPublic());
                inputClass.setProtected  (inner.isProtected());
                inputClass.setPrivate    (inner.isPrivate());
                inputClass.setFinal      (inner.isFinal());
                inputClass.setAbstract   (inner.isAbstract());
                inputClass.setStatic     (inner.isStatic());
                inputClass.setExtends    (inner.getExtends());

                if (inputClass.getName().equals(inputClass.getParentClass().getName()+"."+inner.getName()) == false)
                    ObviLix.showError(EditorFrame.GRS("TabbedPane.Error3"));

                classsignature1.setText(inputClass.getSignature());
                classsignature2.setText(inputClass.getSignature());
            }


            inputClass.refreshPrefsFrame();
        }

        catch (Throwable e) {
            ObviLix.showError(e.getLocalizedMessage());
        }
    }



    // Implementation of ChangeListener interface
    public void stateChanged (ChangeEvent e) {
        // Without a current package there is nowhere to store the icons, so the change is ignored
        // and the list is not written anywhere.
        if (editor.listviews.currentPackage == null)
            return;
        // The whole list is written to the package on every change, so the package always mirrors
        // the list.
        String[] s = icons.get();
        editor.listviews.currentPackage.setIcons(s);
        // With no icons, the tab turns red and the preview is cleared. Otherwise, the tab turns
        // green and the selected path, if any, is previewed, as in mouseClicked.
        if (s.length == 0) {
            setIconAt(EditorFrame.PACKAGE_ICONS, redDot);
            imageViewer.setImage(null);
        }
        else {
            setIconAt(EditorFrame.PACKAGE_ICONS, greenDot);
            String path = (String)icons.getSelectedItem();
            imageViewer.setImage(path != null ? new ImageIcon(path) : null);
        }
    }

}
