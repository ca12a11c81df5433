/*
 * Runs a compiled project class in a separate Java VM and shows the VM's settings as a four-row
 * form. setValues copies the project's stored options, arguments and language index into the form,
 * and changeValues writes them back. runProgram reads the project properties rather than the
 * widgets, so a change made in the form only takes effect after changeValues. runProgram joins the
 * quoted VM path, locale flags, classpath, options, main class and arguments into one string,
 * splits it with toCommandArray and starts the process. Two reader threads copy its standard
 * output to System.out and sort its error output between System.out and the exception frame, while
 * abortProgram may destroy the process from another thread.
 */
package jedi.compiler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import jedi.Jedi;
import jedi.ds.Method;
import jedi.ds.Project;

import obvilix.ObviLix;

import swing.addon.ComboBox;
import swing.addon.FileString;
import swing.addon.Label;
import swing.addon.Panel;
import swing.addon.Prefs;
import swing.addon.TextField;
import swing.addon.util.FileUtils;

class Java11Runtime extends Panel implements JavaRuntime {
    FileString vm          = new FileString("/usr/bin/java");
    TextField  options     = new TextField("");
    TextField  arguments   = new TextField("");
    /**
     * The selected index is what gets stored, and runProgram later uses it as an index into
     * getSupportedLocales, so the display-name list and the locale list are treated as parallel
     * arrays.
     */
    ComboBox   language    = new ComboBox(jedi.ds.Package.getSupportedLocalesAsDisplayNames());
    /**
     * Set only while runProgram waits for the child; it is cleared after a normal exit, so
     * abortProgram then does nothing.
     */
    Process    runProcess;

    /**
     * Reads the child's error stream one character at a time and assembles lines. Stack traces go
     * to the exception frame, and everything else is echoed to System.out.
     */
    static final class ErrorFetcher extends java.lang.Thread {
        BufferedReader   stream;
        ExceptionFrame   exceptionFrame;

        public ErrorFetcher(BufferedReader stream, ExceptionFrame exceptionframe) {
            super("Jedi Error Fetcher");
            this.setPriority(MIN_PRIORITY);
            this.stream         = stream;
            this.exceptionFrame = exceptionframe;
        }

        public void run() {
            int     input;
            String  line         = "";
            // previousline holds the last complete line, because a stack trace is only recognised
            // when its first tab-prefixed "at" line arrives, after its header has already been
            // handled.
            String  previousline = null;

            try {
                while ( (input = stream.read()) != -1) {
                    char c = (char) input;

                    // A line is classified only when its newline arrives, and it is judged
                    // together with the line before it. Example: "java.lang.RuntimeException:
                    // boom" is printed first. Then "\tat A.main(A.java:5)" makes it the exception
                    // header and adds the frame. A further "\tat B.run(B.java:9)" falls to the
                    // third branch and is added as another frame.
                    if (c == '\n') {
                        // Search for lines of the format:        at a.b.c.d.E.(E.java:21)
                        if (line.startsWith("\tat") && previousline != null &&
                            (((previousline.indexOf("Exception:") != -1) || (previousline.indexOf("Error:") != -1)))) {
                            exceptionFrame.addException(previousline);
                            exceptionFrame.addAtLine(line);
                        }
                        else if (line.startsWith("\tat") && previousline != null &&
                                 (((previousline.indexOf("Exception") != -1) || (previousline.indexOf("Error") != -1)))) {
                            exceptionFrame.addException(previousline);
                            exceptionFrame.addAtLine(line);
                        }
                        else if (line.startsWith("\tat") && previousline != null && previousline.startsWith("\tat")) {
                            exceptionFrame.addAtLine(line);
                        }
                        else {
                            // A header line reaches this branch before its first frame is seen, so
                            // it appears in the console as well as in the exception frame.
                            System.out.println(line);
                        }

                        previousline = line;
                        line         = "";
                    }
                    else {
                        line += c;
                    }
                }
                // The last line may end without a newline.
                if (line.length() > 0) System.out.println(line);
            }
            catch (IOException e) {}
        }
    }

