/*
 * Stand-in for the jstyle source formatter, which PrettySource calls and no package registry
 * serves. Written from PrettySource's calls only: a small re-indenter that indents every line by
 * its brace depth, one tab a level (as Jedi writes its sources), and with bracket breaking puts an
 * opening brace that ends a line of code on a line of its own.
 */
package jstyle;

import java.util.Vector;

public class JSFormatter
{
    private boolean bracketBreak;
    private int     depth;                    // braces open before the next line
    private boolean inComment;                // the next line starts inside a block comment
    private Vector  lines = new Vector();     // formatted lines not yet taken

    // what scan() found in a line
    private int     net;                      // opening less closing braces
    private int     closers;                  // closing braces before any other code
    private int     lastOpen;                 // index of an opening brace that ends the code, or -1

    public void setBracketBreak(boolean bracketBreak)
    {
        this.bracketBreak = bracketBreak;
    }

    /** Starts a new text at depth 0. */
    public void init()
    {
        depth = 0;
        inComment = false;
        lines.removeAllElements();
    }

    /** Formats one line of source; its results are taken with nextFormattedLine(). */
    public void formatLine(String line)
    {
        line = line.trim();
        scan(line);
        int indent = Math.max(depth - closers, 0);

        if (bracketBreak && lastOpen > 0)
        {
            add(line.substring(0, lastOpen).trim(), indent);
            add("{", Math.max(depth + net - 1, 0));
        }
        else
            add(line, indent);
        depth = Math.max(depth + net, 0);
    }

    public boolean hasMoreFormattedLines()
    {
        return lines.size() > 0;
    }

    public String nextFormattedLine()
    {
        String line = (String) lines.elementAt(0);
        lines.removeElementAt(0);
        return line;
    }

    /** Ends the text. Every line is handed out as soon as it is formatted, so none is held back. */
    public void summerize()
    {
    }

    private void add(String line, int indent)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; line.length() > 0 && i < indent; i++)
            sb.append('\t');
        lines.addElement(sb.append(line).toString());
    }

    /** Counts the braces of a trimmed line that are code, not in strings, characters or comments. */
    private void scan(String line)
    {
        net = 0;
        closers = 0;
        lastOpen = -1;
        boolean code = false;                 // code other than closing braces seen
        char quote = 0;                       // the quote of the string or character we are in

        for (int i = 0; i < line.length(); i++)
        {
            char c = line.charAt(i);
            char next = i + 1 < line.length() ? line.charAt(i + 1) : 0;

            if (inComment)
            {
                if (c == '*' && next == '/') { inComment = false; i++; }
                continue;
            }
            if (quote != 0)
            {
                if (c == '\\') i++;
                else if (c == quote) quote = 0;
                continue;
            }
            if (c == '/' && next == '/') break;
            if (c == '/' && next == '*') { inComment = true; i++; continue; }
            if (Character.isWhitespace(c)) continue;

            lastOpen = -1;
            if (c == '"' || c == '\'') quote = c;
            else if (c == '{') { net++; lastOpen = i; }
            else if (c == '}') { net--; if (!code) { closers++; continue; } }
            code = true;
        }
    }
}
