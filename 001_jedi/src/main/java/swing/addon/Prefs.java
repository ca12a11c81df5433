/*
 * Keeps two static tables: GUI settings (fonts, colors, spacing, look and feel, time zone, tool
 * tips) saved to a shared file in the user's home, and per-application state of registered
 * components saved to a file named by init. The static initializer loads the settings and applies
 * the look and feel, fonts, colors, icons and spacing to UIManager. An application calls init to
 * load its state file, then registers components with add; add restores each one from the stored
 * values. Later, save runs snapshot to copy live component state back and write it. PrefsFrame is
 * an editor for the settings and writes them through savePrefs.
 */
package swing.addon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;

import obvilix.AbstractRequester;
import obvilix.FileRequester;
import obvilix.FontRequester;
import obvilix.ObviLix;
import obvilix.TipOfTheDay;

import swing.addon.event.WindowAdapters;
import swing.addon.util.StringArray;

/**
 * A class to store program preferences related to graphical user interfaces.
 */
public class Prefs {

  private static final boolean DEBUG = false;

  /**
   * Set by init; getResourceString reads every localized text from it, so init has to run before
   * any resource string is needed.
   */
  private static ResourceBundle resources = null;
  /**
   * Registry of live objects by key, filled by add and walked by snapshot, so only objects passed
   * to add are ever saved.
   */
  private static final Hashtable prefs = new Hashtable(100);

  /**
   * Per-application state, keyed by the registration key plus a suffix such as ".location". init
   * replaces it with the contents of the state file, add reads from it and snapshot writes to it.
   */
  private static Hashtable data = new Hashtable(100);
  /**
   * Settings keyed by names such as "NormalFont". Each getter falls back to its built-in default
   * when a key is absent, so a partial table is enough.
   */
  private static Hashtable swingprefs = new Hashtable(100);

  /**
   * Icon cache keyed by the class name, a slash and the icon name, so two classes can each have an
   * icon with the same name.
   */
  private static final Hashtable icons = new Hashtable(20);

  // a placeholder for images not found
  private static final Icon xicon = new XIcon();

  /**
   * Path of the per-application state file. It is built in init and used by save.
   */
  private static String            filename;
  private static String            appname;
  /**
   * Windows that were visible at the last snapshot. add queues them and openWindows shows them, so
   * windows appear only after all of them are registered.
   */
  private static Vector            windowsToOpen = new Vector(10, 10);
  static Initializer               initializer;
  /**
   * Parallel arrays with one entry per installed look and feel: index i of the name array belongs
   * to index i of the class name array. PrefsFrame relies on this to turn a combo box index into a
   * class name.
   */
  private static String[]          lookAndFeelNames;
  private static String[]          lookAndFeelClassNames;

  static {
    // install the 3D look and feel
    UIManager.installLookAndFeel(
      "3D Look & Feel", "swing.addon.plaf.threeD.ThreeDLookAndFeel");

    // Has to run before the look and feel and font getters below, because they read swingprefs,
    // which this call fills.
    loadPrefs();

    // get names and class names of installed look-and-feels
    final UIManager.LookAndFeelInfo[] infos =
      UIManager.getInstalledLookAndFeels();

    // Both arrays are sized from the same info array, so their indexes always match.
    lookAndFeelNames =
      new String[infos.length];

    lookAndFeelClassNames =
      new String[infos.length];

    for(int i = 0; i < infos.length; i++) {

      lookAndFeelNames[i] =
        infos[i].getName();

      lookAndFeelClassNames[i] =
        infos[i].getClassName();
    }

    // set the look and feel
    try {

      final String lookAndFeel =
        getLookAndFeel();

      // On a Java version string starting with "1.2", choosing the 3D look and feel only shows a
      // message, and UIManager keeps its current look and feel.
      if (   System.getProperty("java.version").startsWith("1.2")
          && lookAndFeel.equals("swing.addon.plaf.threeD.ThreeDLookAndFeel")) {

        ObviLix.showMessage(
          "The 3D Look & Feel does not work under Java 2.");
      }
      else {

        UIManager.setLookAndFeel(lookAndFeel);
      }
    }
    catch(final Throwable e) {

      // Any failure, such as a look and feel class that cannot be loaded, is shown and the rest of
      // the initializer still runs.
      ObviLix.showException(e);
    }

    // The fonts are read once here. Saving new fonts in PrefsFrame changes swingprefs but does not
    // put them into UIManager again.
    final Font normalFont =
      Prefs.getNormalFont();

    final Font smallFont =
      Prefs.getSmallFont();

    // set component fonts
    UIManager.put("Button.font",                      normalFont);
    UIManager.put("CheckBox.font",                    normalFont);
    UIManager.put("ColorChooser.font",                normalFont);
    UIManager.put("ComboBox.font",                    normalFont);
    UIManager.put("CheckBoxMenuItem.font",            normalFont);
    // Menu accelerator text uses the small font, while everything else uses the normal font.
    UIManager.put("CheckBoxMenuItem.acceleratorFont", smallFont);
    UIManager.put("EditorPane.font",                  normalFont);
    UIManager.put("InternalFrame.titleFont",          normalFont);
    UIManager.put("Label.font",                       normalFont);
    UIManager.put("List.font",                        normalFont);
    UIManager.put("Menu.font",                        normalFont);
    UIManager.put("Menu.acceleratorFont",             smallFont);
    UIManager.put("MenuBar.font",                     normalFont);
    UIManager.put("MenuItem.font",                    normalFont);
    UIManager.put("MenuItem.acceleratorFont",         smallFont);
    UIManager.put("OptionPane.font",                  normalFont);
    UIManager.put("Panel.font",                       normalFont);
    UIManager.put("PasswordField.font",               normalFont);
    UIManager.put("PopupMenu.font",                   normalFont);
    UIManager.put("ProgressBar.font",                 normalFont);
    UIManager.put("RadioButton.font",                 normalFont);
    UIManager.put("RadioButtonMenuItem.font",         normalFont);
    UIManager.put("RadioButtonMenuItem.acceleratorFont", smallFont);
    UIManager.put("ScrollPane.font",                  normalFont);
    UIManager.put("TabbedPane.font",                  normalFont);
    UIManager.put("Table.font",                       normalFont);
    UIManager.put("TableHeader.font",                 normalFont);
    UIManager.put("TextArea.font",                    normalFont);
    UIManager.put("TextField.font",                   normalFont);
    UIManager.put("TextPane.font",                    normalFont);
    UIManager.put("TitledBorder.font",                normalFont);
    UIManager.put("ToggleButton.font",                normalFont);
    UIManager.put("ToolBar.font",                     normalFont);
    UIManager.put("ToolTip.font",                     normalFont);
    UIManager.put("Tree.font",                        normalFont);

    // set text component prefs
    UIManager.put("TextField.caretForeground",        getCaretColor());
    // Each getter returns the stored color, or its default when the key is missing.
    UIManager.put("PasswordField.caretForeground",    getCaretColor());
    UIManager.put("TextArea.caretForeground",         getCaretColor());
    UIManager.put("TextPane.caretForeground",         getCaretColor());
    UIManager.put("EditorPane.caretForeground",       getCaretColor());
    UIManager.put("TextField.selectionBackground",    getHighlightColor());
    UIManager.put("PasswordField.selectionBackground",getHighlightColor());
    UIManager.put("TextArea.selectionBackground",     getHighlightColor());
    UIManager.put("TextPane.selectionBackground",     getHighlightColor());
    UIManager.put("EditorPane.selectionBackground",   getHighlightColor());
    UIManager.put("TextField.selectionForeground",    getHighlightTextColor());
    UIManager.put("PasswordField.selectionForeground",getHighlightTextColor());
    UIManager.put("TextArea.selectionForeground",     getHighlightTextColor());
    UIManager.put("TextPane.selectionForeground",     getHighlightTextColor());
    UIManager.put("EditorPane.selectionForeground",   getHighlightTextColor());

    // use filled sliders
    UIManager.put("JSlider.isFilled", Boolean.TRUE);

    // put some icons into UIDefaults
    if (getUseIconsInTextButtons()) {

      // These keys are set only when icons in text buttons are enabled. main sets them even when
      // they are disabled.
      UIManager.put("obvilix.okIcon",     getIcon("ok"));
      UIManager.put("obvilix.cancelIcon", getIcon("cancel"));
      UIManager.put("obvilix.helpIcon",   getIcon("help"));
    }

    // put some spaces into UIDefaults
    UIManager.put("obvilix.frameSpace",   new Integer(getFrameSpace()));
    // Spaces are stored as Integer objects because UIManager holds objects.
    UIManager.put("obvilix.objectSpace",  new Integer(getObjectSpace()));
  }

