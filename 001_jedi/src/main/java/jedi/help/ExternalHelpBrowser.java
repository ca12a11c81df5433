package jedi.help;

import java.io.File;
import java.net.URL;
import java.text.MessageFormat;

import jedi.Jedi;

import obvilix.ObviLix;

import swing.addon.HelpBrowser;
import swing.addon.util.FileAccess;

/**
 * Open a HTML document in an external web browser.
 */
public class ExternalHelpBrowser implements HelpBrowser{
    String cmd, args;

    /**
     * @param cmd  the external HTML browser launcher
     * @param args  the arguments to be passed to the browser
     */
    public ExternalHelpBrowser(String cmd, String args){
        this.cmd=cmd;
        this.args=args;
    }
    /**
     *  Send a filename to the browser to be displayed.<br>
     *  The filename will be sent as a file URL.
     */
    public void setFilename(String filename){
        setURL("file://"+filename);
    }

    /**
     * Send a text string to the browser to be displayed.<br>
     * The text will be saved in a temporary file.
     */
    public void setText(String text){
        // The same file name is used on every call, so each text overwrites the previous one.
        String tmpfile=Jedi.getTmpDirectory()+File.separator+
            "ExternalHelpBrowser_tmp.html";

        try(FileAccess fo=new FileAccess(tmpfile,2)){
            fo.writeLine(text);
        }catch(Exception e){
            ObviLix.showException(e);
        }
        setFilename(tmpfile);
    }

    /**
     * Send a URL to the browser for display.
     */
    public void setURL(URL url){
        setURL(url.toString());
    }
    /**
     * Send a String URL to the browser for display.
     */
    public void setURL(String url){
        String [] cmdline;
        // The args pattern takes the URL as {0}; single quotes in args are MessageFormat quoting,
        // not literal characters.
        String tmp=MessageFormat.format(args, new String[]{url});

        try{
            // The formatted args go in as one argument, so spaces inside it are not split into
            // separate arguments.
            cmdline = new String[2];
            cmdline[0]=cmd;
            cmdline[1]=tmp;
            Runtime.getRuntime().exec(cmdline);
        }catch(Exception e){
            ObviLix.showException(e);
        }
    }

    /**
     * Any call, with true or false, only shows an error message.
     */
    public void setVisible(boolean visible){
        ObviLix.showError(JediHelpBrowser.GRS("ExternalHelpBrowser.Error1"));
    }

}
