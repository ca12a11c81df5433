/*
 * Modal-style chooser for the import: a package name field, with a button that offers the
 * project's packages, and two lists with move buttons between them. The left list is filled by
 * ImportDialogThread, started from setFiles; the user moves the types to import into the right
 * list. Pressing the first button of the OK/Cancel row with a non-empty right list and a package
 * name stores the right list's items in result, which the caller reads through get() after the
 * dialog is hidden. GRS looks up localized text for this dialog and for the other import classes.
 */
package jedi.imprt;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ListModel;

import jedi.Jedi;
import jedi.ds.Project;

import obvilix.AbstractRequester;
import obvilix.ObviLix;
import obvilix.SelectRequester;

import swing.addon.Button;
import swing.addon.Dialog;
import swing.addon.Frame;
import swing.addon.GUISystem;
import swing.addon.ImageButton;
import swing.addon.Label;
import swing.addon.Listview;
import swing.addon.OkCancelButtons;
import swing.addon.Prefs;
import swing.addon.Separator;
import swing.addon.Strut;
import swing.addon.TextField;
import swing.addon.YFramePanel;

class ImportDialog extends Dialog implements ActionListener{
    /**
     * All user-visible text of the import package comes from this bundle through GRS.
     */
    static final ResourceBundle resources =
        ResourceBundle.getBundle("jedi.imprt.resources.imprt");

    TextField       packagename   =new TextField("");
    ImageButton     packageButton =new ImageButton(Prefs.getIcon("choice"));
    OkCancelButtons buttons       =new OkCancelButtons(GRS("Frame.Import"),GRS("Frame.Cancel"));
    Listview        listview1     =new Listview();
    Listview        listview2     =new Listview();
    Button          right1        =new Button(">");
    Button          right2        =new Button(">>>");
    Button          left1         =new Button("<");
    Button          left2         =new Button("<<<");

    /**
     * Null until a successful import close; setFiles resets it to null each time.
     */
    Object []       result;

    /**
     * Created on first use of the package button and then reused.
     */
    SelectRequester packageRequester;

    public ImportDialog(Frame parent){
        super(parent,GRS("Frame.Title"));

        buttons.addHelpButton("import");

        packageButton.addActionListener(this);
        right1.addActionListener(this);
        right2.addActionListener(this);
        left1.addActionListener(this);
        left2.addActionListener(this);
        buttons.addActionListener(this);

        Container p=new YFramePanel();

        p.add(new Label(GRS("Frame.Label1")));
        p.add(createPackageNameBox());
        p.add(new Strut());
        p.add(new Separator(GRS("Frame.Separator")));
        p.add(createListviewBox());
        p.add(new Strut());
        p.add(buttons);

        setContentPane(p);
        pack();

        if(Prefs.getShowToolTips()){
            packagename.setToolTipText(GRS("Frame.ToolTip1"));
            listview1.setToolTipText(GRS("Frame.ToolTip2"));
            listview2.setToolTipText(GRS("Frame.ToolTip3"));
            right1.setToolTipText(GRS("Frame.ToolTip4"));
            left1.setToolTipText(GRS("Frame.ToolTip5"));
            right2.setToolTipText(GRS("Frame.ToolTip6"));
            left2.setToolTipText(GRS("Frame.ToolTip7"));
        }
    }



    /**
     * A missing key is reported to the user and replaced by a marked placeholder, so building the
     * dialog never fails on a missing string.
     */
    static final String GRS(String key){
        try{
            return resources.getString(key);
        }catch(MissingResourceException e){
            ObviLix.showMessage(e.getLocalizedMessage()+":\n\n'"+key+"'");
            return "MISSING RESOURCE: "+key;
        }
    }

    /**
     * The resource text is a MessageFormat pattern, with arg1 filling {0}; if formatting fails,
     * the error is shown and the raw pattern is returned.
     */
    static final String GRS(String key, String arg1){
        String s = GRS(key);
        try{
            s = MessageFormat.format(s,arg1);
        }catch(Exception e){
            ObviLix.showException(e);
        }
        return s;
    }

    /**
     * Same as the one-argument form, with arg1 and arg2 filling {0} and {1}.
     */
    static final String GRS(String key, String arg1, String arg2){
        String s = GRS(key);
        try{
            s = MessageFormat.format(s,arg1,arg2);
        }catch(Exception e){
            ObviLix.showException(e);
        }
        return s;
    }