  // A window to display a message while loading data for the first time.

  static final class Initializer extends JFrame {

    /**
     * Shows the start-up text. setInitializerMessage replaces it while loading goes on.
     */
    Text    message;
    JLabel  image;

    // Create the initializer to display 'image'.

    public Initializer(final Icon icon) {

      // The title comes from appname, which init assigns before it creates this window.
      super(Prefs.appname);

      image   = new JLabel(icon);
      // Needs resources to be loaded, which init does before it creates the Initializer.
      message = new Text(getResourceString("Starting"), Text.CENTER);

      message.setBackground(Color.black);
      message.setForeground(Color.white);
      message.setFont(getNormalFont());

      final Container c = this.getContentPane();

      c.setLayout(new BorderLayout());
      c.add(image,   BorderLayout.CENTER);
      c.add(message, BorderLayout.SOUTH);
      this.pack();

      // Centers the packed window: a 400x300 window on a 1024x768 screen is placed at (312, 234).
      Dimension d = getSize();
      Dimension s = getToolkit().getScreenSize();
      setLocation((s.width - d.width) / 2, (s.height - d.height) / 2);
      setResizable(false);
      // Closing is not handled by the frame itself; the listener below ends the whole program
      // instead.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

      addWindowListener(new WindowAdapter() {

        public void windowClosing(final WindowEvent event) {
          System.exit(0);
        }

      });

      // Becomes visible from inside the constructor, so creating the window is enough to show it.
      setVisible(true);
    }

  }

  // A frame to allow the interactive setting of the application
  // resources.

  static final class PrefsFrame extends Frame implements ActionListener {

    /**
     * Starting values are overwritten by lastSaved in the constructor with the stored settings.
     */
    ColorSelector highlightColor = new ColorSelector(this, Color.red);
    ColorSelector highlightTextColor = new ColorSelector(this, Color.black);
    ColorSelector caretColor = new ColorSelector(this, Color.red);
    FontRequester normalFontRequester = new FontRequester(Prefs.getNormalFont());
    FontRequester fixedFontRequester = new FontRequester(Prefs.getFixedFont());
    FontRequester smallFontRequester = new FontRequester(Prefs.getSmallFont());
    FontRequester largeFontRequester = new FontRequester(Prefs.getLargeFont());
    Button normalfont = new Button(normalFontRequester.getFontAsString());
    Button fixedfont = new Button(fixedFontRequester.getFontAsString());
    Button smallfont = new Button(smallFontRequester.getFontAsString());
    Button largefont = new Button(largeFontRequester.getFontAsString());
    /**
     * Ranges are 0 to 15 for object space and 0 to 20 for frame space. The starting values 5 and
     * 10 equal the defaults, and lastSaved then sets the stored values.
     */
    Slider objectSpace = new Slider(Slider.HORIZONTAL, 0, 15, 5);
    Slider frameSpace = new Slider(Slider.HORIZONTAL, 0, 20, 10);
    CheckBox useIcons = new CheckBox(getResourceString("PrefsFrame.CheckBox1"), true);
    CheckBox addAltGrKeys = new CheckBox(getResourceString("PrefsFrame.CheckBox2"), true);
    /**
     * Lists display names in installed order, so the selected index also indexes
     * lookAndFeelClassNames.
     */
    ComboBox lookandfeel = new ComboBox(lookAndFeelNames);
    ComboBox timezone = new ComboBox(TimeZone.getAvailableIDs());
    /**
     * Refreshed every second by the timer started in createTimeZonePanel.
     */
    Text time = new Text(new Date().toString());
    CheckBox tooltips = new CheckBox(getResourceString("PrefsFrame.CheckBox3"));
    OkCancelButtons buttons = new OkCancelButtons();
    MenuBar menubar = new MenuBar();
    Menu program = new Menu(getResourceString("PrefsFrame.Menu1"));
    Menu edit = new Menu(getResourceString("PrefsFrame.Menu2"));
    MenuItem save = new MenuItem(getResourceString("PrefsFrame.Menu1.Item1"));
    MenuItem quit = new MenuItem(getResourceString("PrefsFrame.Menu1.Item2"));
    MenuItem savedValues = new MenuItem(getResourceString("PrefsFrame.Menu2.Item1"));
    MenuItem defaultValues = new MenuItem(getResourceString("PrefsFrame.Menu2.Item2"));

    public PrefsFrame() {

      super(getResourceString("PrefsFrame.Title"));

      // Each requester gets the button that opens it as its parent component.
      normalFontRequester.setParentComponent(normalfont);
      fixedFontRequester.setParentComponent(fixedfont);
      largeFontRequester.setParentComponent(largefont);
      smallFontRequester.setParentComponent(smallfont);

      // only enable the AltGr keys check box on Windows systems
      addAltGrKeys.setEnabled(isWindowsSystem());

      // Runs before createTimeZonePanel adds the time zone listener, so selecting the stored zone
      // here does not call TimeZone.setDefault.
      lastSaved();

      program.add(save);
      program.addSeparator();
      program.add(quit);
      edit.add(savedValues);
      edit.add(defaultValues);
      menubar.add(program);
      menubar.add(edit);

      normalfont.addActionListener(this);
      fixedfont.addActionListener(this);
      largefont.addActionListener(this);
      smallfont.addActionListener(this);
      buttons.addActionListener(this);

      save.addActionListener(this);
      quit.addActionListener(this);
      savedValues.addActionListener(this);
      defaultValues.addActionListener(this);

      // Tabs are added in a fixed order. The selected tab index is saved and restored through the
      // TabbedPane registration below.
      final JTabbedPane pane = new TabbedPane();

      pane.addTab(getResourceString("PrefsFrame.TabbedPane.1"),
                  getIcon("prefs-font"),
                  createFontPanel());

      pane.addTab(getResourceString("PrefsFrame.TabbedPane.2"),
                  getIcon("prefs-time"),
                  createTimeZonePanel());

      pane.addTab(getResourceString("PrefsFrame.TabbedPane.3"),
                  getIcon("prefs-lookandfeel"),
                  createLookAndFeelPanel());

      pane.addTab(getResourceString("PrefsFrame.TabbedPane.4"),
                  getIcon("prefs-layout"),
                  createLayoutPanel());

      pane.addTab(getResourceString("PrefsFrame.TabbedPane.5"),
                  getIcon("prefs-tooltips"),
                  createToolTipsPanel());

      pane.addTab(getResourceString("PrefsFrame.TabbedPane.6"),
                  getIcon("prefs-colors"),
                  createColorsPanel());

      Container c = new YFramePanel();

      c.add(pane);
      c.add(new Strut());
      c.add(buttons);

      setContentPane(c);
      setMenuBar(menubar);
      addWindowListener(new WindowAdapters.ExitApplicationAdapter());
      pack();

      // Registered after pack, so a stored location and size from add override the packed size.
      // The tab pane and the four font requesters get their own keys.
      Prefs.add("SwingAddonPrefsFrame",
          this);

      Prefs.add("SwingAddonPrefsFrame.TabbedPane",
          pane);

      Prefs.add("SwingAddonPrefsFrame.FontRequester.normal",
          normalFontRequester);

      Prefs.add("SwingAddonPrefsFrame.FontRequester.fixed",
          fixedFontRequester);

      Prefs.add("SwingAddonPrefsFrame.FontRequester.large",
          largeFontRequester);

      Prefs.add("SwingAddonPrefsFrame.FontRequester.small",
          smallFontRequester);
    }

