/*
 * Lets the user pick one or more .java files, shows the import dialog for them, and starts an
 * ImportTask under a progress tracker with the classes and package name chosen there. The
 * requester and dialog are each built on first use and reused by later runs.
 */
package jedi.imprt;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jedi.Jedi;

import obvilix.AbstractRequester;
import obvilix.FileFilter;
import obvilix.FileRequester;
import obvilix.ProgressTracker;

import swing.addon.Prefs;

public class Action_Import extends AbstractAction{
    ImportDialog       importDialog;
    FileRequester      fileRequester;

    public Action_Import(){
        super("jedi-import-project");
        putValue(SHORT_DESCRIPTION,ImportDialog.GRS("Action_Import.Description"));
    }

    public void actionPerformed(ActionEvent e){
        // Built once and kept in the field, so later imports reuse the same requester and its
        // settings.
        if(fileRequester==null){
            fileRequester=new FileRequester(ImportDialog.GRS("FileRequester.Title"));
            fileRequester.setMultiSelection(true);
            fileRequester.addChoosableFileFilter(
                new FileFilter.SuffixFileFilter(".java",ImportDialog.GRS("FileRequester.FilterDescription")),
                true);
            Prefs.add("Import.FileRequester",fileRequester);
        }

        // Any result other than OK ends the action before the dialog is created or touched.
        if(fileRequester.request(Jedi.getEditor())!=AbstractRequester.OK){
            return;
        }

        if(importDialog==null){
            importDialog=new ImportDialog(Jedi.getEditor());
            Prefs.add("Import.Dialog",importDialog);
        }

        // setFiles clears the dialog's earlier state, including its result, before the new files
        // are parsed.
        importDialog.setFiles(fileRequester.getFiles());
        importDialog.setVisible(true);

        Object [] classes=(Object [])importDialog.get();
        // Null means the dialog was closed without importing, so no task is started.
        if(classes==null) return;


        ProgressTracker tracker=new ProgressTracker(
            new ImportTask(classes,importDialog.getPackageName()));
        tracker.setTitle(ImportDialog.GRS("ProgressTacker.Title"));
        tracker.setMessage(ImportDialog.GRS("ProgressTacker.Message"));
        tracker.addCancelButton(true);
        tracker.start();
    }
}