    /**
     * The first button in the buttons row is kept enabled exactly when the right list is
     * non-empty: each branch that adds to or empties that list updates it.
     */
    public void actionPerformed(ActionEvent e){
        Object source=e.getSource();

        if(source==packageButton){
            if(packageRequester==null){
                packageRequester=new SelectRequester();
                packageRequester.setTitle(GRS("Frame.PackageRequester.Title"));
                packageRequester.setParentComponent(packageButton);
                Prefs.add("Import.Frame.PackageRequester",packageRequester);
            }
            // The package list is fetched again on every press, so it reflects the project's
            // current packages.
            packageRequester.setValues(Project.getPackageList());
            if(packageRequester.request(Jedi.getEditor())!=AbstractRequester.OK)
                return;

            // The chosen value is cast to String and overwrites whatever the user typed.
            packagename.setText((String)packageRequester.getSelectedValue());
        }else if(source==right1){
            Object obj=listview1.getSelectedValue();
            if(obj!=null){
                listview2.addElement(obj);
                listview1.removeElement(obj);
                buttons.getComponentNumber(0).setEnabled(true);
            }else{
                // A beep is the only feedback when no item is selected.
                getToolkit().beep();
            }
        }else if(source==right2){
            ListModel model=listview1.getModel();
            int size=model.getSize();
            if(size>0){
                // All items are copied before removeAllElements runs; clearing first would leave
                // nothing to copy.
                for(int i=0;i<size;i++){
                    listview2.addElement(model.getElementAt(i));
                }
                buttons.getComponentNumber(0).setEnabled(true);
                listview1.removeAllElements();
            }else{
                getToolkit().beep();
            }
        }else if(source==left1){
            Object obj=listview2.getSelectedValue();
            if(obj!=null){
                listview1.addElement(obj);
                listview2.removeElement(obj);
                if(listview2.getModel().getSize()==0){
                    buttons.getComponentNumber(0).setEnabled(false);
                }
            }else{
                getToolkit().beep();
            }
        }else if(source==left2){
            ListModel model=listview2.getModel();
            int size=model.getSize();
            if(size>0){
                for(int i=0;i<size;i++){
                    listview1.addElement(model.getElementAt(i));
                }
                // After this branch the right list is empty, so the import button is disabled.
                buttons.getComponentNumber(0).setEnabled(false);
                listview2.removeAllElements();
            }else{
                getToolkit().beep();
            }
        }else if(source==buttons){
            // A value other than 0 from buttons, or an empty right list, closes the dialog without
            // setting result, so the caller sees null.
            if(buttons.get()!=0 || listview2.length()<=0){
                listview1.removeAllElements();
                listview2.removeAllElements();
                setVisible(false);
                return;
            }
            // With an empty package name the dialog stays open and both lists keep their contents,
            // so the user can type a name and retry.
            if(packagename.getText().equals("")){
                ObviLix.showError(Jedi.getEditor(),GRS("Frame.Error1"));
                return;
            }
            ListModel model=listview2.getModel();
            int size=model.getSize();
            // The array keeps the right list's order, for example three moved types give a
            // three-element array in list order.
            result=new Object[size];
            for(int i=0;i<size;i++){
                result[i]=model.getElementAt(i);
            }
            // The lists are cleared on every close, so a reopened dialog shows only what the next
            // setFiles loads.
            listview1.removeAllElements();
            listview2.removeAllElements();
            setVisible(false);
        }else{
            // Only the components registered in the constructor should reach this method.
            GUISystem.err.println(getClass().getName()+
                                        ".actionPerformed(): internal error");
        }
    }

    /**
     * Glue above, between and below the two button pairs centers the single-item moves and the
     * move-all buttons vertically.
     */
    private Box createButtonBox(){
        Box b=Box.createVerticalBox();
        b.add(Box.createVerticalGlue());
        b.add(right1);
        b.add(new Strut());
        b.add(left1);
        b.add(Box.createVerticalGlue());
        b.add(right2);
        b.add(new Strut());
        b.add(left2);
        b.add(Box.createVerticalGlue());
        return b;
    }

    private Box createListview1(){
        Box b=Box.createVerticalBox();
        b.add(new Label(GRS("Frame.Label2")));
        b.add(listview1);
        return b;
    }
    private Box createListview2(){
        Box b=Box.createVerticalBox();
        b.add(new Label(GRS("Frame.Label3")));
        b.add(listview2);
        return b;
    }

    /**
     * Layout from left to right: source list, move buttons, target list.
     */
    private Box createListviewBox(){
        Box b=Box.createHorizontalBox();
        b.add(createListview1());
        b.add(new Strut());
        b.add(createButtonBox());
        b.add(new Strut());
        b.add(createListview2());
        return b;
    }

    private Box createPackageNameBox(){
        Box b=Box.createHorizontalBox();
        b.add(packagename);
        b.add(packageButton);
        return b;
    }

    /**
     * Returns the types chosen at the last import close, or null after a cancel or a fresh
     * setFiles.
     */
    public Object[] get(){
        return result;
    }
    public String getPackageName(){
        return packagename.getText();
    }

    /**
     * Resets the dialog and collects the classes of the given files
     * in a background thread.
     */
    public void setFiles(File [] files){
        // Everything is reset before the thread starts, so the thread's appends go into an empty
        // left list and its first file can set the package name.
        packagename.setText("");
        listview1.removeAllElements();
        listview2.removeAllElements();
        buttons.getComponentNumber(0).setEnabled(false);
        result=null;

        // Parsing runs in the background; the dialog may be shown while the left list is still
        // filling.
        new ImportDialogThread(files,this).start();
    }
}