    /**
     * Picks the branch by the identity of the event source, and each branch returns. The font
     * buttons reopen their requester and then show the chosen font as both the button text and the
     * button font.
     */
    public void actionPerformed(final ActionEvent event) {

      final Object o = event.getSource();

      if (o == normalfont) {

        // The button text and font are read back from the requester after request returns.
        normalFontRequester.request(this);

        normalfont.setText(normalFontRequester.getFontAsString());
        normalfont.setFont(normalFontRequester.getFont());

        return;
      }

      if (o == fixedfont) {

        ObviLix.showMessage(
          "It may last a long time to pop up the requester.\n" +
          "I am working on a solution for this problem.\n\n" +
          "Click to continue ...");

        // Set on every click, so the requester offers only fixed-width fonts.
        fixedFontRequester.setFixedWidthOnly(true);
        fixedFontRequester.request(this);

        fixedfont.setText(fixedFontRequester.getFontAsString());
        fixedfont.setFont(fixedFontRequester.getFont());

        return;
      }

      if (o == largefont) {

        largeFontRequester.request(this);

        largefont.setText(largeFontRequester.getFontAsString());
        largefont.setFont(largeFontRequester.getFont());

        return;
      }

      if (o == smallfont) {

        smallFontRequester.request(this);

        smallfont.setText(smallFontRequester.getFontAsString());
        smallfont.setFont(smallFontRequester.getFont());

        return;
      }

      // get() == 0 stores the settings first. In both cases the component state is then written
      // with Prefs.save and the program exits, so cancel keeps the window state but drops the
      // edited settings.
      if (o == buttons) {

        setVisible(false);

        if (buttons.get() == 0) {

          save();
        }

        Prefs.save();
        System.exit(0);

        return;
      }

      // Writes the settings without exiting and without saving the component state.
      if (o == save) {

        save();

        return;
      }

      // Saves the component state but not the edited settings, then exits.
      if (o == quit) {

        Prefs.save();
        System.exit(0);

        return;
      }

      // Reverts the controls to the stored settings; defaultValues below loads the built-in ones.
      // Neither writes anything until save.
      if (o == savedValues) {

        lastSaved();

        return;
      }

      if (o == defaultValues) {

        defaultValues();

        return;
      }
    }

    // -------------------------------------------------------------------
    // private instance methods
    // -------------------------------------------------------------------

    private Panel createColorsPanel() {

      // Three rows of label and selector pairs, with both gaps equal to the object space.
      final Panel p =
        new Panel(new GridLayout(3, 2, getObjectSpace(), getObjectSpace()));

      p.add(new Label(getResourceString("PrefsFrame.Label1"), Label.LEFT));
      p.add(highlightColor);

      p.add(new Label(getResourceString("PrefsFrame.Label2"), Label.LEFT));
      p.add(highlightTextColor);

      p.add(new Label(getResourceString("PrefsFrame.Label3"), Label.LEFT));
      p.add(caretColor);

      final YFramePanel panel =
        new YFramePanel();

      // Glue above and below centers the grid vertically in the tab.
      panel.add(Box.createVerticalGlue());
      panel.add(p);
      panel.add(Box.createVerticalGlue());

      return panel;
    }

    private Panel createFontPanel() {

      // Four rows: normal, fixed, large and small font.
      final Container p =
        new Panel(new GridLayout(4, 2, getObjectSpace(), getObjectSpace()));

      p.add(new Label(getResourceString("PrefsFrame.Label4"), Label.LEFT));
      p.add(normalfont);

      p.add(new Label(getResourceString("PrefsFrame.Label5"), Label.LEFT));
      p.add(fixedfont);

      p.add(new Label(getResourceString("PrefsFrame.Label11"), Label.LEFT));
      p.add(largefont);

      p.add(new Label(getResourceString("PrefsFrame.Label6"), Label.LEFT));
      p.add(smallfont);

      final YFramePanel panel =
        new YFramePanel();

      panel.add(Box.createVerticalGlue());
      panel.add(p);
      panel.add(Box.createVerticalGlue());

      return panel;
    }

    private Panel createLayoutPanel() {

      final YFramePanel panel = new YFramePanel();

      panel.add(Box.createVerticalGlue());
      panel.add(new Label(getResourceString("PrefsFrame.Label7")));
      panel.add(objectSpace);
      panel.add(new Strut());
      panel.add(new Label(getResourceString("PrefsFrame.Label8")));
      panel.add(frameSpace);
      panel.add(new Strut());
      panel.add(useIcons);
      panel.add(new Strut());
      panel.add(addAltGrKeys);
      panel.add(Box.createVerticalGlue());

      return panel;
    }

    private Panel createLookAndFeelPanel() {

      final YFramePanel panel = new YFramePanel();

      panel.add(Box.createVerticalGlue());
      panel.add(new Label(getResourceString("PrefsFrame.Label9")));
      panel.add(lookandfeel);
      panel.add(Box.createVerticalGlue());

      return panel;
    }

    private Panel createTimeZonePanel() {

      // Puts the zone chooser and the clock side by side.
      final Container p = Box.createHorizontalBox();

      p.add(timezone);
      p.add(new Strut());
      p.add(time);

      final YFramePanel panel = new YFramePanel();

      panel.add(Box.createVerticalGlue());
      panel.add(new Label(getResourceString("PrefsFrame.Label10")));
      panel.add(p);
      panel.add(Box.createVerticalGlue());

      // Choosing a zone changes the JVM default at once, before any save, so the clock shows the
      // new zone on its next tick because Date.toString uses the default zone.
      timezone.addActionListener(new ActionListener() {

        public void actionPerformed(final ActionEvent event) {

          TimeZone.setDefault(
            TimeZone.getTimeZone((String) timezone.getSelectedItem()));
        }

      });

      time.setBorder(true);

      // Fires every 1000 ms on the Swing event thread and rewrites the clock text.
      new Timer(1000, new ActionListener() {

        public void actionPerformed(final ActionEvent event) {

          time.setText(new Date().toString());
        }

      }).start();

      return panel;
    }

    private Panel createToolTipsPanel() {

      final YFramePanel panel = new YFramePanel();

      panel.add(Box.createVerticalGlue());
      panel.add(tooltips);
      panel.add(Box.createVerticalGlue());

      return panel;
    }


