/*
 * Builds a Swing test frame that exercises each requester dialog and message helper of the obvilix
 * library. Field initializers create every requester and button with texts from a resource bundle.
 * The constructor then configures the requesters, wires one button handler per requester, builds
 * the menus and shows the frame and the tip dialog. Each button handler calls request(Main.this),
 * stops on CANCEL and otherwise prints the value read back to standard output. main puts obvilix
 * keys into UIManager before constructing the frame, and Main itself serves as the help and
 * after-selection listener.
 */
package obvilix.test;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import obvilix.AbstractRequester;
import obvilix.ByteRequester;
import obvilix.ColorRequester;
import obvilix.DoubleRequester;
import obvilix.FileFilter;
import obvilix.FileRequester;
import obvilix.FloatRequester;
import obvilix.FontRequester;
import obvilix.IntegerRequester;
import obvilix.ObviLix;
import obvilix.LoginRequester;
import obvilix.LongRequester;
import obvilix.LookAndFeelRequester;
import obvilix.PasswordRequester;
import obvilix.ProgressTask;
import obvilix.ProgressTracker;
import obvilix.SelectRequester;
import obvilix.ShortRequester;
import obvilix.StringRequester;
import obvilix.TextRequester;
import obvilix.TipOfTheDay;
import obvilix.gadgets.BackgroundImage;

/**
     This class is just for testing all components :)
 */
public class Main extends JFrame implements ActionListener {

  /**
   * Loaded once when the class initializes, before any field initializer calls getResourceString.
   * If no bundle with this base name is found, getBundle throws MissingResourceException and class
   * initialization fails, so no frame is built.
   */
  private static final ResourceBundle resources =
      ResourceBundle.getBundle("obvilix.test.resources.test");

  /**
   * Field initializers run after super("ObviLix") and before the rest of the constructor body.
   * Every requester and button is therefore ready when the constructor wires listeners to it.
   */
  ColorRequester colorRequester = new ColorRequester(getResourceString("SelectColor"));
  JButton colorRequesterB = new JButton(getResourceString("Color"));
  FontRequester fontRequester = new FontRequester(getResourceString("SelectFont"));
  JButton fontRequesterB = new JButton(getResourceString("Font"));
  FileRequester fileRequester = new FileRequester(getResourceString("SelectFile"));
  JButton fileRequesterB = new JButton(getResourceString("File"));
  /**
   * Each numeric requester receives the MAX_VALUE constant of its own type as the second
   * constructor argument, for example Byte.MAX_VALUE here and Long.MAX_VALUE for the long
   * requester.
   */
  ByteRequester byteRequester =
      new ByteRequester(getResourceString("EnterByte"), Byte.MAX_VALUE);
  JButton byteRequesterB = new JButton(getResourceString("Byte"));
  ShortRequester shortRequester =
      new ShortRequester(getResourceString("EnterShort"), Short.MAX_VALUE);
  JButton shortRequesterB = new JButton(getResourceString("Short"));
  IntegerRequester integerRequester =
      new IntegerRequester(getResourceString("EnterInteger"), Integer.MAX_VALUE);
  JButton integerRequesterB = new JButton(getResourceString("Integer"));
  LongRequester longRequester =
      new LongRequester(getResourceString("EnterLong"), Long.MAX_VALUE);
  JButton longRequesterB = new JButton(getResourceString("Long"));
  FloatRequester floatRequester =
      new FloatRequester(getResourceString("EnterFloat"), Float.MAX_VALUE);
  JButton floatRequesterB = new JButton(getResourceString("Float"));
  DoubleRequester doubleRequester =
      new DoubleRequester(getResourceString("EnterDouble"), Double.MAX_VALUE);
  JButton doubleRequesterB = new JButton(getResourceString("Double"));
  /**
   * The string and text requesters both receive an empty string as their second argument.
   */
  StringRequester stringRequester =
      new StringRequester(getResourceString("EnterString"), "");
  JButton stringRequesterB = new JButton(getResourceString("String"));
  TextRequester textRequester =
      new TextRequester(getResourceString("EnterText"), "");
  JButton textRequesterB = new JButton(getResourceString("Text"));
  PasswordRequester passwordRequester =
      new PasswordRequester(getResourceString("EnterPassword"));
  JButton passwordRequesterB = new JButton(getResourceString("Password"));
  /**
   * Takes three bundle texts. The handler at 256 later prints both getLogin() and getPassword().
   */
  LoginRequester loginRequester =
      new LoginRequester(getResourceString("LoginM"), getResourceString("Login1"), getResourceString("Login2"));
  JButton loginRequesterB = new JButton(getResourceString("Login"));
  /**
   * The three bundle texts become the choices, and the handler at 264 prints the chosen one
   * through getSelectedValue().
   */
  SelectRequester selectRequester =
      new SelectRequester(getResourceString("PleaseSelect"),
          new String[] {getResourceString("Item1"), getResourceString("Item2"), getResourceString("Item3")});
  JButton selectRequesterB = new JButton(getResourceString("Selection"));
  LookAndFeelRequester lookandfeelRequester =
      new LookAndFeelRequester(getResourceString("PleaseSelectLookAndFeel"));
  JButton lookandfeelRequesterB = new JButton(getResourceString("LookAndFeel"));
  JButton progressTrackerB = new JButton(getResourceString("ProgressTracker"));
  /**
   * The dialog appears once at the end of the constructor and again from the Tip menu item. Its
   * root component is refreshed after a look-and-feel change.
   */
  TipOfTheDay tipOfTheDay =
        new TipOfTheDay(
            getResourceString("Tip.Title"),
            new String[] {getResourceString("Tip.1"), getResourceString("Tip.2"), getResourceString("Tip.3")},
            0, true);

