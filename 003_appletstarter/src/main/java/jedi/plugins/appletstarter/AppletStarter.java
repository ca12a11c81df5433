/*
 * Launches an applet from the editor's current project through an external applet viewer program.
 * The plugin keeps one Hashtable of preferences. It holds the viewer path under a fixed key, and
 * under each fully qualified class name it holds the HTML tags last used for that class; the host
 * reads and replaces this table through getPrefs and setPrefs. execute finds the first project
 * class whose declared superclass is Applet, fills the execute frame with stored or default tags,
 * and on confirmation stores the tags and calls runApplet. runApplet writes the tags to an HTML
 * file, starts the viewer on a background thread and copies its output and error streams to
 * standard output.
 */
package jedi.plugins.appletstarter;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;

import jedi.Jedi;
import jedi.JediPlugin;
import jedi.ds.Project;

import obvilix.ObviLix;

import swing.addon.FileString;
import swing.addon.Frame;
import swing.addon.GUISystem;
import swing.addon.NButtons;
import swing.addon.OkCancelButtons;
import swing.addon.Prefs;
import swing.addon.Separator;
import swing.addon.Strut;
import swing.addon.TextArea;
import swing.addon.YFramePanel;

public class AppletStarter implements JediPlugin {
    /**
     * Keys for the non-class entries in prefs; class names are used as keys in the same table.
     */
    protected static final String APPLETVIEWER = "Appletviewer",
                                  INSTALLATION_PATH = "InstallationPath",
                                  DEFAULT_HTML_FILE = "DefaultHTMLFile";

    /**
     * Dialog that shows the chosen class in its separator and lets the user edit the HTML tags
     * before starting it. setClass must run before Start is pressed, because actionPerformed reads
     * toRun.
     */
    public static class ExecuteFrame extends Frame implements ActionListener {
        private AppletStarter plugin;
        
        OkCancelButtons buttons;
        Separator       separator;
        TextArea        htmlTags;
        /**
         * Class currently shown; set only by setClass and read when Start is pressed.
         */
        jedi.ds.Class   toRun;
        
        public ExecuteFrame(AppletStarter plugin) {
            super("Jedi: AppletStarter");
            
            this.plugin = plugin;
            buttons   = new OkCancelButtons("Start Applet", "Cancel");
            separator = new Separator("");
            htmlTags  = new TextArea();
            
            buttons.addActionListener(this);            
            Container cp = new YFramePanel();
            cp.add(separator); cp.add(htmlTags); cp.add(new Strut());
            cp.add(buttons);
            
            setContentPane(cp);
            pack();
            Prefs.add("Plugin.AppletStarter.ExecuteFrame", this);
        }
        
        public void actionPerformed(ActionEvent evt) {
            // The case numbers follow the order of the labels given to OkCancelButtons in the
            // constructor.
            switch (buttons.get()) {
            case 0: // Start Applet
                // Tags are stored first because runApplet reads them back from prefs by class name
                // instead of taking them as an argument.
                plugin.setHTMLTagsFor(toRun.getFullName(), htmlTags.getText());
                plugin.runApplet(toRun.getFullName());
                setVisible(false);
                break;
            case 1: // Cancel
                setVisible(false);
                break;
            default:
                GUISystem.err.println("AppletStarter.PrefsFrame.actionPerformed(): internal error");
                setVisible(false);
            }
        }
        
        public void setClass(jedi.ds.Class c) {
            if (c == null) {
                GUISystem.err.println(getClass().getName() + ".setClass(): argument was null");
                return;
            }
            
            toRun = c;
            String name = c.getFullName();
            separator.set(name);

            // getHTMLTagsFor returns an empty string rather than null for an unknown class, so a
            // first run gets default tags. For example, class a.b.MyApplet gets
            // CODE="a.b.MyApplet.class" with WIDTH 500 and HEIGHT 400.
            String tags = plugin.getHTMLTagsFor(name);
            if (tags.equals("")) {
                tags = "<APPLET CODE=\"" + name + ".class\"\n\tWIDTH=500\n\tHEIGHT=400>\n</APPLET>";
            }
            htmlTags.setText(tags);
        }
    }

    /**
     * Thread that copies one process stream to standard output a character at a time until end of
     * stream; an IOException simply ends the copy.
     */
    static final class OutputFetcher extends Thread {
        private AppletStarter plugin;
        