    /**
     * Fills the controls with the built-in defaults. swingprefs changes only when save is chosen.
     */
    private void defaultValues() {

      normalFontRequester.setFont(getDefaultNormalFont());
      fixedFontRequester.setFont(getDefaultFixedFont());
      largeFontRequester.setFont(getDefaultLargeFont());
      smallFontRequester.setFont(getDefaultSmallFont());

      normalfont.setText(normalFontRequester.getFontAsString());
      fixedfont.setText(fixedFontRequester.getFontAsString());
      largefont.setText(largeFontRequester.getFontAsString());
      smallfont.setText(smallFontRequester.getFontAsString());

      normalfont.setFont(normalFontRequester.getFont());
      fixedfont.setFont(fixedFontRequester.getFont());
      largefont.setFont(largeFontRequester.getFont());
      smallfont.setFont(smallFontRequester.getFont());

      timezone.setSelectedItem(getDefaultTimeZone());
      // The look and feel is matched by class name, and the result of StringArray.contains is used
      // as the combo index.
      lookandfeel.setSelectedIndex(StringArray.contains(lookAndFeelClassNames, getDefaultLookAndFeel()));
      objectSpace.setValue(getDefaultObjectSpace());
      frameSpace.setValue(getDefaultFrameSpace());
      useIcons.setSelected(getDefaultUseIconsInTextButtons());
      addAltGrKeys.setSelected(getDefaultAddAltGrKeys());
      tooltips.setSelected(getDefaultShowToolTips());
      highlightColor.set(getDefaultHighlightColor());
      highlightTextColor.set(getDefaultHighlightTextColor());
      caretColor.set(getDefaultCaretColor());
    }

    /**
     * Any key other than the three named ones returns the small font; save passes "SmallFont" for
     * that case.
     */
    private Font getFont(final String key) {

      if (key.equals("NormalFont")) {

        return normalFontRequester.getFont();
      }

      if (key.equals("FixedFont")) {

        return fixedFontRequester.getFont();
      }

      if (key.equals("LargeFont")) {

        return largeFontRequester.getFont();
      }

      return smallFontRequester.getFont();
    }

    /**
     * The getters fall back to defaults, so controls show defaults for settings that were never
     * stored.
     */
    private void lastSaved() {

      normalFontRequester.setFont(getNormalFont());
      fixedFontRequester.setFont(getFixedFont());
      largeFontRequester.setFont(getLargeFont());
      smallFontRequester.setFont(getSmallFont());

      normalfont.setText(normalFontRequester.getFontAsString());
      fixedfont.setText(fixedFontRequester.getFontAsString());
      largefont.setText(largeFontRequester.getFontAsString());
      smallfont.setText(smallFontRequester.getFontAsString());

      normalfont.setFont(normalFontRequester.getFont());
      fixedfont.setFont(fixedFontRequester.getFont());
      largefont.setFont(largeFontRequester.getFont());
      smallfont.setFont(smallFontRequester.getFont());

      timezone.setSelectedItem(getTimeZone());

      String lookAndFeelName = null;

      final String lookAndFeel = getLookAndFeel();

      // lookAndFeelName is assigned before the test, so when nothing matches it ends as the last
      // name in the list, and as null when the list is empty.
      for(int i = 0; i < lookAndFeelClassNames.length; i++) {

        lookAndFeelName = lookAndFeelNames[i];

        if (lookAndFeel.equals(lookAndFeelClassNames[i])) {

          break;
        }
      }

      // Selects by display name, which the loop above found from the stored class name.
      lookandfeel.setSelectedItem(lookAndFeelName);
      objectSpace.setValue(getObjectSpace());
      frameSpace.setValue(getFrameSpace());
      useIcons.setSelected(getUseIconsInTextButtons());
      addAltGrKeys.setSelected(getAddAltGrKeys());
      tooltips.setSelected(getShowToolTips());
      highlightColor.set(getHighlightColor());
      highlightTextColor.set(getHighlightTextColor());
      caretColor.set(getCaretColor());
    }

    /**
     * Copies every control into swingprefs and then writes the file. Any failure along the way is
     * shown instead of being thrown.
     */
    private void save() {

      try {

        swingprefs.put("NormalFont",               getFont("NormalFont"));
        swingprefs.put("FixedFont",                getFont("FixedFont"));
        swingprefs.put("SmallFont",                getFont("SmallFont"));
        swingprefs.put("LargeFont",                getFont("LargeFont"));
        swingprefs.put("ShowToolTips",             new Boolean(tooltips.isSelected()));
        swingprefs.put("UseIconsInTextButtons",    new Boolean(useIcons.isSelected()));
        swingprefs.put("AddAltGrKeys",             new Boolean(addAltGrKeys.isSelected()));
        swingprefs.put("ObjectSpace",              new Integer(objectSpace.getValue()));
        swingprefs.put("FrameSpace",               new Integer(frameSpace.getValue()));
        // Maps the combo index to a class name through the parallel array. The look and feel
        // itself is applied only by the static initializer.
        swingprefs.put("LookAndFeel",              lookAndFeelClassNames[lookandfeel.getSelectedIndex()]);
        // Stored as the zone ID string, which getTimeZone returns and loadPrefs passes to
        // TimeZone.getTimeZone.
        swingprefs.put("TimeZone",                 timezone.getSelectedItem());
        swingprefs.put("HighlightColor",           highlightColor.get());
        swingprefs.put("HighlightTextColor",       highlightTextColor.get());
        swingprefs.put("CaretColor",               caretColor.get());

        savePrefs();

      }
      catch(final Throwable e) {

        ObviLix.showException(e);
      }
    }

  }

  // a generic select arrow icon

  static final class SelectArrowIcon implements Icon {

    /**
     * The icon is square: its height always equals its width.
     */
    public int getIconHeight() {

       return getIconWidth();
    }

    public int getIconWidth() {

      return 13;
    }

    /**
     * With side 13, the triangle has its apex at (x+6, y+2) and its base from x+1 to x+12 at y+7.
     * A bar 9 wide and 2 high is drawn below it at (x+2, y+9).
     */
    public void paintIcon(
        final Component c, final Graphics g, final int x, final int y) {

      int side = getIconWidth();

      // An even width is reduced by one so the apex, at (side - 1) / 2, falls on a whole pixel in
      // the middle.
      if ((side % 2) == 0) {

        --side;
      }

      g.setColor(Color.black);

      g.fillPolygon(

        // x points
        new int[] {
          x + ((side - 1) / 2),
          x + 1,
          x + side - 1
        },

        // y points
        new int[] {
          y + 2,
          y + side - 6,
          y + side - 6
        },

        // number of points
        3);

      g.fillRect(x + 2, y + side - 4, side - 4, 2);
    }

  }

  /**
   * The class has only static members and is never instantiated.
   */
  private Prefs() {}

  // -------------------------------------------------------------------
  // public class methods
  // -------------------------------------------------------------------

