package jedi.classexplorer;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import jedi.Jedi;
import jedi.editor.EditorFrame;

import swing.addon.Dialog;
import swing.addon.Frame;
import swing.addon.OkCancelButtons;
import swing.addon.Tree;
import swing.addon.YFramePanel;

/**
 * Shows a tree with OK/Cancel buttons. The getters return a value only if OK was the last button
 * pressed, otherwise null.
 */
public class TreeSelectDialog extends Dialog implements ActionListener {
	private Tree 			tree;
	private OkCancelButtons buttons 	= new OkCancelButtons();
	/**
	 * Stays false until a button is pressed, so the getters return null before any button and
	 * after Cancel.
	 */
	private boolean			selected	= false;
	
	public TreeSelectDialog(Frame frame, String title, String rootName) {
		super(frame, title);
		
		tree = new Tree(rootName);
		tree.setShowsRootHandles(false);
		
		// buttons is a panel with two buttons:
		buttons.addActionListener(this);

		Container box = new YFramePanel();
		box.add(tree);
		box.add(buttons);

		setContentPane(box);
		// The window's close box does nothing, so the dialog can only be hidden through the
		// buttons, which always update selected.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
	}
	public void actionPerformed(ActionEvent ev) {
		// Index 0 is OK and any other button counts as cancel. Each press overwrites the result of
		// the previous one.
		selected = (buttons.get() == 0);
		setVisible(false);
	}
	/**
	* Add this object to the Tree.<br>
	* Return an array of String objects that represents the path to that object
	* Note that the object is always added to the root node.
	* To add the object with another root,
	* use add(parentPath, obj) instead
	* 
	* @param obj 	the object
	* @return 		an array of String objects that represents the path to that object
	*/
	public String[] add(String obj) {
		return tree.add(obj);
	}
	/**
	* Add this object to the Tree.<br>
	* Return an array of String objects that represents the path to that object<br>
	* 
	* @param parentPath	the parent path of obj. 
	* 					It can be null if there is no parent.
	* 					If the string represents no valid node, 
	* 						an array with only one element is returned
	*/
	public String[] add(String[] parentPath, String obj) {
		return tree.add(parentPath, obj);
	}
	/**
	* Add these objects to the Tree.<br>
	* 
	* @param parentPath	the parent path of obj. 
	* 					It can be null if there is no parent.
	* 					If the string represents no valid node,
	* 						nothing will be added
	*/
	public void add(String[] parentPath, String[] objects) {
		tree.add(parentPath, objects);
	}
	/**
	* Add this object to the tree, using a sorted order for insertion.<br>
	* Return an array of String objects that represents the path to that object
	* Note that only the nodes of the same Level will be sorted
	* To add the object with another root,
	* use addSorted(parentPath, obj) instead
	* 
	* @param obj 	the object to add
	* @return the new added path
	*/
	public String[] addSorted(String obj) {
		return tree.addSorted(obj);
	}
	/**
	* Add this object to the tree, using a sorted order for insertion.<br>
	* Return an array of String objects that represents the path to that object<br>
	* Note that only the nodes of the same Level will be sorted
	* 
	* @param parentPath	the parent path of obj. 
	* 					It can be null if there is no parent.
	* 					If the string represents no valid node, 
	* 						an array with only one element is returned
	* @return the new added path
	*/
	public String[] addSorted(String[] parentPath, String obj) {
		return tree.addSorted(parentPath, obj);
	}
	/**
	* Add these objects to the tree, using a sorted order for insertion.<br>
	* Note that only the nodes of the same Level will be sorted
	* 
	* @param parentPath	the parent path of obj. 
	* 					It can be null if there is no parent.
	* 					If the string represents no valid node, 
	* 						nothing will be added
	*/
	public void addSorted(String[] parentPath, String[] objects) {
		tree.addSorted(parentPath, objects);
	}
	/**
	* Clear the tree
	*/
	public void clear() {
		tree.clear();
	}
	/**
	* @return the selected item (without the full path) if a node was selected and the "OK"-button was clicked, 
	*		null otherwise
	*/
	public String getSelectedItem() {
		// A node chosen in the tree is ignored unless OK closed the dialog.
		if (selected)
			return tree.getSelectedItem();
		else
			return null;
	}
	/**
	* @return  the full path (so it's not only the last leaf but all its parent paths)
	*		if a node was selected and the "OK"-button was clicked, 
	*		null otherwise
	*/
	public String getSelectedItemWithFullPath(char charSep) {
		if (selected)
			return tree.getSelectedItemWithFullPath(charSep);
		else
			return null;
	}
	/**
	* Lists the packages of the editor's project with their classes, shows the dialog and, on OK,
	* brings the chosen class up in the editor. Cancel or a chosen package changes nothing.
	*/
	public void selectClass() {
		EditorFrame editor = Jedi.getEditor();
		jedi.ds.Package[] packages = editor.getProject().getPackages();
		clear();
		for (int i = 0; i < packages.length; i++) {
			String[] path = addSorted(packages[i].getName());
			Vector classes = packages[i].getClasses();
			for (int j = 0; j < classes.size(); j++)
				addSorted(path, ((jedi.ds.Class) classes.elementAt(j)).getName());
		}
		pack();
		setVisible(true);

		// The path ends with "package/class"; package names hold dots, but no slash.
		String item = getSelectedItemWithFullPath('/');
		if (item == null || item.indexOf('/') == -1)
			return;
		int slash = item.lastIndexOf('/');
		jedi.ds.Package pkg = editor.getProject().get(item.substring(item.lastIndexOf('/', slash - 1) + 1, slash));
		if (pkg == null)
			return;
		Vector classes = pkg.getClasses();
		for (int j = 0; j < classes.size(); j++) {
			jedi.ds.Class cls = (jedi.ds.Class) classes.elementAt(j);
			if (cls.getName().equals(item.substring(slash + 1))) {
				editor.setPackage(pkg);
				editor.setClass(cls);
			}
		}
	}
	/**
	* Set the tree
	*/
	public void set(String[] parentPath, String[] objects) {
		// Clearing first drops the old nodes even when the following add inserts nothing.
		clear();
		add(parentPath, objects);
	}
}