  /**
   * Simulated work for ProgressTracker. run advances current from 0 to max, while the getters
   * expose the range 0..max, the current step and a label for display.
   */
  private class Task extends ProgressTask {
    int max = 30;
    int current;
    /**
     * volatile so a cancel() made from another thread is seen by the loop in run(), which checks
     * this flag before each step.
     */
    volatile boolean cancelled = false;

    public void cancel() {
      cancelled = true;
    }

    public int getCurrent() {
      return current;
    }

    public String getCurrentText() {
      // With current 12 and max 30, the result is the "Loading" text followed by " 12/30".
      return getResourceString("Loading") + " " + current + "/" + max;
    }

    public int getMaximum() {
      return max;
    }

    public int getMinimum() {
      return 0;
    }

    public void run() {
      // The bound is inclusive, so 31 steps run (0 through 30) and current ends at 30 unless
      // cancelled. Once cancelled is set, the loop stops before the next step and current keeps
      // its last value.
      for(int i=0; i<=max && !cancelled; i++) {
        current = i;
        // The empty loop only spends CPU time so that each step takes a visible moment.
        for(int j=0; j<2000000; j++) {
        }
      }
      // The sleep runs even after a cancel. An interrupt ends it early and returns without further
      // work.
      try {Thread.sleep(1050);} catch(InterruptedException ie) {return;}
    }
  };