  /**
   * Add a component to the system preferences and update the component
   * from the latest stored values.
   *
   * @param  key      the name to be used as a key for the persistent storage
   *
   * @param  o        the object
   */
  public static final void add(String key, final Object o) {

    try {

      // Registered before any type test, so snapshot visits the object even when nothing is stored
      // for it yet or its type matches no branch.
      prefs.put(key, o);

      // The first matching branch wins and returns. snapshot tests types in the same order, so
      // each object reads the same keys it wrote.
      if (o instanceof Window) {

        // For example, key "SwingAddonPrefsFrame" reads "SwingAddonPrefsFrame.location",
        // ".dimension" and ".visible".
        Point p   = (Point) data.get(key + ".location");
        Dimension d   = (Dimension) data.get(key + ".dimension");
        Boolean   b   = (Boolean) data.get(key + ".visible");

        if (p != null) {

          ((Window) o).setLocation(p);
        }

        if (d != null) {

          ((Window) o).setSize(d);
        }

        if (b != null) {

          // A window is queued only if it was visible at the last snapshot, is not a Dialog, and
          // is not one of the three GUISystem windows. It is not shown here; openWindows shows it
          // later.
          if (    (!(o instanceof Dialog))
               && b
               && (o != GUISystem.out)
               && (o != GUISystem.debug)
               && (o != GUISystem.err)) {

            windowsToOpen.addElement(o);
          }
        }

        // Tip windows also restore their show-next-time flag and current tip number, stored under
        // their own keys.
        if (o instanceof TipOfTheDay) {

          Boolean showNextTime =
            (Boolean) data.get(key + ".showNextTime");

          Integer tipNumber =
            (Integer) data.get(key + ".tipNumber");

          if (showNextTime != null) {

            ((TipOfTheDay) o).setShowNextTime(showNextTime.booleanValue());
          }

          if (tipNumber != null) {

            ((TipOfTheDay) o).setTip(tipNumber.intValue());
          }
        }

        return;
      }

      if (o instanceof JTabbedPane) {

        Integer selected = (Integer) data.get(key + ".selected");

        if (selected != null) {

          JTabbedPane c = (JTabbedPane) o;

          // A stored index is applied only if the tab still exists: with 6 tabs, a stored index of
          // 6 is ignored.
          if (c.getTabCount() > selected.intValue()) {

            c.setSelectedIndex(selected.intValue());
          }
        }

        return;
      }

      if (o instanceof JSplitPane) {

        Integer location = (Integer) data.get(key + ".location");

        if (location != null) {

          ((JSplitPane) o).setDividerLocation(location.intValue());
        }

        return;
      }

      if (o instanceof TextEditor) {

        String text = (String) data.get(key + ".text");

        if (text != null) {

          ((TextEditor) o).setText(text);
        }

        return;
      }

      if (o instanceof JTextField) {

        String text = (String) data.get(key + ".text");

        if (text != null) {

          ((JTextField) o).setText(text);
        }

        return;
      }

      if (o instanceof FileString) {

        String text = (String) data.get(key + ".text");

        if (text != null) {

          // null may have been converted into String "NULL"
          ((FileString) o).setFile(text.equals("NULL") ? null : text);
        }

        // The embedded file requester is registered under the key plus ".FileRequester", so its
        // location, size and file are saved separately.
        add(key + ".FileRequester", ((FileString) o).fileRequester);

        return;
      }

      if (o instanceof EditableListview) {

        String[] texts = (String[]) data.get(key + ".texts");

        if (texts != null) {

          ((EditableListview) o).set(texts);
        }

        Integer selected = (Integer) data.get(key + ".selected");

        if (selected != null) {

          ((EditableListview) o).setSelectedIndex(selected.intValue());
        }

        return;
      }

      if (o instanceof JComboBox) {

        Integer which = (Integer) data.get(key + ".which");

        if (which != null) {

          ((JComboBox) o).setSelectedIndex(which.intValue());
        }

        return;
      }

      if (o instanceof JSlider) {

        Integer value = (Integer) data.get(key + ".value");

        if (value != null) {

          ((JSlider) o).setValue(value.intValue());
        }

        return;
      }

      if (o instanceof JCheckBox) {

        Boolean selected = (Boolean) data.get(key + ".selected");

        if (selected != null) {

          ((JCheckBox) o).setSelected(selected.booleanValue());
        }

        return;
      }

      if (o instanceof JInternalFrame) {

        Rectangle bounds = (Rectangle) data.get(key + ".bounds");

        if (bounds != null) {

          ((JInternalFrame) o).setBounds(bounds);
        }

        return;
      }

      // The caller's table is cleared and refilled in place, so references already held to it see
      // the restored entries.
      if (o instanceof Hashtable) {

        Hashtable h = (Hashtable) data.get(key + ".data");

        if (h != null) {

          ((Hashtable) o).clear();

          Enumeration e = h.keys();

          while (e.hasMoreElements()) {

            Object k = e.nextElement();

            ((Hashtable) o).put(k, h.get(k));
          }
        }

        return;
      }

      if (o instanceof AbstractRequester) {

        Point p = (Point) data.get(key + ".location");

        if (p != null) {

          ((AbstractRequester) o).setLocation(p);
        }

        Dimension d = (Dimension) data.get(key + ".dimension");

        if (d != null) {

          ((AbstractRequester) o).setSize(d);
        }

        if (o instanceof FileRequester) {

          String directory = (String) data.get(key + ".directory");
          String name = (String) data.get(key + ".filename");

          // The directory is restored only when it was stored, and a missing file name becomes the
          // empty string.
          if (directory != null) {

            ((FileRequester) o).setFile(
              new File(directory), name != null ? name : "");
          }
        }

        return;
      }

      // Unmatched objects stay registered, so snapshot reports them again.
      System.err.println("Prefs.add(): unknown object " + o);
    }
    catch(final NoClassDefFoundError x) {

      // ignored
    }
    catch(final Throwable e) {

      // Any other failure is printed, and the object stays in prefs.
      System.err.println(e);
    }
  }

  /**
   * Return true if 'AltGr' keys are to be added to the component's input map
   * of the system.
   *
   * Only applicable to Windows systems.
   *
   * @see    Prefs.getDefaultAddAltGrKeys()
   */
  public static boolean getAddAltGrKeys() {

    // Outside Windows the result is always false, whatever value is stored.
    if (!isWindowsSystem()) {

      return false;
    }

    // The stored value, or the default when none is stored.
    final Boolean b = (Boolean) swingprefs.get("AddAltGrKeys");

    return b != null ? b.booleanValue() : getDefaultAddAltGrKeys();
  }

  /**
   * Get the system's default border.
   *
   * @see Prefs.getDefaultBorder()
   */
  public static Border getBorder() {

    // Equal empty insets on all four sides, for example 5 pixels each with the default object
    // space.
    final int p = getObjectSpace();

    return BorderFactory.createEmptyBorder(p, p, p, p);
  }

  /**
   * Return the caret color.
   *
   * @see Prefs.getDefaultCaretColor()
   *
   * @return   the color
   */
  public static Color getCaretColor() {

    final Color c = (Color) swingprefs.get("CaretColor");

    return c != null ? c : getDefaultCaretColor();
  }

  /**
   * Return the default for 'AltGr' functionality.
   *
   * Only applicable to Windows systems.
   *
   * @see    Prefs.getAddAltGrKeys()
   */
  public static boolean getDefaultAddAltGrKeys() {

    return isWindowsSystem();
  }

  /**
   * Get the system's default border for objects.
   *
   * @see Prefs.getBorder()
   */
  public static Border getDefaultBorder() {

    final int p = getDefaultObjectSpace();

    return BorderFactory.createEmptyBorder(p, p, p, p);
  }

  /**
   * Return the default caret color.
   *
   * @see Prefs.getCaretColor()
   *
   * @return   the color
   */
  public static Color getDefaultCaretColor() {

    // Pure red, the same color as the default highlight color.
    return new Color(255, 0, 0);
  }

  /**
   * Return the fixed widht information to be used as the default
   * fixed width font.
   *
   * @see    Prefs.getDefaultNormalFont()
   */
  public static Font getDefaultFixedFont() {

    // 12 point plain logical monospaced font.
    return new Font("Monospaced", Font.PLAIN, 12);
  }

  /**
   * Return the system's default border for frames.
   *
   * @see Prefs.getFrameBorder()
   */
  public static Border getDefaultFrameBorder() {

    final int p = getDefaultFrameSpace();

    return BorderFactory.createEmptyBorder(p, p, p, p);
  }

