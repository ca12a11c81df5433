package swing.addon;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of strings. A path is given as the array of the node names below the root, e.g.
 * {"java", "lang"} for node "lang" below node "java".
 */
public class Tree extends JTree {
	DefaultMutableTreeNode root;

	public Tree(String rootName) {
		super(new DefaultTreeModel(new DefaultMutableTreeNode(rootName)));
		root = (DefaultMutableTreeNode) getModel().getRoot();
	}

	public String[] add(String obj) {
		return add(null, obj, false);
	}

	public String[] add(String[] parentPath, String obj) {
		return add(parentPath, obj, false);
	}

	public void add(String[] parentPath, String[] objects) {
		add(parentPath, objects, false);
	}

	public String[] addSorted(String obj) {
		return add(null, obj, true);
	}

	public String[] addSorted(String[] parentPath, String obj) {
		return add(parentPath, obj, true);
	}

	public void addSorted(String[] parentPath, String[] objects) {
		add(parentPath, objects, true);
	}

	public void clear() {
		root.removeAllChildren();
		((DefaultTreeModel) getModel()).reload();
	}

	/**
	 * Returns the name of the selected node, or null.
	 */
	public String getSelectedItem() {
		TreePath path = getSelectionPath();
		return (path == null) ? null : path.getLastPathComponent().toString();
	}

	/**
	 * Returns the names from below the root down to the selected node, joined by the separator,
	 * e.g. "java.lang.String"; null if nothing is selected.
	 */
	public String getSelectedItemWithFullPath(char separator) {
		TreePath path = getSelectionPath();
		if (path == null) return null;
		StringBuffer s = new StringBuffer();
		for (int i = 1; i < path.getPathCount(); i++) {
			if (i > 1) s.append(separator);
			s.append(path.getPathComponent(i));
		}
		return s.toString();
	}

	// A parent path that names no node puts the object below the root.
	private String[] add(String[] parentPath, String obj, boolean sorted) {
		DefaultMutableTreeNode parent = find(parentPath);
		if (parent == null) {
			parent = root;
			parentPath = null;
		}
		insert(parent, obj, sorted);
		int length = (parentPath == null) ? 0 : parentPath.length;
		String[] path = new String[length + 1];
		if (length > 0) System.arraycopy(parentPath, 0, path, 0, length);
		path[length] = obj;
		return path;
	}

	// A parent path that names no node adds nothing.
	private void add(String[] parentPath, String[] objects, boolean sorted) {
		DefaultMutableTreeNode parent = find(parentPath);
		if (parent == null) return;
		for (int i = 0; i < objects.length; i++) {
			insert(parent, objects[i], sorted);
		}
	}

	private DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String name) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent.getChildAt(i);
			if (node.getUserObject().equals(name)) return node;
		}
		return null;
	}

	private DefaultMutableTreeNode find(String[] path) {
		DefaultMutableTreeNode node = root;
		for (int i = 0; path != null && node != null && i < path.length; i++) {
			node = child(node, path[i]);
		}
		return node;
	}

	// A name that is already there is not added twice. Sorted insertion goes before the first
	// greater name.
	private void insert(DefaultMutableTreeNode parent, String obj, boolean sorted) {
		if (child(parent, obj) != null) return;
		int index = parent.getChildCount();
		if (sorted) {
			index = 0;
			while (index < parent.getChildCount()
				   && parent.getChildAt(index).toString().compareTo(obj) < 0) {
				index++;
			}
		}
		((DefaultTreeModel) getModel()).insertNodeInto(new DefaultMutableTreeNode(obj), parent, index);
		expandPath(new TreePath(parent.getPath()));
	}
}