        BufferedReader stream;
        
        public OutputFetcher(AppletStarter plugin, BufferedReader stream) {
            super("AppletStarter Output Fetcher");
            
            this.plugin = plugin;
            // MIN_PRIORITY is 1, so this thread runs at priority 4, just below the normal priority
            // of 5.
            setPriority(MIN_PRIORITY + 3);
            this.stream = stream;
        }
        
        public void run() {
            try {
                int read;
                while ((read = stream.read()) != -1) {
                    System.out.print((char)read);
                }
            } catch(IOException e) {}
        }
    }
    
    /**
     * Dialog for choosing the viewer executable; the file field is seeded from the stored path
     * when the frame is first built.
     */
    public static class PrefsFrame extends Frame implements ActionListener {
        private AppletStarter plugin;
        
        FileString      appletviewer;
        OkCancelButtons buttons;
        
        public PrefsFrame(AppletStarter plugin) {
            super("Jedi: Prefs for AppletStarter");
            
            this.plugin = plugin;
            appletviewer = new FileString(plugin.getAppletviewer());
            buttons      = new OkCancelButtons();
            
            buttons.addActionListener(this);
            Container cp = new YFramePanel();
            cp.add(new Separator("Please select the appletviewer"));
            cp.add(appletviewer);
            cp.add(Box.createVerticalGlue());
            cp.add(buttons);
            
            setContentPane(cp);
            pack();
            Prefs.add("Plugin.AppletStarter.PrefsFrame", this);
        }
        
        public void actionPerformed(ActionEvent evt) {
            switch (buttons.get()) {
            case 0: // OK
                // Only OK writes the chosen file back into prefs.
                plugin.setAppletviewer(appletviewer.getFile().toString());
                setVisible(false);
                break;
            case 1: // Cancel
                // Resets the field to the stored path, so a discarded edit does not reappear the
                // next time the frame is shown.
                appletviewer.setFile(plugin.getAppletviewer());
                setVisible(false);
                break;
            default:
                GUISystem.err.println("AppletStarter.PrefsFrame.actionPerformed(): internal error");
                setVisible(false);
            }
        }
    }
    
    /**
     * Values are strings; keys are the constants above or fully qualified class names.
     */
    private Hashtable prefs = new Hashtable();
    
    private PrefsFrame   prefsFrame;
    private ExecuteFrame executeFrame;
    
    private static File saveDirectory = null;
    
    static {
        // Directory tmp under the Jedi home directory, created once when the class loads;
        // runApplet writes its HTML file here.
        saveDirectory = new File(Jedi.getHomeDirectory(), "tmp");
        saveDirectory.mkdirs();
    }
    
    public void editPrefs() {
        // Frames are built on first use and then reused, so their fields keep their state between
        // showings.
        if (prefsFrame == null) prefsFrame = new PrefsFrame(this);
        prefsFrame.setVisible(true);
    }
    
    public void execute() {
        if (executeFrame == null) executeFrame = new ExecuteFrame(this);
        
        jedi.ds.Class c = findSubClassOfAppletIn(Jedi.getEditor().getProject());
        
        if (c != null) {
            executeFrame.setClass(c);
            executeFrame.setVisible(true);
        } else {
            ObviLix.showError(Jedi.getEditor(), "None of your classes is a subclass of java.applet.Applet!");
        }
    }
    
    /**
     * Returns the first class, in the collection's enumeration order, whose extends clause reads
     * exactly Applet or java.applet.Applet. A class that extends another project applet does not
     * match.
     */
    private jedi.ds.Class findSubClassOfAppletIn(jedi.ds.Package p) {
        jedi.ds.Class c;
        String extend;
        
        Enumeration en = p.getClasses().elements();
        for (; en.hasMoreElements(); ) {
            c = (jedi.ds.Class)en.nextElement();
            extend = c.getExtends();
            if (extend.equals("Applet")) return c;
            if (extend.equals("java.applet.Applet")) return c;
        }
        return null;
    }
    
    /**
     * Tries the packages in array order and stops at the first match, so only one applet is ever
     * offered.
     */
    private jedi.ds.Class findSubClassOfAppletIn(Project p) {
        jedi.ds.Class c;
        
        jedi.ds.Package[] packages = p.getPackages();
        for (int i = 0; i < packages.length; i++) {
            c = findSubClassOfAppletIn(packages[i]);
            if (c != null) return c;
        }        
        return null;
    }
    