    /**
     * Copies the child's standard output to System.out character by character, after a localized
     * heading, with no line assembly.
     */
    static final class OutputFetcher extends java.lang.Thread {
        BufferedReader   stream;

        public OutputFetcher(BufferedReader stream) {
            super("Jedi Output Fetcher");
            // Priority 4 sits just below Thread.NORM_PRIORITY and above the error reader's
            // MIN_PRIORITY.
            this.setPriority(4);
            this.stream = stream;
        }

        public void run() {
            int      input;

            System.out.println(CompilerFrame.GRS("RunThread.Output"));

            try {
                while ( (input = stream.read()) != -1) {
                    System.out.print( (char) input);
                }
            }
            catch (IOException e) {}
        }
    }

    public Java11Runtime() {
        // *********************************
        //   name      type        purpose
        // *********************************
        //   vm        FileString  Virtual Machine
        //   options   TextField   Java-Optionen
        //   arguments TextField   java-Argumente

        super(new GridBagLayout());

        // Each of the four rows puts a label in column 0 with weightx 0 and its widget in column 1
        // with weightx 1, so all extra width goes to the widgets. The one constraints object is
        // reused, and every field is reset for each row.
        GridBagConstraints       constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(Prefs.getObjectSpace(), Prefs.getObjectSpace(), Prefs.getObjectSpace(), Prefs.getObjectSpace());

        constraints.gridx      = 0;
        constraints.gridy      = 0;
        constraints.gridwidth  = 1;
        constraints.gridheight = 1;
        constraints.weightx    = 0.0;
        constraints.weighty    = 0.0;
        add(new Label(CompilerFrame.GRS("Java11Runtime.Label1"), Label.LEFT), constraints);

        constraints.gridx      = 1;
        constraints.gridy      = 0;
        constraints.gridwidth  = 1;
        constraints.gridheight = 1;
        constraints.weightx    = 1.0;
        constraints.weighty    = 0.0;
        add(vm, constraints);

        constraints.gridx      = 0;
        constraints.gridy      = 1;
        constraints.gridwidth  = 1;
        constraints.gridheight = 1;
        constraints.weightx    = 0.0;
        constraints.weighty    = 0.0;
        add(new Label(CompilerFrame.GRS("Java11Runtime.Label4"), Label.LEFT), constraints);

        constraints.gridx      = 1;
        constraints.gridy      = 1;
        constraints.gridwidth  = 1;
        constraints.gridheight = 1;
        constraints.weightx    = 1.0;
        constraints.weighty    = 0.0;
        add(language, constraints);

        constraints.gridx      = 0;
        constraints.gridy      = 2;
        constraints.gridwidth  = 1;
        constraints.gridheight = 1;
        constraints.weightx    = 0.0;
        constraints.weighty    = 0.0;
        add(new Label(CompilerFrame.GRS("Java11Runtime.Label2"), Label.LEFT), constraints);

        constraints.gridx      = 1;
        constraints.gridy      = 2;
        constraints.gridwidth  = 1;
        constraints.gridheight = 1;
        constraints.weightx    = 1.0;
        constraints.weighty    = 0.0;
        add(options, constraints);

        constraints.gridx      = 0;
        constraints.gridy      = 3;
        constraints.gridwidth  = 1;
        constraints.gridheight = 1;
        constraints.weightx    = 0.0;
        constraints.weighty    = 0.0;
        add(new Label(CompilerFrame.GRS("Java11Runtime.Label3"), Label.LEFT), constraints);

        constraints.gridx      = 1;
        constraints.gridy      = 3;
        constraints.gridwidth  = 1;
        constraints.gridheight = 1;
        constraints.weightx    = 1.0;
        constraints.weighty    = 0.0;
        add(arguments, constraints);

        // Preferences
        Prefs.add("Java11Runtime.VM", vm);
    }

