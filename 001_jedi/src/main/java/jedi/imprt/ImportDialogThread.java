/*
 * Background parser for the import dialog: it parses each chosen file as Java and adds its
 * classes, then its interfaces, to the dialog's left list. The first file's package name is
 * written into the dialog's package field, and each later file whose package differs from that
 * field's current text is reported and skipped. Any failure is reported per file and does not stop
 * the loop.
 */
package jedi.imprt;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

import jedi.Jedi;
import jedi.parser.ASTClassDeclaration;
import jedi.parser.ASTCompilationUnit;
import jedi.parser.ASTInterfaceDeclaration;
import jedi.parser.JavaParser;

import obvilix.ObviLix;

class ImportDialogThread extends Thread{
    File []      files;
    ImportDialog window;

    public ImportDialogThread(File [] files, ImportDialog window){
        super("Jedi Import Thread");
        this.files=files;
        this.window=window;
        // Lowest priority keeps parsing from competing with the user interface.
        setPriority(Thread.MIN_PRIORITY);
    }
    public void run(){
        // The dialog is marked busy for the whole loop and cleared after the last file.
        window.setBusy(true);

        for(int i=0;i<files.length;i++){
            File file=files[i];
            ASTCompilationUnit acu;

            try{
                try(FileInputStream in=new FileInputStream(file)){
                    JavaParser parser=new JavaParser(in);
                    acu=parser.CompilationUnit();
                }
                // The absolute path is stored on the parsed unit, so later steps can find the file
                // again.
                acu.setFilename(file.getAbsolutePath());
                if(i>0){
                    // This compares with the field's text at the time of the check, which the
                    // first file set.
                    if(!window.packagename.getText().equals(acu.getPackagename())){
                        ObviLix.showError(Jedi.getEditor(),
                                                  ImportDialog.GRS("Thread.Error1",file.getName()));
                        continue;
                    }
                }else{
                    window.packagename.setText(acu.getPackagename());
                }
                Vector vCl=acu.getClasses();
                Vector vIf=acu.getInterfaces();
                acu.getImports();

                /* Add the classes and interfaces to the left listbox */
                int j;
                for(j=0;j<vCl.size();j++){
                    ASTClassDeclaration acd=(ASTClassDeclaration)vCl.elementAt(j);
                    window.listview1.addElement(acd);
                }
                for(j=0;j<vIf.size();j++){
                    ASTInterfaceDeclaration aid=(ASTInterfaceDeclaration)vIf.elementAt(j);
                    window.listview1.addElement(aid);
                }
            }catch(Exception ex){
                ObviLix.showError(ImportDialog.GRS("Thread.Error2",file.getName(),
                                                    ex.getLocalizedMessage()));
            }catch(Error ex){
                ObviLix.showError(ImportDialog.GRS("Thread.Error3",file.getName(),
                                                    ex.getLocalizedMessage()));
            }
        }
        window.setBusy(false);
    }
}
