/*
 * Lets the user tick the current class, the current method or both, set through setClass and
 * setMethod, and prints their exported source. Pressing the first button opens the platform print
 * dialog and hands this frame to a PrinterJob as its Printable. The job then calls print with page
 * indexes until it gets NO_SUCH_PAGE. Each call rebuilds the text from the ticked exports and cuts
 * it into pages by font height and imageable height.
 */
package jedi.editor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.PrintWriter;
import java.io.StringWriter;

import jedi.ds.Method;

import obvilix.ObviLix;

import swing.addon.CheckBox;
import swing.addon.Frame;
import swing.addon.NButtons;
import swing.addon.Prefs;
import swing.addon.YFramePanel;

/**
 * Prints the source of the class and/or the method chosen in the frame through the Java printing
 * API, in the fixed font, as many lines a page as fit.
 */
public class PrintFrame extends Frame implements ActionListener, Printable
{
  /**
   * Read by getText only when the matching box is ticked; a null value also disables and unticks
   * that box.
   */
  jedi.ds.Class cl;
  Method me;

  CheckBox printClass = new CheckBox("");
  CheckBox printMethod = new CheckBox("");
  NButtons buttons = new NButtons(EditorFrame.GRS("PrintFrame.Print"), EditorFrame.GRS("PrintFrame.Close"));


  public PrintFrame()
  {
    super(EditorFrame.GRS("PrintFrame.Title"));

    buttons.getComponentNumber(0).setIcon(Prefs.getIcon("ok"));
    buttons.getComponentNumber(1).setIcon(Prefs.getIcon("dismiss"));
    buttons.addActionListener(this);

    YFramePanel panel = new YFramePanel();
    panel.add(printClass);
    panel.add(printMethod);
    panel.addStrut();
    panel.add(buttons);

    setContentPane(panel);
    pack();

    Prefs.add("PrintFrame", this);
  }


  public void setClass(jedi.ds.Class c)
  {
    cl = c;
    // With no class the label shows "-".
    printClass.setText(EditorFrame.GRS("PrintFrame.Class", c == null ? "-" : c.getName()));
    printClass.setEnabled(c != null);
    printClass.setSelected(c != null);
  }


  public void setMethod(Method m)
  {
    me = m;
    printMethod.setText(EditorFrame.GRS("PrintFrame.Method", m == null ? "-" : m.getName()));
    printMethod.setEnabled(m != null);
    printMethod.setSelected(m != null);
  }


  public void actionPerformed(ActionEvent a)
  {
    // Button 0 prints, any other closes the frame.
    if (buttons.get() != 0)
    {
      setVisible(false);
      return;
    }

    PrinterJob job = PrinterJob.getPrinterJob();
    job.setPrintable(this);

    try
    {
      // A cancelled dialog prints nothing and leaves the frame open.
      if (job.printDialog())
      {
        job.print();
        // The frame hides only after print returns without a PrinterException; on one the frame
        // stays open.
        setVisible(false);
      }
    }
    catch (PrinterException e)
    {
      ObviLix.showException(this, e);
    }
  }


  // The chosen sources with their Javadoc, tabs turned into four blanks.
  String getText()
  {
    StringWriter text = new StringWriter();

    if (printClass.isSelected())
    {
      cl.export(new PrintWriter(text), true);
    }
    if (printMethod.isSelected())
    {
      me.export(new PrintWriter(text), true);
    }
    return text.toString().replace("\t", "    ");
  }


  public int print(Graphics g, PageFormat format, int page)
  {
    // The text is rebuilt on every call, so each page depends only on its index and the current
    // selection.
    String[] lines = getText().split("\n");

    g.setFont(Prefs.getFixedFont());
    g.setColor(Color.black);

    FontMetrics metrics = g.getFontMetrics();
    int perPage = Math.max(1, (int)(format.getImageableHeight() / metrics.getHeight()));

    // With 120 lines at 54 a page, pages 0, 1 and 2 start at 0, 54 and 108; page 3 would start at
    // 162, which is past the end. Empty text still splits into one empty line, so page 0 exists.
    if (page * perPage >= lines.length)
    {
      return NO_SUCH_PAGE;
    }

    // drawString places text by its baseline, so the ascent is added to put the first line's top
    // at the area's top.
    int y = (int)format.getImageableY() + metrics.getAscent();

    for (int i = page * perPage; (i < lines.length) && (i < (page + 1) * perPage); i++)
    {
      g.drawString(lines[i], (int)format.getImageableX(), y);
      y += metrics.getHeight();
    }
    return PAGE_EXISTS;
  }
}
