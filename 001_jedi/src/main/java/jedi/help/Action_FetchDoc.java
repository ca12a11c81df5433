package jedi.help;

import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import jedi.Jedi;
import jedi.fetchdoc.FetchDoc;
import jedi.prefs.JediPrefs;

import obvilix.ObviLix;

import swing.addon.Prefs;
import swing.addon.TextEditor;
import swing.addon.ToolBarButton;
import swing.addon.util.StringArray;

/**
 * Shows the API documentation of the class or method name at the method editor's caret, looked up
 * in the index that the documentation directories preference builds. Asked again for the same
 * name, it shows the next page with that name.
 */
public class Action_FetchDoc extends AbstractAction{
    FetchDoc fetchDoc;

    public Action_FetchDoc(){
        super("jedi-show-api-help");
        putValue(SHORT_DESCRIPTION,JediHelpBrowser.GRS("Action_FetchDoc.Description"));

        fetchDoc=new FetchDoc(Jedi.getSaveDirectory()+File.separator+"fetchdoc_index"){
            protected void error(int code, String name){
                if(code==NO_HITS_ERROR) ObviLix.showError(Jedi.getEditor(),MessageFormat.format(JediHelpBrowser.GRS("Action_FetchDoc.Error1"),new Object[]{name}));
                else if(code==NO_MORE_HITS) ObviLix.showError(Jedi.getEditor(),MessageFormat.format(JediHelpBrowser.GRS("Action_FetchDoc.Error2"),new Object[]{name}));
            }
        };
    }

    public void actionPerformed(ActionEvent e){
        if(StringArray.parseFromString(JediPrefs.getProperty("DocumentationDirectories")).length==0){
            ObviLix.showError(Jedi.getEditor(),JediHelpBrowser.GRS("Action_FetchDoc.Error3"));
            return;
        }

        // the Java name around the caret
        TextEditor editor=Jedi.getEditor().getEditor();
        String text=editor.getText();
        int begin=editor.getCaretPosition(), end=begin;
        while(begin>0 && Character.isJavaIdentifierPart(text.charAt(begin-1))) begin--;
        while(end<text.length() && Character.isJavaIdentifierPart(text.charAt(end))) end++;

        String url=fetchDoc.fetch(text.substring(begin,end));
        if(url!=null) JediPrefs.getHelpBrowser().setURL(url);
    }

    /**
     * A new button for an editor's toolbar, which the toolbar joins to this action; each toolbar gets its own.
     */
    public JComponent getButton(){
        ToolBarButton button=new ToolBarButton(Prefs.getIcon("help"));
        button.setToolTipText((String)getValue(SHORT_DESCRIPTION));
        return button;
    }
}
