/*
 * Shows a small window for editing one package's debug level, with a combo box preset from the
 * package's stored level and OK, Cancel and help buttons. On OK the selected index is written back
 * through the package, which marks the package and its classes changed; otherwise the combo is
 * reset to the stored level, and either way the window is only hidden so it can be shown again.
 */
package jedi.ds;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;

import swing.addon.ComboBox;
import swing.addon.Frame;
import swing.addon.GUISystem;
import swing.addon.OkCancelButtons;
import swing.addon.Prefs;
import swing.addon.Separator;
import swing.addon.Strut;
import swing.addon.YFramePanel;

public class PackagePrefsFrame extends Frame implements ActionListener
{
	private static final boolean DEBUG = false;

	Package packag;
	OkCancelButtons  buttons = new OkCancelButtons();
	ComboBox	 debuglevel= new ComboBox(new String[] {
				Project.GRS("PackagePrefsFrame.ComboBox.1"),
				Project.GRS("PackagePrefsFrame.ComboBox.2"),
				Project.GRS("PackagePrefsFrame.ComboBox.3"),
				Project.GRS("PackagePrefsFrame.ComboBox.4") });

	public PackagePrefsFrame(Package packag)
	{
		super(Project.GRS("PackagePrefsFrame.Title",packag.getName()));
		this.packag = packag;

		// Debug Level:
		debuglevel.setSelectedIndex(this.packag.getDebugLevel());

		buttons.addHelpButton("prefs_package");
		buttons.addActionListener(this);

		Container pane = new YFramePanel();
		pane.add(new Separator(Project.GRS("PackagePrefsFrame.Separator1")));
		pane.add(debuglevel);
		
		pane.add(new Strut());
		pane.add(Box.createVerticalGlue());
		pane.add(buttons);

		setContentPane(pane);

		pack();
		Prefs.add("PackagePrefsWindow",this);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == buttons) {
			Prefs.snapshot();
			// 0 is the OK button
			if (buttons.get() == 0) {
				packag.setDebugLevel(debuglevel.getSelectedIndex());
			}
			else {
				// Resetting here means a reopened window shows the stored level rather than an
				// abandoned edit.
				debuglevel.setSelectedIndex(packag.getDebugLevel());
			}
			setVisible(false);
		}
		else {
			GUISystem.err.println(getClass().getName()+".actionPerformed(): internal error");
		}
	}
}
