/*
 * Reformats the body of the editor's current method: the plain text is split into lines and fed
 * one at a time to a JSFormatter with bracket breaking enabled, and the emitted lines are
 * collected and written back into the method. The remaining members return fixed plugin details or
 * do nothing.
 */
package jedi.plugins.prettysource;

import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JComponent;

import jedi.Jedi;
import jedi.JediPlugin;
import jedi.ds.Method;

import jstyle.JSFormatter;

import swing.addon.Prefs;

public class PrettySource
    implements JediPlugin
{
    private String installationPath;

    public void editPrefs() {
    }

    public void execute() {
        Method m = Jedi.getEditor().getCurrentMethod();
        // Without a current method the editor only beeps and the text is left unchanged.
        if (m == null) {
            Jedi.getEditor()
                .getToolkit().beep();
            return;
        }

        JSFormatter fmt = new JSFormatter();
        fmt.setBracketBreak( true );
        fmt.init();
        StringBuffer sb = new StringBuffer(1000);
        // StringTokenizer returns no empty tokens, so blank lines in the body never reach the
        // formatter and are absent from the result.
        StringTokenizer st = new StringTokenizer
            (m.getBodyAsPlainText(), "\n");
        while (st.hasMoreTokens()) {
            fmt.formatLine(st.nextToken());
            // One input line may give zero or more formatted lines, so the queue is drained after
            // each input line.
            while (fmt.hasMoreFormattedLines()) {
                sb.append( fmt.nextFormattedLine() );
                sb.append("\n");
            }
        }
        
        // flush the lines the formatter still holds back
        fmt.summerize();
        while (fmt.hasMoreFormattedLines()) {
            sb.append
                (fmt.nextFormattedLine());
            sb.append("\n");
        }
        
        // Every appended line ends with a newline, so the new method text always ends with one.
        m.setText( sb.toString() );
    }

    public String getAuthor() {
        return "Jane Doe (jdoe@mail.example)";
    }

    public JComponent getComponent() {
        return null;
    }

    public String getDescription() {
        return "Makes the source of the actual method look pretty.";
    }

    public String getDocumentation() {
        return null;
    }

    public Icon getIcon() {
        return Prefs.getIcon("insert-special-char");
    }

    public Object getPrefs() {
        return null;
    }

    public int getRevision() {
        return 5;
    }

    public int getVersion() {
        return 2;
    }

    public boolean hasPreferencesFrame() {
        return false;
    }

    /**
     * Run on its own, it only prints a notice and exits with status 0.
     */
    public static void main(String[] args) {
        new PrettySource();
        System.out.println("No main method for this plugin.");
        System.exit(0);
    }

    public void setInstallationPath(String path) {
        installationPath = path;
    }

    public void setPrefs(Object o) {
    }
}
