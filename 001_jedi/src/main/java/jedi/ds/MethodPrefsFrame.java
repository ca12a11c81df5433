/*
 * Edits one Method's modifiers, result type, parameter list and throws list in a window. The
 * constructor builds a layout that depends on whether the method's parent is a class and whether
 * the Method is a method, then loads the widgets from currentMethod through setValues.
 * actionPerformed keeps the toggle buttons in a consistent combination as the user clicks. The
 * OK/Cancel buttons either write everything back through ok() or reload through setValues, and
 * then hide the window. set() points the same window at another Method.
 */
package jedi.ds;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;

import jedi.Jedi;
import jedi.prefs.JediPrefs;

import swing.addon.EditableListview;
import swing.addon.Frame;
import swing.addon.GUISystem;
import swing.addon.OkCancelButtons;
import swing.addon.PopupMenu;
import swing.addon.Prefs;
import swing.addon.Separator;
import swing.addon.Strut;
import swing.addon.TextField;
import swing.addon.ToggleButton;
import swing.addon.Utils;
import swing.addon.YFramePanel;
import swing.addon.util.StringArray;

public class MethodPrefsFrame extends Frame implements ActionListener {
	private final static boolean DEBUG = false;
	OkCancelButtons buttons = new OkCancelButtons();
	ToggleButton tb_public = new ToggleButton("public", true),
			tb_protected = new ToggleButton("protected", false),
			tb_private = new ToggleButton("private", false),
			tb_static = new ToggleButton("static", false),
			tb_final = new ToggleButton("final", false),
			tb_abstract = new ToggleButton("abstract", false),
			tb_native = new ToggleButton("native", false),
			tb_synchronized = new ToggleButton("synchronized", false);
	public TextField te_result = new TextField("");
	public EditableListview lv_parameters = new EditableListview(),
			lv_throws = new EditableListview();
	Method currentMethod;


	public MethodPrefsFrame(Method m) {
		// When m is not a method, the title uses the parent's names instead: a parent with full
		// name "a.B" and name "B" gives "a.B.B()".
		super(Project.GRS("MethodPrefsFrame.Title", (m.isMethod() ? m.getFullName() : m.getParent().getFullName() + "." + m.getParent().getName()) + "()"));
		currentMethod = m;
		buttons.addHelpButton("prefs_method");
		tb_public.addActionListener(this);
		tb_protected.addActionListener(this);
		tb_private.addActionListener(this);
		tb_abstract.addActionListener(this);
		tb_static.addActionListener(this);
		tb_final.addActionListener(this);
		tb_native.addActionListener(this);
		tb_synchronized.addActionListener(this);
		buttons.addActionListener(this);
		MethodPrefsFrame.createPopupMenuForResultType(te_result);
		lv_parameters.createPopupMenuFrom(StringArray.
				parseFromString(JediPrefs.getProperty("ContextMenu.Parameters")));
		lv_throws.createPopupMenuFrom(StringArray.
				parseFromString(JediPrefs.getProperty("ContextMenu.Throws")));

		// Layout components
		Container c = new YFramePanel();
		c.add(new Separator(Project.GRS("MethodPrefsFrame.Separator1")));
		Container visBox = Box.createHorizontalBox();
		// A class parent gets all three visibility buttons. Any other parent gets only public and
		// abstract, with a leading strut.
		if (m.getParent().isClass()) {
			visBox.add(tb_public);
			visBox.add(new Strut());
			visBox.add(tb_protected);
			visBox.add(new Strut());
			visBox.add(tb_private);
		} else {
			visBox.add(new Strut());
			visBox.add(tb_public);
			visBox.add(new Strut());
			visBox.add(tb_abstract);
		}
		c.add(visBox);
		c.add(new Strut());
		// Abstract joins visBox here even though visBox was already added to c. This works because
		// pack() runs later. Constructors of a class get neither abstract nor the
		// static/final/native/synchronized row.
		if (m.isMethod() && m.getParent().isClass()) {
			visBox.add(new Strut());
			visBox.add(tb_abstract);
			Container dimBox = Box.createHorizontalBox();
			dimBox.add(tb_static);
			dimBox.add(new Strut());
			dimBox.add(tb_final);
			dimBox.add(new Strut());
			dimBox.add(tb_native);
			dimBox.add(new Strut());
			dimBox.add(tb_synchronized);
			c.add(dimBox);
			c.add(new Strut());
		}
		// The result type field is shown only for methods.
		if(m.isMethod()) {
			c.add(new Separator(Project.GRS("MethodPrefsFrame.Separator2")));
			c.add(te_result);
			c.add(new Strut());
		}
		c.add(new Separator(Project.GRS("MethodPrefsFrame.Separator3")));
		c.add(lv_parameters);
		c.add(new Strut());
		c.add(new Separator(Project.GRS("MethodPrefsFrame.Separator4")));
		c.add(lv_throws);
		c.add(new Strut());
		c.add(buttons);

		setContentPane(c);
		pack();
		// setValues runs after pack, so the window is sized before the current values are loaded.
		setValues();
		Prefs.add("MethodPrefsWindow", this);
	}