  /**
   * Return the distance between frame component and frame.
   *
   * @see Prefs.getFrameBorder()
   */
  public static int getDefaultFrameSpace() {

    return 10;
  }

  /**
   * Return the default highlight color of highlighted objects.
   *
   * @see Prefs.getDefaultHighlightTextColor()
   *
   * @return   the color
   */
  public static Color getDefaultHighlightColor() {

    return new Color(255, 0, 0);
  }

  /**
   * Return the default text color of highlighted objects.
   *
   * @see Prefs.getDefaultHighlightColor()
   *
   * @return   the color
   */
  public static Color getDefaultHighlightTextColor() {

    return new Color(0, 0, 0);
  }

  /**
   * Return the large font information to be used as the default
   * large font.
   *
   * @see    Prefs.getDefaultNormalFont()
   */
  public static Font getDefaultLargeFont() {

    // 18 point plain SansSerif.
    return new Font("SansSerif", Font.PLAIN, 18);
  }

  /**
   * Return the name of the class of the default look & feel.
   *
   * @see Prefs.getLookAndFeel()
   */
  public static String getDefaultLookAndFeel() {

    return "javax.swing.plaf.metal.MetalLookAndFeel";
  }

  /**
   * Return the normal font information to be used as the default
   * normal font.
   *
   * @see    Prefs.getDefaultFixedFont()
   */
  public static Font getDefaultNormalFont() {

    // take the look and feel's own font of a button
    return UIManager.getLookAndFeelDefaults().getFont("Button.font");
  }

  /**
   * Return the distance between GUI component.
   *
   * @see Prefs.getBorder()
   */
  public static int getDefaultObjectSpace() {

    return 5;
  }

  /**
   * Return the default for showing tool tips.
   */
  public static boolean getDefaultShowToolTips() {

    return true;
  }

  /**
   * Return the small font information to be used as the default
   * small font.
   *
   * @see    Prefs.getDefaultNormalFont()
   */
  public static Font getDefaultSmallFont() {

    // 8 point plain SansSerif, used for menu accelerators by the static initializer.
    return new Font("SansSerif", Font.PLAIN, 8);
  }

  /**
   * Return the default time zone identifier.
   *
   * @see TimeZone
   */
  public static String getDefaultTimeZone() {

    return "GMT";
  }

  /**
   * Return the default for use of icons in text buttons.
   */
  public static boolean getDefaultUseIconsInTextButtons() {

    return true;
  }

  /**
   * Return the fixed widht information to be used as the system's
   * fixed width font.
   *
   * @see    Prefs.getNormalFont()
   * @see    Prefs.getSmallFont()
   * @see    Prefs.getLargeFont()
   */
  public static Font getFixedFont() {

    final Font font = (Font) swingprefs.get("FixedFont");

    return font != null ? font : getDefaultFixedFont();
  }

  /**
   * Return the system's border for frames.
   *
   * @see Prefs.getDefaultFrameBorder()
   */
  public static Border getFrameBorder() {

    final int p = getFrameSpace();

    return BorderFactory.createEmptyBorder(p, p, p, p);
  }

  /**
   * Return the distance between frame component and frame.
   *
   * @see Prefs.getDefaultFrameBorder()
   */
  public static int getFrameSpace() {

    final Integer i = (Integer) swingprefs.get("FrameSpace");

    return i != null ? i.intValue() : getDefaultFrameSpace();
  }

  /**
   * Return the highlight color of highlighted objects.
   *
   * @see Prefs.getHighlightTextColor()
   *
   * @return   the color
   */
  public static Color getHighlightColor() {

    final Color c = (Color) swingprefs.get("HighlightColor");

    return c != null ? c : getDefaultHighlightColor();
  }

  /**
   * Return the text color of highlighted objects.
   *
   * @see Prefs.getHighlightColor()
   *
   * @return   the color
   */
  public static Color getHighlightTextColor() {

    final Color c = (Color) swingprefs.get("HighlightTextColor");

    return c != null ? c : getDefaultHighlightTextColor();
  }

  /**
   * Return an icon of the application as a resource.
   *
   * <p>The system looks for the requested icon in subdirectory
   * <code>icons</code> relative to class <code>swing.addon.Prefs</code>.
   *
   * <p>The icon file must have suffix <code>.gif</code>.
   *
   * @see Prefs.getIcon(Class,String)
   *
   * @param  name     a name of an icon
   */
  public static Icon getIcon(final String name) {

    try {

      // Looks up this class by name and delegates with it, so icons are searched under this
      // class's icons folder.
      return getIcon(Class.forName("swing.addon.Prefs"), name);
    }
    catch(final ClassNotFoundException x) {

      ObviLix.showException(x);

      // If the lookup fails, the placeholder icon is returned and nothing is cached.
      return xicon;
    }
  }

  /**
   * Return an icon of an application as a resource.
   *
   * <p>The system looks for the requested icon in subdirectory
   * <code>icons</code> relative to the given class.
   *
   * <p>The icon file must have suffix <code>.gif</code>.
   *
   * @see Prefs.getIcon(String)
   *
   * @param  c        the Class of the application
   *
   * @param  name     a name of an icon
   */
  public static Icon getIcon(final Class c, final String name) {

    Icon i = null;

    // A cache hit returns the same Icon instance for every later call.
    i = (Icon) icons.get(c.getName() + "/" + name);

    if (i != null) {

      return i;
    }

    try {

      // The path is relative to the package of c, so for this class it is an icons folder next to
      // swing.addon.Prefs.
      InputStream f = c.getResourceAsStream("icons/" + name + ".gif");

      if (f == null) {

        GUISystem.err.println("[Can't load icon '" + name + "']");

        // A missing resource is reported and the placeholder is returned but not cached, so each
        // later call looks for the file again.
        return xicon;
      }

      f = new BufferedInputStream(f);

      ByteArrayOutputStream out = new ByteArrayOutputStream(1024);

      byte[] b = new byte[1024];
      int n;

      // Copies in 1024-byte chunks until read returns -1 at end of stream.
      while ((n = f.read(b)) > 0) {

        out.write(b, 0, n);
      }

      f.close();
      out.flush();

      byte[] image = out.toByteArray();

      i = new ImageIcon(image);
      // Only icons that loaded successfully are cached.
      icons.put(c.getName() + "/" + name, i);

      return i;
    }
    catch(final Exception e) {

      System.err.println(e);

      // Read failures also give the placeholder instead of throwing.
      return xicon;
    }
  }

  /**
   * Return the large font information to be used as the system's
   * large font.
   *
   * @see    Prefs.getNormalFont()
   * @see    Prefs.getSmallFont()
   * @see    Prefs.getFixedFont()
   */
  public static Font getLargeFont() {

    final Font font = (Font) swingprefs.get("LargeFont");

    return font != null ? font : getDefaultLargeFont();
  }

  /**
   * Return the class name of the current look & feel.
   */
  public static String getLookAndFeel() {

    final String s = (String) swingprefs.get("LookAndFeel");

    return s != null ? s : getDefaultLookAndFeel();
  }

  /**
   * Get the default mouse cursor.
   *
   * @see    Prefs.getWaitCursor()
   */
  public static Cursor getNormalCursor() {

    // Filled by loadPrefs on every load and left out of the saved file, so this is never restored
    // from disk.
    return (Cursor) swingprefs.get("NormalCursor");
  }