    public void abortProgram() {
        // Read once, as runProgram may clear the field at any moment.
        Process process = runProcess;
        if (process != null) {
            // Destroying the process lets the waitFor in runProgram return.
            process.destroy();
        }
    }

    /**
     * The language is stored as the combo index in decimal, which setValues and runProgram parse
     * back with Integer.parseInt.
     */
    public void changeValues() {
        Project  project      = Jedi.getEditor().getProject();

        project.putProperty("Java11Runtime.Options",   options.getText());
        project.putProperty("Java11Runtime.Arguments", arguments.getText());
        project.putProperty("Java11Runtime.Language",  String.valueOf(language.getSelectedIndex()));
    }

    public String getArguments() {
        return arguments.getText();
    }

    public String getBinary() {
        return vm.getText();
    }

    /**
     * The runtime has no classpath list of its own; it reuses that of compiler 0 in the compiler
     * preferences frame.
     */
    public String getClasspath() {
        return Jedi.getCompilerPrefsFrame().getCompiler(0).getClasspath();
    }

    public String getName() {
        return CompilerFrame.GRS("Java11Runtime.Name");
    }

    public Panel getOptionPanel() {
        return this;
    }

    public String getOptions() {
        return options.getText();
    }

    public String getShortDescription() {
        return CompilerFrame.GRS("Java11Runtime.Short");
    }

    /**
     * Turns a locale name into VM system-property flags, each with a leading space so the result
     * can be appended directly. Example: "de_AT" gives " -Duser.language=de -Duser.region=AT", and
     * "de" gives " -Duser.language=de". Only the first two tokens are used, so any third part is
     * dropped.
     */
    static String makeLanguageArgument(String language) {
        // there are two formats of a language:
        // 0: de       Mind this: language only
        // 1: de_AT    Mind this: language+country
        if (language.indexOf("_") != -1) {
            StringTokenizer stringTokenizer = new StringTokenizer(language, "_");

            return " -Duser.language=" + stringTokenizer.nextToken() + " -Duser.region=" + stringTokenizer.nextToken();
        }
        else {
            return " -Duser.language=" + language;
        }
    }

    /**
     * Returns 0 without starting anything when the VM path does not exist, -1 when starting or
     * waiting fails, and otherwise the child's exit value; the call blocks until the child ends.
     * The three project properties must be set, as setValues does: a missing Language property
     * throws at equals, and missing options or arguments would be appended as the text null.
     */
    public int runProgram(Method method, ExceptionFrame exceptionFrame) {
        if (!FileUtils.doesExist(vm.getText())) {
            ObviLix.showError(CompilerFrame.GRS("Java11Runtime.Error1", vm.getText()));
            return 0;
        }

        Project              project       = Jedi.getEditor().getProject();
        String               options       = project.getProperty("Java11Runtime.Options");
        String               arguments     = project.getProperty("Java11Runtime.Arguments");
        String               language      = project.getProperty("Java11Runtime.Language");
        int                  retval        = -1;
        StringBuffer         buffer        = new StringBuffer(2000);

        // The paths are quoted, so toCommandArray keeps a path with spaces in one argument.
        buffer.append('"').append(vm.getText()).append('"');
        // The quotes around the home directory are removed by toCommandArray, leaving a single
        // -Djedi.directory=... argument.
        buffer.append(" -Djedi.runfrom=1 -Djedi.directory=\"" + Jedi.getHomeDirectory() + '"');

        // Index 0 adds no locale flags; any other index picks an entry of getSupportedLocales.
        if ( ! language.equals("0")) {
            buffer.append(makeLanguageArgument(jedi.ds.Package.getSupportedLocales()[Integer.parseInt(language)]));
        }

        // The compile directory comes first, so freshly compiled project classes are found before
        // anything on the compiler's classpath. The whole list is quoted as one argument.
        buffer.append(" -classpath \"");
        buffer.append(Project.compileDir.getAbsolutePath());
        buffer.append(File.pathSeparatorChar);
        buffer.append(Jedi.getCompilerPrefsFrame().getCompiler(0).getClasspath());
        buffer.append('"');
        // Options and arguments are not quoted, so toCommandArray splits them at spaces unless
        // they contain their own quotes. An empty value adds only a space, which toCommandArray
        // skips.
        buffer.append(" " + options);
        // The class started is the method's getParent, given by its full name.
        buffer.append(" " + method.getParent().getFullName());
        buffer.append(" " + arguments);

        try {
            runProcess = Runtime.getRuntime().exec(toCommandArray(buffer));

            // Both streams are drained on their own threads while this thread waits, so the child
            // does not stall on a full output pipe.
            new OutputFetcher(new BufferedReader(new InputStreamReader(runProcess.getInputStream()))).start();

            new ErrorFetcher(new BufferedReader(new InputStreamReader(runProcess.getErrorStream())), exceptionFrame).start();

            runProcess.waitFor();
            retval     = runProcess.exitValue();
            // Cleared so that a later abortProgram has nothing to destroy.
            runProcess = null;
        }
        catch (Exception exception) {
            // Any failure, including an interrupted wait, is shown in a dialog, and the method
            // returns -1.
            ObviLix.showException(exception);
        }

        return retval;
    }