	//
	// The actions
	//
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Selecting one visibility clears the other two. Deselecting a button leaves all three
		// unselected, and nothing is reselected.
		if (source == tb_public) {
			if (tb_public.isSelected()) {
				tb_protected.setSelected(false);
				tb_private.setSelected(false);
			}
		} else if (source == tb_protected) {
			if (tb_protected.isSelected()) {
				tb_public.setSelected(false);
				tb_private.setSelected(false);
			}
		} else if (source == tb_private) {
			// Private also clears abstract, in addition to the other visibilities.
			if (tb_private.isSelected()) {
				tb_protected.setSelected(false);
				tb_public.setSelected(false);
				tb_abstract.setSelected(false);
			}
		} else if (source == tb_static) {
			if (tb_static.isSelected())
				tb_abstract.setSelected(false);
		} else if (source == tb_final) {
			if (tb_final.isSelected())
				tb_abstract.setSelected(false);
		} else if (source == tb_abstract) {
			// Abstract clears private, static, final, native and synchronized. Each of those, when
			// selected, clears abstract in turn, so the two groups exclude each other.
			if (tb_abstract.isSelected()) {
				tb_private.setSelected(false);
				tb_static.setSelected(false);
				tb_final.setSelected(false);
				tb_native.setSelected(false);
				tb_synchronized.setSelected(false);
			}
		} else if (source == tb_native) {
			if (tb_native.isSelected())
				tb_abstract.setSelected(false);
		} else if (source == tb_synchronized) {
			if (tb_synchronized.isSelected())
				tb_abstract.setSelected(false);
		} else if (source == buttons) {
			// Any value of buttons.get() other than 0 discards the edits by reloading them from
			// currentMethod. Either way the window is hidden afterwards.
			Prefs.snapshot();
			if (buttons.get() == 0)
				ok();
			else
				setValues();
			setVisible(false);
		} else
			GUISystem.err.println(getClass().getName() + ".actionPerformed(): internal error");
	}

	/**
	 * Each item in the popup replaces the whole text of tf with that item's action command.
	 */
	static PopupMenu createPopupMenuForResultType(final TextField tf) {
		PopupMenu miMenu = Utils.createPopupMenu(tf, "Result Type");
		Utils.addMenuItemsFrom(StringArray.
				parseFromString(JediPrefs.getProperty("ContextMenu.ResultType")), null, null,
				miMenu, new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								tf.setText(e.getActionCommand());
							}
						});
		return miMenu;
	}

	
	/**
	 * Store all values from the prefs window into the method,
	 * then tell the editor, that the method has been modified.
	 */
	private void ok() {
		// All eight flags are written back, including those whose buttons are not in the layout;
		// hidden buttons still hold what setValues loaded.
		currentMethod.setPublic(tb_public.isSelected());
		currentMethod.setProtected(tb_protected.isSelected());
		currentMethod.setPrivate(tb_private.isSelected());
		currentMethod.setAbstract(tb_abstract.isSelected());
		currentMethod.setStatic(tb_static.isSelected());
		currentMethod.setFinal(tb_final.isSelected());
		currentMethod.setNative(tb_native.isSelected());
		currentMethod.setSynchronized(tb_synchronized.isSelected());
		String resultType = te_result.getText();
		// For non-methods te_result is not shown, so its text is whatever setValues loaded; an
		// empty one becomes "void".
		if (resultType.equals(""))
			resultType = "void";
		currentMethod.setResultType(resultType);
		currentMethod.setParameters(lv_parameters.get());
		currentMethod.setThrows(lv_throws.get());
		// The editor is told only after every setter has run.
		Jedi.getEditor().methodModified(currentMethod);
	}

	
	/**
	 * Reloading discards any edits that have not been stored.
	 */
	public void refresh() {
		setValues();
	}
	
	
	/**
	 * The title and layout stay as the constructor built them; only the shown values change to
	 * m's.
	 */
	public void set(Method m) {
		currentMethod = m;
		setValues();
	}


	private void setValues() {
		tb_public.setSelected(currentMethod.isPublic());
		tb_protected.setSelected(currentMethod.isProtected());
		tb_private.setSelected(currentMethod.isPrivate());
		tb_abstract.setSelected(currentMethod.isAbstract());
		tb_static.setSelected(currentMethod.isStatic());
		tb_final.setSelected(currentMethod.isFinal());
		tb_native.setSelected(currentMethod.isNative());
		tb_synchronized.setSelected(currentMethod.isSynchronized());
		te_result.setText(currentMethod.getResultType());
		lv_parameters.set(currentMethod.getParameters());
		lv_throws.set(currentMethod.getThrows());
	}
	

	/**
	 * Showing the window moves the focus to the result type field; hiding it does not touch focus.
	 */
	public void setVisible(boolean v) {
		super.setVisible(v);
		if(v) // move focus to the result type TextField
			te_result.requestFocus();
	}

}
