package swing.addon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;

import obvilix.AbstractRequester;
import obvilix.FileRequester;
import obvilix.ObviLix;

/**
*  A component consisting of two items:
*  A text field containing a file- or directory-name and a button, which
*  starts a file-requester. The policy defines whether files and directories
*  or directories only can be selected.
**/
public class FileString extends Box
{
   /**
    * Constant is not read anywhere in this class.
    */
   private final static boolean DEBUG = false;

   /**
   *  Policy: Files and directories can be selected in the file-requester which
   *  appears when the user presses the button.
   */
   public final static int FILES_AND_DIRECTORIES = 0;
   /**
   *  Policy: Only directories can be selected in the file-requester which
   *  appears when the user presses the button.
   */
   public final static int DIRECTORIES_ONLY      = 1;

   ImageButton     button;
   TextField       textfield;
   int             policy;
   FileRequester   fileRequester;
   /**
    * Listeners are called in the order they were added. A listener added twice is called twice.
    */
   Vector          listeners = new Vector();

   /**
   *  Constructor
   */
   public FileString()
   {
      this("", FILES_AND_DIRECTORIES);
   }

   /**
   *  Constructor
   */
   public FileString(String startFile)
   {
      // A null start file becomes an empty field, so getFile() returns null until something is
      // entered.
      this((startFile == null) ? "" : startFile, FILES_AND_DIRECTORIES);
   }

   /**
   *  Constructor
   *
   *  @param  file  The file which should be selected by default when
   *                the file-requester appears.
   */
   public FileString(File file)
   {
      this((file == null) ? "" : file.toString(), FILES_AND_DIRECTORIES);
   }

   /**
   *  Constructor
   *
   *  @param  file    The file which should be selected by default when
   *                  the file-requester appears.
   *  @param  policy  DIRECTORIES_ONLY or FILES_AND_DIRECTORIES
   */
   public FileString(File file, int policy)
   {
      this((file == null) ? "" : file.toString(), policy);
   }

   /**
   *  Constructor
   *
   *  @param  startFile  The file which should be selected by default when
   *                     the file-requester appears.
   *  @param  policy     DIRECTORIES_ONLY or FILES_AND_DIRECTORIES
   */
   public FileString(String startFile, int policy)
   {
      super(BoxLayout.X_AXIS);

      this.policy = policy;
      fileRequester = new FileRequester();
      fileRequester.setTitle(Prefs.getResourceString("FileString.Title"));
      // Any policy value other than DIRECTORIES_ONLY behaves like FILES_AND_DIRECTORIES.
      fileRequester.setDirectoriesOnly(policy == DIRECTORIES_ONLY);

      button = new ImageButton(Prefs.getIcon("openFile"));
      // Clicking the button does not take the keyboard focus away from the text field.
      button.setRequestFocusEnabled(false);
      button.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event) { request(); }
      });
      textfield = new TextField(startFile);
      textfield.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event) { textEntered(); }
      });
      add(textfield);
      add(button);
   }

   /**
   *  Add an action listener. An action listener will be informed, when the
   *  user selects a file or directory in the file-requester or when the
   *  text field fires an action event.
   */
   public void addActionListener(ActionListener actionListener)
   {
      listeners.addElement(actionListener);
   }

   /**
   *  Return the file or directory name as it is shown in the text field.
   *
   *  @return     {@code null} if the field is empty, i.e., no file- or directory
   *              name available.
   */
   public File getFile()
   {
      String path = textfield.getText();
      // Unlike getText(), an empty field gives null here, not a File for "".
      if (path.length() == 0) return null;
      return new File(path);
   }

   /**
   *  Return the file or directory name as it is shown in the text field.
   *
   *  @return  {@code ""} if the field is empty.
   */
   public String getText()
   {
      return textfield.getText();
   }

   /*
    *  Event handling: Button pressed
    */
   void request()
   {
      String filename = textfield.getText();
      // With an empty field the requester opens in the user's home directory.
      if (filename.length() == 0)
         filename = System.getProperty("user.home");
      File file = new File(filename);
      if (policy == DIRECTORIES_ONLY)
      {
         // In directory mode an existing plain file is replaced by the directory that contains it.
         if (file.isFile())
            file = file.getAbsoluteFile().getParentFile();
         // A path that does not exist may be created on request. If the user declines, the
         // requester still gets the missing path.
         if (!file.exists() && ObviLix.showQuestion(Prefs.getResourceString("FileString.CreateDirectory", file.toString())))
            file.mkdirs();
         fileRequester.setFile(file, "");
      }
      else
      {
         // The path is split into directory and name. For example "/tmp/a.txt" gives "/tmp" and
         // "a.txt". A bare "a.txt" has no parent, so it is looked up in the home directory.
         File   directory = file.isDirectory() ? file : new File((file.getParent() == null) ? System.getProperty("user.home") : file.getParent());
         String name = file.isDirectory() ? "" : file.getName();
         fileRequester.setFile(directory, name);
      }
      if (fileRequester.request(Utils.getFrame(this)) != AbstractRequester.OK)
         return;

      // The field is updated before listeners run, so they can read the new value with getText()
      // or getFile().
      textfield.setText(fileRequester.getFile().toString());
      // All listeners share one event with this component as source, id 0 and an empty command.
      ActionEvent actionEvent = new ActionEvent(this, 0, "");
      Enumeration enm = listeners.elements();
      while (enm.hasMoreElements())
         ((ActionListener)enm.nextElement()).actionPerformed(actionEvent);
   }

   /**
   *  Set the field to be editable. To enable/disable the button use
   *
   *  <pre>
   *     ...setEnabled(boolean);
   *  </pre>
   *
   *  @see  #setEnabled
   */
   public void setEditable(boolean flag)
   {
      textfield.setEditable(flag);
   }

   /**
   *  Enable or disable field and button.
   */
   public void setEnabled(boolean flag)
   {
      textfield.setEnabled(flag);
      button.setEnabled(flag);
   }

   /**
   *  Change the file/directory name.
   *
   *  @param filename  A valid file name.
   *
   *  @see  getText()
   *  @see  getFile()
   */
   public void setFile(String filename)
   {
      textfield.setText(filename);
   }

   /**
   *  Change the file/directory name.
   *
   *  @param file  A valid file object.
   *
   *  @see  getText()
   *  @see  getFile()
   */
   public void setFile(File file)
   {
      textfield.setText(file.toString());
   }

   /**
   *  Sets the string to be used for the custom tooltip for both the
   *  button and the text field.
   *
   *  @param text  New tooltip text.
   *
   *  @see  JComponent#setToolTipText
   *  @see  TextField#setToolTipText
   *  @see  ImageButton#setToolTipText
   */
   public void setToolTipText(String text)
   {
      textfield.setToolTipText(text);
      button.setToolTipText(text);
   }

   /*
    *  Event handling: action event of the text field
    */
   void textEntered()
   {
      // Same event shape as after a selection in the requester, so listeners cannot tell the two
      // sources apart.
      ActionEvent actionEvent = new ActionEvent(this, 0, "");
      Enumeration enm = listeners.elements();
      while (enm.hasMoreElements())
         ((ActionListener)enm.nextElement()).actionPerformed(actionEvent);
   }
}