    /**
     * For each of the three keys, a stored value is loaded into its widget. A missing value is
     * filled from the widget's current value, or from index 0 for the language, so runProgram
     * later finds every key set.
     */
    public void setValues() {
        Project  project    = Jedi.getEditor().getProject();
        String   _property;

        _property = project.getProperty("Java11Runtime.Options");
        if (_property != null) {
            options.setText(_property);
        }
        else {
            project.putProperty("Java11Runtime.Options", options.getText());
        }

        _property = project.getProperty("Java11Runtime.Arguments");
        if (_property != null) {
            arguments.setText(_property);
        }
        else {
            project.putProperty("Java11Runtime.Arguments", arguments.getText());
        }

        _property = project.getProperty("Java11Runtime.Language");
        if (_property != null) {
            language.setSelectedIndex(Integer.parseInt(_property));
        }
        else {
            project.putProperty("Java11Runtime.Language", "0");
        }
    }

    /**
     * Splits a command line at spaces outside double quotes and drops the quote characters
     * themselves. There is no escape, so a literal quote in a path toggles quoting. Example:
     * "\"/opt/my jdk/java\" -Da=\"x y\" Main" gives "/opt/my jdk/java", "-Da=x y" and "Main".
     */
    static String[] toCommandArray(StringBuffer buffer) {
        boolean            instring = false;
        char               previous = 0;
        char               c;
        String             s        = "";
        Vector             temp     = new Vector(10, 10);
        String []          retval;

        for (int i = 0; i < buffer.length(); i++) {
            c = buffer.charAt(i);

            if (c == '"') {
                instring = instring ? false : true;
            }
            else if (instring == false) {
                // A run of spaces yields one split, since a space after a space adds nothing. A
                // leading space still adds one empty element, because previous starts as 0.
                if (c == ' ') {
                    if (previous != c) {
                        temp.addElement(s);
                        s = new String("");
                    }
                }
                else {
                    s += c;
                }
            }
            else {
                s += c;
            }

            previous = c;
        }

        // Add last string.
        if (s.equals("") == false) {
            // The final token has no space after it, so it is added here; an empty one, as after a
            // trailing space, is dropped.
            temp.addElement(s);
        }

        // Now copy this stuff into an array
        retval = new String[temp.size()];
        for (int i = 0; i < temp.size(); i++) {
            retval[i] = (String) temp.elementAt(i);
        }

        return retval;
    }

}