  /**
   * Return the normal font information to be used as the system's
   * normal font.
   *
   * @see    Prefs.getSmallFont()
   * @see    Prefs.getLargeFont()
   * @see    Prefs.getFixedFont()
   */
  public static Font getNormalFont() {

    final Font font = (Font) swingprefs.get("NormalFont");

    return font != null ? font : getDefaultNormalFont();
  }

  /**
   * Return the distance between GUI component.
   *
   * @see Prefs.getBorder()
   */
  public static int getObjectSpace() {

    final Integer i = (Integer) swingprefs.get("ObjectSpace");

    return i != null ? i.intValue() : getDefaultObjectSpace();
  }

  /**
   * Return the system's properties.
   */
  public static final Properties getProperties() {

    // Values are the current settings as objects such as Font, Color, Integer and Boolean, not
    // strings, under "swing." keys.
    final Properties p = new Properties();

    p.put("swing.font.normal",         getNormalFont());
    p.put("swing.font.fixed",          getFixedFont());
    p.put("swing.font.small",          getSmallFont());
    p.put("swing.font.large",          getLargeFont());
    p.put("swing.color.highlight",     getHighlightColor());
    p.put("swing.color.highlighttext", getHighlightTextColor());
    p.put("swing.color.caret",         getCaretColor());
    p.put("swing.space.frame",         new Integer(getFrameSpace()));
    p.put("swing.space.objects",       new Integer(getObjectSpace()));
    p.put("swing.show.tooltips",       new Boolean(getShowToolTips()));
    p.put("swing.look.and.feel",       getLookAndFeel());

    return p;
  }

  /**
   * Return a string from the resources.
   *
   * @param key  the name of the resource
   */
  public static String getResourceString(final String key) {

    try {

      // Throws a NullPointerException if init has not loaded the bundle yet.
      return resources.getString(key);

    } catch(final MissingResourceException e) {

      // A missing key is shown to the user and a marker text containing the key is returned, so
      // the interface still has something to display.
      ObviLix.showMessage(e.getLocalizedMessage() + ":\n\n'" + key + "'");

      return "MISSING RESOURCE: " + key;
    }
  }

  /**
   * Return a formatted string from the resources.
   *
   * @param key     the name of the resource
   * @param item1   an argument
   */
  public static String getResourceString(final String key, final String item1) {

    String s = getResourceString(key);

    try {

      // Fills the {0} placeholder: a pattern "Open {0}" with item1 "a.txt" gives "Open a.txt". If
      // formatting fails, the failure is shown and the unformatted text is returned.
      s = MessageFormat.format(s, item1);

    }
    catch(final Exception e) {

      ObviLix.showException(e);
    }

    return s;
  }

  /**
   * Return a formatted string from the resources.
   *
   * @param key     the name of the resource
   * @param item1   an argument
   * @param item2   another argument
   */
  public static String getResourceString(
      final String key, final String item1, final String item2) {

    String s = getResourceString(key);

    try {

      // Fills {0} with item1 and {1} with item2; on failure the unformatted text is kept.
      s = MessageFormat.format(s, item1, item2);

    }
    catch(final Exception e) {

      ObviLix.showException(e);
    }

    return s;
  }

  /**
   * Return false if tool tips are suppressed.
   *
   * @see    Prefs.getDefaultShowToolTips()
   */
  public static boolean getShowToolTips() {

    final Boolean b = (Boolean) swingprefs.get("ShowToolTips");

    return b != null ? b.booleanValue() : getDefaultShowToolTips();
  }

  /**
   * Return the small font information to be used as the system's
   * small font.
   *
   * @see    Prefs.getNormalFont()
   * @see    Prefs.getLargeFont()
   * @see    Prefs.getFixedFont()
   */
  public static Font getSmallFont() {

    final Font font = (Font) swingprefs.get("SmallFont");

    return font != null ? font : getDefaultSmallFont();
  }

  /**
   * Return the time zone identifier.
   *
   * @see    Prefs.getDefaultTimeZone()
   */
  public static String getTimeZone() {

    final String s = (String) swingprefs.get("TimeZone");

    return s != null ? s : getDefaultTimeZone();
  }

  /**
   * Return false if icons are not to be used in text buttons.
   *
   * @see    Prefs.getDefaultUseIconsInTextButtons()
   */
  public static boolean getUseIconsInTextButtons() {

    final Boolean b = (Boolean) swingprefs.get("UseIconsInTextButtons");

    return b != null ? b.booleanValue() : getDefaultUseIconsInTextButtons();
  }

  /**
   * Get the mouse cursor indicating 'wait'.
   *
   * @see    Prefs.getNormalCursor()
   */
  public static Cursor getWaitCursor() {

    return (Cursor) swingprefs.get("WaitCursor");
  }

  /**
   * Initialize the class.
   *
   * Reads the preferences stored from a previous run and displays an
   * initializer window while reading them.
   *
   * @param  app      the name of the application to be
   * displayed in the initializer window and used as the basis for the
   * stored preferences file
   *
   * @param  image    the icon displayed in the initializer window
   */
  public static final void init(final String app, final Icon image) {

    try {

      // The bundle, appname and splash window are set up before the state file is read, because
      // the Initializer needs both the resources and the name.
      resources =
        ResourceBundle.getBundle("swing.addon.resources.addon");

      appname = app;
      initializer = new Initializer(image);

      // An optional jedi.runfrom suffix lets separate runs keep separate state files. Without it,
      // app "SwingPrefs" uses ".SwingPrefs" in user.home.
      String s = System.getProperty("jedi.runfrom");

      if (s == null) {

        s = "";
      }

      filename = System.getProperty("user.home") + File.separator + "." +
        appname + s;

      try (ObjectInputStream in =
        new ObjectInputStream(new FileInputStream(filename))) {

        // Replaces the whole table, so add afterwards sees only the values from this file.
        data = (Hashtable) in.readObject();
      }
    }
    catch(final FileNotFoundException e) {

      // With no state file yet, data keeps its empty table and add restores nothing.
      return;
    }
    catch(final Exception e) {

      ObviLix.showException(e);
    }
  }

  /**
   * Return true if the running under a Windows based system.
   */
  public static boolean isWindowsSystem() {

    final String s = System.getProperty("os.name");

    // Matches "Windows" anywhere in os.name, and returns false when the property is null.
    if (s != null && s.indexOf("Windows") != -1) {

      return true;

    } else {

      return false;
    }
  }

  /**
   * Load the swing preferences from the user's home directory or
   * use the defaults if there are none.
   */
  private static void loadPrefs() {

    // One fixed file in user.home, shared by every application, unlike the per-application file
    // from init.
    final String filename = System.getProperty("user.home") +
      File.separator + ".swing.addon.prefs";

    try (ObjectInputStream in = new ObjectInputStream(
        new FileInputStream(filename))) {

      // Replaces the whole table with the one from the file.
      swingprefs = (Hashtable) in.readObject();

    }
    catch(final FileNotFoundException e) {

      // Defaults are written only when the file does not exist. After other read errors the table
      // stays as it was and the getters fall back to defaults. NormalFont comes from whatever look
      // and feel UIManager holds at this point, since the stored look and feel is applied later.
      swingprefs.put("TimeZone",                 getDefaultTimeZone());
      swingprefs.put("LookAndFeel",              getDefaultLookAndFeel());
      swingprefs.put("NormalFont",               getDefaultNormalFont());
      swingprefs.put("SmallFont",                getDefaultSmallFont());
      swingprefs.put("FixedFont",                getDefaultFixedFont());
      swingprefs.put("ObjectSpace",              new Integer(getDefaultObjectSpace()));
      swingprefs.put("FrameSpace",               new Integer(getDefaultFrameSpace()));
      swingprefs.put("ShowToolTips",             new Boolean(getDefaultShowToolTips()));
      swingprefs.put("AddAltGrKeys",             new Boolean(getDefaultAddAltGrKeys()));
      swingprefs.put("UseIconsInTextButtons",    new Boolean(getDefaultUseIconsInTextButtons()));
      swingprefs.put("HighlightColor",           getDefaultHighlightColor());
      swingprefs.put("HighlightTextColor",       getDefaultHighlightTextColor());
      swingprefs.put("CaretColor",               getDefaultCaretColor());
    }
    catch(final Throwable t) {

      ObviLix.showException(t);
    }

    // Added after every load. savePrefs removes them before writing.
    swingprefs.put("NormalCursor",    new Cursor(Cursor.DEFAULT_CURSOR));
    swingprefs.put("WaitCursor",      new Cursor(Cursor.WAIT_CURSOR));

    // set the default time zone
    TimeZone.setDefault(TimeZone.getTimeZone(getTimeZone()));
  }