  public Main() {
    super("ObviLix");

    // register help listeners
    stringRequester.addHelpButton(this);
    textRequester.addHelpButton(this);
    passwordRequester.addHelpButton(this);

    // after selection listener
    lookandfeelRequester.setAfterSelection(this);

    // add file filters
    fileRequester.addChoosableFileFilter(
        new FileFilter.SuffixFileFilter(".java", getResourceString("JavaSourceFiles")),
        true);
    // Only the .java filter was added with the extra true argument. The .class and .txt filters
    // use the one-argument form.
    fileRequester.addChoosableFileFilter(
        new FileFilter.SuffixFileFilter(".class", getResourceString("JavaClassFiles")));
    fileRequester.addChoosableFileFilter(
        new FileFilter.SuffixFileFilter(".txt", getResourceString("TextFiles")));

    // Offers the lowest value, the highest value and zero, in that order, as Byte objects.
    byteRequester.setDefaultChoices(new Object[] {
        new Byte(Byte.MIN_VALUE),
        new Byte(Byte.MAX_VALUE),
        new Byte((byte) 0)});

    // exit on window closing event
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Exits only when the question returns true. Because of DO_NOTHING_ON_CLOSE at 406, a
        // declined answer leaves the window open.
        if(ObviLix.showQuestion(getResourceString("AskQuit")))
          System.exit(0);
      }
    });

    // button actionlisteners
    byteRequesterB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // A result of CANCEL ends the handler without printing. Any other result prints the value read
        // back from the requester. Every button handler below follows this pattern.
        if(byteRequester.request(Main.this) == AbstractRequester.CANCEL)
          return;
        System.out.println(
            getResourceString("YouEntered") + " '" + byteRequester.getByte() + "'");
      }
    });
    shortRequesterB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(shortRequester.request(Main.this) == AbstractRequester.CANCEL)
          return;
        System.out.println(
            getResourceString("YouEntered") + " '" + shortRequester.getShort() + "'");
      }
    });
    integerRequesterB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(integerRequester.request(Main.this) == AbstractRequester.CANCEL)
          return;
        System.out.println(
            getResourceString("YouEntered") + " '" + integerRequester.getInteger() + "'");
      }
    });
    longRequesterB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(longRequester.request(Main.this) == AbstractRequester.CANCEL)
          return;
        System.out.println(
            getResourceString("YouEntered") + " '" + longRequester.getLong() + "'");
      }
    });
    floatRequesterB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(floatRequester.request(Main.this) == AbstractRequester.CANCEL)
          return;
        System.out.println(
            getResourceString("YouEntered") + " '" + floatRequester.getFloat() + "'");
      }
    });
    doubleRequesterB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(doubleRequester.request(Main.this) == AbstractRequester.CANCEL)
          return;
        System.out.println(
            getResourceString("YouEntered") + " '" + doubleRequester.getDouble() + "'");
      }
    });
    stringRequesterB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(stringRequester.request(Main.this) == AbstractRequester.CANCEL)
          return;
        System.out.println(
            getResourceString("YouEntered") + " '" + stringRequester.getString() + "'");
      }
    });
    textRequesterB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(textRequester.request(Main.this) == AbstractRequester.CANCEL)
          return;
        System.out.println(
            getResourceString("YouEntered") + " '" + textRequester.getText() + "'");
      }
    });
    passwordRequesterB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(passwordRequester.request(Main.this) == AbstractRequester.CANCEL)
          return;
        System.out.println(
            getResourceString("YouEntered") + " '" + passwordRequester.getPassword() + "'");
      }
    });
    loginRequesterB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(loginRequester.request(Main.this) == AbstractRequester.CANCEL)
          return;
        // Prints two quoted values in one line: the login first, then the password.
        System.out.println(
            getResourceString("YouEntered") + " '" + loginRequester.getLogin() + "' and '" + loginRequester.getPassword() + "'");
      }
    });
    selectRequesterB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(selectRequester.request(Main.this) == AbstractRequester.CANCEL)
          return;
        System.out.println(
            getResourceString("YouSelected") + " '" + selectRequester.getSelectedValue() + "'");
      }
    });
    colorRequesterB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(colorRequester.request(Main.this) == AbstractRequester.CANCEL)
          return;
        System.out.println(
            getResourceString("YouSelected") + " '" + colorRequester.getColor() + "'");
      }
    });
    fontRequesterB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(fontRequester.request(Main.this) == AbstractRequester.CANCEL)
          return;
        System.out.println(
            getResourceString("YouSelected") + " '" + fontRequester.getFont() + "'");
      }
    });
    fileRequesterB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(fileRequester.request(Main.this) == AbstractRequester.CANCEL)
          return;
        System.out.println(
            getResourceString("YouSelected") + " '" + fileRequester.getFile() + "'");
      }
    });
    lookandfeelRequesterB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(lookandfeelRequester.request(Main.this) == AbstractRequester.CANCEL)
          return;
        System.out.println(
            getResourceString("YouSelected") + " '" + lookandfeelRequester.getLookAndFeel() + "'");
        // update tip of the day frame
        SwingUtilities.updateComponentTreeUI(SwingUtilities.getRoot(tipOfTheDay));
        pack();
      }
    });
    progressTrackerB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        // A fresh Task is created on every click, so each run starts with current 0 and cancelled
        // false. A reused Task would keep its flag set after one cancel.
        ProgressTracker progressTracker =
            new ProgressTracker(getResourceString("ProgressTrackerMessage"), new Task());
        progressTracker.addCancelButton(true);
        progressTracker.start();
      }
    });

    // button panel
    JPanel buttonPanel = new JPanel();
    // Non-opaque panels let the BackgroundImage, placed in the lowest layer at 402, show through
    // behind the buttons.
    buttonPanel.setOpaque(false);
    // Four rows with the column count derived from the component count: the 16 buttons below give
    // 4 columns, filled row by row in the order they are added, with 5-pixel gaps.
    buttonPanel.setLayout(new GridLayout(4, 0, 5, 5));
    buttonPanel.add(byteRequesterB);
    buttonPanel.add(shortRequesterB);
    buttonPanel.add(integerRequesterB);
    buttonPanel.add(longRequesterB);
    buttonPanel.add(floatRequesterB);
    buttonPanel.add(doubleRequesterB);
    buttonPanel.add(passwordRequesterB);
    buttonPanel.add(loginRequesterB);
    buttonPanel.add(stringRequesterB);
    buttonPanel.add(textRequesterB);
    buttonPanel.add(selectRequesterB);
    buttonPanel.add(colorRequesterB);
    buttonPanel.add(fontRequesterB);
    buttonPanel.add(fileRequesterB);
    buttonPanel.add(lookandfeelRequesterB);
    buttonPanel.add(progressTrackerB);
    // the outer panel
    JPanel panel = new JPanel();
    panel.setOpaque(false);
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    // Adds a 10-pixel margin on all sides between the frame edge and the button grid.
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel.add(buttonPanel);

    // ********** menu **********
    JMenuBar menuBar = new JMenuBar();
    JMenu jreqMenu = new JMenu("ObviLix");
    menuBar.add(jreqMenu);
    JMenuItem aboutMenuItem = new JMenuItem(getResourceString("About"));
    // The about action comes from ObviLix and receives this frame and the about text from the
    // bundle.
    aboutMenuItem.addActionListener(ObviLix.getAboutAction(this, getResourceString("AboutText")));
    // getKeyStroke returns null for a string it cannot parse, which leaves the item without an
    // accelerator. Each accelerator therefore depends on a well-formed VK_ entry in the bundle.
    aboutMenuItem.setAccelerator(KeyStroke.getKeyStroke(getResourceString("VK_About")));
    jreqMenu.add(aboutMenuItem);
    JMenuItem tipMenuItem = new JMenuItem(getResourceString("Tip"));
    tipMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tipOfTheDay.setVisible(true);
      }
    });
    tipMenuItem.setAccelerator(KeyStroke.getKeyStroke(getResourceString("VK_Tip")));
    jreqMenu.add(tipMenuItem);
    jreqMenu.addSeparator();
    JMenuItem quitMenuItem = new JMenuItem(getResourceString("Quit"));
    quitMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Same confirmation as the window-closing handler, so Quit and the close box behave alike.
        if(ObviLix.showQuestion(getResourceString("AskQuit")))
          System.exit(0);
      }
    });
    quitMenuItem.setAccelerator(KeyStroke.getKeyStroke(getResourceString("VK_Quit")));
    jreqMenu.add(quitMenuItem);
    // JMenuBar.add returns the menu it was given, so the Misc menu can be filled directly through
    // this reference.
    JMenu menu = menuBar.add(new JMenu(getResourceString("Misc")));
    JMenuItem menuItem;
    // menuItem is reused for each entry. JMenu.add returns the added item, which then receives its
    // own listener.
    menuItem = menu.add(new JMenuItem("ObviLix.showError()"));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        ObviLix.showError(Main.this, getResourceString("Misc.Error"));
      }
    });
    menuItem = menu.add(new JMenuItem("ObviLix.showException()"));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        ObviLix.showException(Main.this, new IllegalArgumentException());
      }
    });
    menuItem = menu.add(new JMenuItem("ObviLix.showMessage()"));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        ObviLix.showMessage(Main.this, getResourceString("Misc.Message"));
      }
    });
    menuItem = menu.add(new JMenuItem("ObviLix.showNotYetImplemented()"));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        ObviLix.showNotYetImplemented(Main.this);
      }
    });
    menuItem = menu.add(new JMenuItem("ObviLix.showQuestion()"));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        // The answer is discarded here, so either choice only closes the dialog.
        ObviLix.showQuestion(Main.this, getResourceString("Misc.Question"));
      }
    });



    // add panel and menubar to frame
    setContentPane(panel);
    // Integer.MIN_VALUE is below every standard JLayeredPane layer, including the content pane's,
    // so the image is painted behind all other content.
    getLayeredPane().add(new BackgroundImage(), new Integer(Integer.MIN_VALUE));
    setJMenuBar(menuBar);

    // show frame
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    setLocation(100, 100);
    // pack() runs after the content pane and menu bar are set, so the frame size includes both
    // before it becomes visible.
    pack();
    setVisible(true);
    // Shown after the main frame so the tip dialog appears on top of it at startup.
    tipOfTheDay.setVisible(true);
  }

  /**
   * Serves both the help buttons and the look-and-feel requester, and prints the event source's
   * toString().
   */
  public void actionPerformed(ActionEvent e) {
    System.out.println(
        getResourceString("HelpRequested") + " '" + e.getSource() + "'");
  }

  /**
   * Static so field initializers and the inner Task can use it. A missing key does not abort
   * construction: a message dialog names the key, and the placeholder is returned instead, e.g.
   * key "Foo" yields "MISSING RESOURCE: Foo" as a button label.
   */
  private static String getResourceString(String key) {
    try {
      return resources.getString(key);
    } catch(MissingResourceException mre) {
      // Uses the showMessage overload without a parent component, because this method also runs
      // during field initialization, before the frame is set up.
      ObviLix.showMessage(
          mre.getLocalizedMessage() + ":\n\n'" + key + "'");
    }
    return "MISSING RESOURCE: " + key;
  }
  /**
      The main method
   */
  public static void main(String[] s) {
    // All five obvilix UIManager entries are stored before new Main() creates any requester, so
    // they are already present whenever the library looks them up.
    UIManager.put("obvilix.frameSpace", new Integer(12));
    UIManager.put("obvilix.objectSpace", new Integer(6));
    UIManager.put("obvilix.okIcon", ObviLix.getIcon("ok"));
    UIManager.put("obvilix.cancelIcon", ObviLix.getIcon("cancel"));
    UIManager.put("obvilix.helpIcon", ObviLix.getIcon("help"));
    // The constructor builds and shows the window itself, so main needs no reference to the frame.
    new Main();
  }

}