    public String getAppletviewer() {
        String r = (String)prefs.get(APPLETVIEWER);
        // Never returns null; an unset viewer path yields an empty string.
        if (r == null) r = "";
        return r;
    }
        
    public String getAuthor() {
        return "Alex Sample";
    }
    
    public JComponent getComponent() {
        return null;
    }
        
    public String getDescription() {
        return "Starts an applet.";
    }
    
    public String getDocumentation() {
        return null;
    }
    
    public String getHTMLTagsFor(String className) {
        String r = (String)prefs.get(className);
        if (r == null) r = "";
        return r;
    }
    
    public Icon getIcon() {
        return Prefs.getIcon("select-all");
    }
    
    public Object getPrefs() {
        // Returns the live table rather than a copy, so changes the host makes act on this plugin
        // directly.
        return prefs;
    }
    
    public int getRevision() {
        return 5;
    }
        
    public int getVersion() {
        return 2;
    }
    
    public boolean hasPreferencesFrame() {
        return true;
    }

    public static void main(String[] args) {
        new AppletStarter();
        System.out.println("No main method for this plugin.");
        System.exit(0);
    }
    
    public void runApplet(String className) {
        try {
            String tags = getHTMLTagsFor(className);
            // Every run overwrites the same file; for example, a home directory of /h gives
            // /h/tmp/AppletStarter.html.
            String fn   = saveDirectory + File.separator + "AppletStarter.html";
            // The compiled project classes come first, followed by the project's own classpath,
            // joined by the platform path separator (':' on Unix, ';' on Windows).
            String cp   = Project.compileDir.getAbsolutePath() + File.pathSeparatorChar
                        + Jedi.getEditor().getProject().getClasspath();
            BufferedWriter writer =  new BufferedWriter(new FileWriter(fn));
            // The file is written and closed on the calling thread before the viewer starts, so
            // the viewer always reads the complete tags.
            writer.write(tags); writer.close();

            // Passed as an argument array, so the viewer path and HTML file name reach the process
            // without shell word splitting; the viewer hands each -J argument to its Java VM.
            final String[] args = {getAppletviewer(), "-J-classpath", "-J" + cp, fn};
            // Starting the viewer and waiting for it happen on a separate thread, so the editor
            // stays responsive while the applet runs.
            new Thread() {
                public void run() {
                    try {
                        Process process = Runtime.getRuntime().exec(args);
                        System.out.println("----- OUTPUT OF APPLET -----");
                        // Both stdout and stderr are drained at the same time; if only one were
                        // read, the other pipe could fill up and stall the viewer.
                        OutputFetcher fetcher = new OutputFetcher(AppletStarter.this,
                                                new BufferedReader(new InputStreamReader(process.getInputStream())));
                        fetcher.start();
                        fetcher = new OutputFetcher(AppletStarter.this,
                                          new BufferedReader(new InputStreamReader(process.getErrorStream())));
                        fetcher.start();
                                                
                        // Blocks this helper thread until the viewer exits. A nonzero exit code is
                        // reported to the user, and failures from exec land in the catch below.
                        process.waitFor();
                        if (process.exitValue() != 0) {
                            ObviLix.showError(Jedi.getEditor(), "Process exited with return value: " + process.exitValue());
                        }
                    } catch(Exception e) {
                        ObviLix.showException(Jedi.getEditor(), e);
                    }
                }
            }.start();
        } catch(IOException e) {
            ObviLix.showException(Jedi.getEditor(), e);
        }        
    }
    
    public void setAppletviewer(String f) {
        // Hashtable rejects null values, so null is stored as an empty string.
        if (f == null) f = "";
        prefs.put(APPLETVIEWER, f);
    }
    
    public void setHTMLTagsFor(String className, String htmlTags) {
        // A null key or value would make Hashtable.put throw, so such calls are ignored.
        if (className == null) return;
        if (htmlTags == null)  return;
        prefs.put(className, htmlTags);
    }
    
    public void setInstallationPath(String f) {
        prefs.put(INSTALLATION_PATH, f);
    }

    public void setPrefs(Object p) {
        // Replaces the whole table; the argument must be a Hashtable, such as one returned by
        // getPrefs, or the cast throws.
        prefs = (Hashtable)p;
    }
}