  // -------------------------------------------------------------------
  // other class methods
  // -------------------------------------------------------------------

  /**
   * Run the system's preferences editor all by itself.
   */
  public static void main(final String[] args) {

    // we need to initialize the system

    init("SwingPrefs", getIcon("swingPrefs"));

    // install some icons into the UIManager
    UIManager.put("obvilix.okIcon",     getIcon("ok"));
    // Put here whatever the icons-in-buttons setting says, unlike the static initializer.
    UIManager.put("obvilix.cancelIcon", getIcon("cancel"));
    UIManager.put("obvilix.helpIcon",   getIcon("help"));

    // install some spaces into the UIManager
    UIManager.put("obvilix.frameSpace",   new Integer(getFrameSpace()));
    // Stored as Integer objects, as in the static initializer.
    UIManager.put("obvilix.objectSpace",  new Integer(getObjectSpace()));

    (new PrefsFrame()).setVisible(true);
    // Shows the windows queued by add, which the PrefsFrame constructor may have filled by
    // registering itself.
    openWindows();
  }

  /**
   * Open all windows being added with visible state set at snapshot
   * time to true.
   */
  public static void openWindows() {

    // The list is not cleared, so each call shows every queued window again.
    int size = windowsToOpen.size();

    for(int i = 0; i < size; i++) {

      (((Window) windowsToOpen.elementAt(i))).setVisible(true);
    }
  }

  public static final void save() {

    // Has to run first so data holds the live state of every registered object before it is
    // written.
    snapshot();

    try (ObjectOutputStream out =
        new ObjectOutputStream(new FileOutputStream(filename))) {

      // Writes the whole data table to the file chosen in init. Every value in it therefore has to
      // be serializable, including stored Hashtables and string arrays.
      out.writeObject(data);

    }
    catch(final Throwable e) {

      ObviLix.showException(e);
    }
  }

  public static void savePrefs() {

    final String filename = System.getProperty("user.home") +
      File.separator + ".swing.addon.prefs";

    // The cursors are removed from a copy only, so getNormalCursor and getWaitCursor still find
    // them in the live table.
    final Hashtable h = (Hashtable) swingprefs.clone();

    h.remove("WaitCursor");
    h.remove("NormalCursor");

    try (ObjectOutputStream out =
        new ObjectOutputStream(new FileOutputStream(filename))) {

      out.writeObject(h);

    }
    catch(final Throwable t) {

      ObviLix.showException(t);
    }
  }

  /**
   * Display a message in the initializer while loading.
   *
   * @param  message  a message to be displayed
   */
  public static void setInitializerMessage(String message) {

    // Needs init to have created the initializer first.
    initializer.message.setText(message);
  }

  /**
   * Store the current state of all added objects in the preference data.
   */
  public static final void snapshot() {

    // Visits every registered object and overwrites its entries in data. Stale keys are kept,
    // except the FileRequester directory, which is removed when there is no parent.
    Enumeration e = prefs.keys();

    while (e.hasMoreElements()) {

      String k = (String) e.nextElement();
      Object o = prefs.get(k);

      if (o instanceof Window) {

        Point p = ((Window) o).getLocation();    data.put(k + ".location", p);
        Dimension d = ((Window) o).getSize();    data.put(k + ".dimension", d);
        // Visibility at this moment decides whether add queues the window on the next start.
        Boolean   b = new Boolean(((Window) o).isVisible());
        data.put(k + ".visible", b);

        if (o instanceof TipOfTheDay) {

          Boolean showNextTime =
            new Boolean(((TipOfTheDay) o).getShowNextTime());

          Integer tipNumber =
            new Integer(((TipOfTheDay) o).getTip());

          data.put(k + ".showNextTime", showNextTime);
          data.put(k + ".tipNumber",    tipNumber);
        }

        continue;
      }

      if (o instanceof JTabbedPane) {

        Integer selected = new Integer(((JTabbedPane) o).getSelectedIndex());
        data.put(k + ".selected", selected);

        continue;
      }

      if (o instanceof JSplitPane) {

        Integer location = new Integer(((JSplitPane) o).getDividerLocation());
        data.put(k + ".location", location);

        continue;
      }

      if (o instanceof TextEditor) {

        String text = ((TextEditor) o).getText();
        data.put(k + ".text", text);

        continue;
      }

      if (o instanceof JTextField) {

        String text = ((JTextField) o).getText();
        data.put(k + ".text", text);

        continue;
      }

      if (o instanceof FileString) {

        File f = ((FileString) o).getFile();
        // A null file is stored as the text "NULL", which add turns back into null.
        data.put(k + ".text", f == null ? "NULL" : f.toString());
        continue;
      }

      if (o instanceof EditableListview) {

        String[] texts = ((EditableListview) o).get();
        data.put(k + ".texts", texts);

        Integer selected = new Integer(((EditableListview) o).getSelectedIndex());
        data.put(k + ".selected", selected);

        continue;
      }

      if (o instanceof JComboBox) {

        Integer which = new Integer(((JComboBox) o).getSelectedIndex());
        data.put(k + ".which", which);

        continue;
      }

      if (o instanceof JSlider) {

        Integer value = new Integer(((JSlider) o).getValue());
        data.put(k + ".value", value);

        continue;
      }

      if (o instanceof JCheckBox) {

        Boolean selected = new Boolean(((JCheckBox) o).isSelected());
        data.put(k + ".selected", selected);

        continue;
      }

      if (o instanceof JInternalFrame) {

        Rectangle bounds = ((JInternalFrame) o).getBounds();
        data.put(k + ".bounds", bounds);

        continue;
      }

      if (o instanceof Hashtable) {

        // Stores the live table itself, not a copy, so it is serialized with its contents as they
        // are at save time.
        data.put(k + ".data", o);

        continue;
      }

      if (o instanceof AbstractRequester) {

        Point p = ((AbstractRequester) o).getLocation();
        data.put(k + ".location", p);

        Dimension d = ((AbstractRequester) o).getSize();
        data.put(k + ".dimension", d);

        if (o instanceof FileRequester) {

          File f = ((FileRequester) o).getFile();

          // A file without a parent removes the old directory entry, so add does not restore a
          // stale directory. The file name is always stored.
          if (f.getParent() == null) {
            data.remove(k + ".directory");
          } else {
            data.put(k + ".directory", f.getParent());
          }
          data.put(k + ".filename",  f.getName());
        }

        continue;
      }

      // Objects that match no branch are reported here each time a snapshot is taken.
      GUISystem.err.println("Prefs.snapshot(): unknown object " + o);
    }
  }

}
