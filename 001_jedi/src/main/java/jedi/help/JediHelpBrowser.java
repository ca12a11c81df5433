/*
 * Shows HTML pages in a read-only JEditorPane inside its own window. setFilename and
 * setURL(String) turn their argument into a URL and pass it to setURL(URL), which loads the page
 * and shows the window. Clicked links come back through hyperlinkUpdate into that same setURL, so
 * browsing stays in this one pane. scrollToReference also finds fragments written as id
 * attributes, and GRS serves the strings of the help bundle.
 */
package jedi.help;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;

import obvilix.ObviLix;

import swing.addon.HelpBrowser;
import swing.addon.Prefs;

/**
 * The internal help browser: shows HTML pages in a window of its own and follows their links.
 */
public class JediHelpBrowser extends JFrame implements HelpBrowser, HyperlinkListener{
    /**
     * Loaded once when the class loads; a missing bundle makes class initialisation fail.
     */
    static final ResourceBundle resources=ResourceBundle.getBundle("jedi.help.resources.help");

    JEditorPane text=new JEditorPane(){
        /**
         * Also finds the id="..." that javadoc 9 and later writes where older pages have an A NAME.
         */
        public void scrollToReference(String ref){
            // The standard anchor search runs first. The id search below then runs anyway, and a
            // matching id scrolls again, so it wins over a named anchor.
            super.scrollToReference(ref);
            ElementIterator elements=new ElementIterator(getDocument());
            for(Element e=elements.next();e!=null;e=elements.next()){
                if(ref.equals(e.getAttributes().getAttribute(HTML.Attribute.ID))){
                    try{
                        Rectangle r=modelToView2D(e.getStartOffset()).getBounds();
                        // Stretching the box to the viewport height makes scrollRectToVisible
                        // bring the element to the top of the view rather than just to its lower
                        // edge.
                        r.height=getVisibleRect().height;
                        scrollRectToVisible(r);
                    }catch(BadLocationException ex){
                    }
                    // Only the first element with that id is used.
                    return;
                }
            }
        }
    };

    public JediHelpBrowser(){
        super(GRS("JediHelpBrowser.Title"));
        text.setEditable(false);
        text.setContentType("text/html");
        text.addHyperlinkListener(this);

        JScrollPane scroller=new JScrollPane(text);
        scroller.setPreferredSize(new Dimension(600,500));
        setContentPane(scroller);
        pack();
        Prefs.add("JediHelpBrowser",this);
    }

    /**
     * Reads a string of the help bundle; a missing key gives "MISSING RESOURCE: key".
     */
    public static String GRS(String key){
        try{
            return resources.getString(key);
        }catch(MissingResourceException e){
            // The missing key is reported on standard error rather than in a dialog.
            System.err.println(e.getLocalizedMessage()+": '"+key+"'");
            return "MISSING RESOURCE: "+key;
        }
    }

    /**
     * A clicked link opens its page in this browser.
     */
    public void hyperlinkUpdate(HyperlinkEvent e){
        // Hover events (ENTERED, EXITED) are ignored, as is a link whose URL could not be formed.
        if(e.getEventType()==HyperlinkEvent.EventType.ACTIVATED && e.getURL()!=null){
            setURL(e.getURL());
        }
    }

    public void setFilename(String filename){
        try{
            setURL(new File(filename).toURI().toURL());
        }catch(IOException e){
            ObviLix.showException(e);
        }
    }

    public void setText(String html){
        // A page loaded earlier through setPage may have left another content type, so HTML is set
        // again.
        text.setContentType("text/html");
        text.setText(html);
        setVisible(true);
    }

    public void setURL(String url){
        try{
            setURL(new URL(url));
        }catch(IOException e){
            ObviLix.showException(e);
        }
    }

    public void setURL(URL url){
        try{
            text.setPage(url);
        }catch(IOException e){
            ObviLix.showException(e);
        }
        // The window is shown even when loading failed, still holding its previous page.
        setVisible(true);
    }
}
