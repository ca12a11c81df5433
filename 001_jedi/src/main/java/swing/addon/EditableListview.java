/*
 * Editable string list built as a box: a scrolling JList above a row with a text field and add,
 * remove, up and down buttons, plus a popup menu for sorting and clearing. Every change edits the
 * items vector, records the selection to restore in index, then calls updateJList to refresh the
 * JList and text field, and sendChangeEvent. Mouse and selection events from the inner list are
 * passed on with this box as the source. Items can be loaded from and saved to text files, one
 * item per line.
 */
package swing.addon;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import swing.addon.util.FileAccess;
import swing.addon.util.Sorter;

public class EditableListview extends Box implements MouseListener, ListSelectionListener {
	private static final boolean DEBUG = false;
	
	public Object userData;
	JList list 						= new JList();
	TextField textfield			= new TextField("");
	ImageButton add				= new ImageButton(Prefs.getIcon("plus"));
	ImageButton sub				= new ImageButton(Prefs.getIcon("minus"));
	ImageButton up					= new ImageButton(Prefs.getIcon("up"));
	ImageButton down				= new ImageButton(Prefs.getIcon("down"));
	/**
	 * Holds the items themselves; the JList only shows a copy of it that updateJList installs.
	 */
	Vector items					= new Vector(10);
	/**
	 * Selection that updateJList restores, with -1 meaning none. It is set before each refresh and
	 * not read back from the JList.
	 */
	int index						= -1;
	PopupMenu menu;
	/**
	 * True once the separator before the first extra menu item has been added.
	 */
	boolean added					= false;
	JComponent nextComponent;
	Vector listeners				= new Vector();
	/**
	 * These listeners get only events relayed from the inner list. The box's own inherited mouse
	 * listener list is never filled, because addMouseListener is overridden.
	 */
	Vector mouseListeners		= new Vector();
	Vector changeListeners		= new Vector();
	JScrollPane scrollPane		= new JScrollPane(list,
										JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
										JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	/**
	 * Placeholder inserted by the add button. updateJList shows it as an empty text field, so
	 * typing replaces it.
	 */
	private final String NEW_ITEM 			= Prefs.getResourceString("EditableListview.NewItem");

	public EditableListview() {
		this(null);
	}

	public EditableListview(String[] strings) {
		super(BoxLayout.Y_AXIS);

		// Zero Y alignment lines the text field and buttons up along their top edges in the
		// horizontal row.
		textfield.setAlignmentY(0.0f);
		add.setAlignmentY(0.0f);
		sub.setAlignmentY(0.0f);
		up.setAlignmentY(0.0f);
		down.setAlignmentY(0.0f);

		list.addMouseListener(this);
		list.addListSelectionListener(this);
		textfield.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				String string = textfield.getText();
				// Enter adds the typed text as a new item when nothing is selected, and otherwise
				// replaces the selected item. Example: after the add button selects the
				// placeholder, typing a name and pressing Enter overwrites it.
				if (getSelectedIndex() == -1) {
					addItem(string);
				} else {
					changeSelectedItem(string);
				}
			}
		});
		add.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				addItem(NEW_ITEM);
			}
		});
		sub.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				removeSelectedItem();
			}
		});
		up.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				moveSelectedItemUpwards();
			}
		});
		down.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				moveSelectedItemDownwards();
			}
		});

		Container buttonBox = new Box(BoxLayout.X_AXIS);
		buttonBox.add(textfield);
		buttonBox.add(add);
		buttonBox.add(sub);
		buttonBox.add(up);
		buttonBox.add(down);
		// Scroll pane first, button row second, so the list sits above the controls; setLabel
		// later inserts a caption above both at position 0.
		add(scrollPane);
		add(buttonBox);

		menu = Utils.createPopupMenu(list,"Items");
		menu.add(new MenuItem(Prefs.getResourceString("Sort"))).addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ev) {
				sortItems();
			}
		});
		menu.add(new MenuItem(Prefs.getResourceString("Clear"))).addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ev) {
				removeAllItems();
			}
		});
		// Are there initial strings for us?
		if (strings != null) set(strings);
		if (Prefs.getShowToolTips()) {
			add.setToolTipText(Prefs.getResourceString("EditableListview.ToolTip1"));
			sub.setToolTipText(Prefs.getResourceString("EditableListview.ToolTip2"));
			up.setToolTipText(Prefs.getResourceString("EditableListview.ToolTip3"));
			down.setToolTipText(Prefs.getResourceString("EditableListview.ToolTip4"));
			textfield.setToolTipText(Prefs.getResourceString("EditableListview.ToolTip5"));
		}
	}

	/**
	 * Only the first extra item is preceded by a separator, which keeps caller-added entries apart
	 * from the built-in Sort and Clear entries.
	 */
	public synchronized MenuItem add(MenuItem menuItem) {
		if (!added) {
			menu.addSeparator();
			added = true;
		}
		menu.add(menuItem);
		return menuItem;
	}

	public void addChangeListener(ChangeListener listener) {
		changeListeners.addElement(listener);
	}

	public synchronized void addItem(String item) {
		items.addElement(item);
		// Only the placeholder is selected, so its blank text field is ready for typing. Any other
		// item leaves no selection and an empty field for the next entry. Example: items [a,b]
		// plus addItem(NEW_ITEM) give index 2.
		index = item.equals(NEW_ITEM)?items.size()-1:-1;
		updateJList();
		sendChangeEvent();
	}

	public void addListSelectionListener(ListSelectionListener listener) {
		listeners.addElement(listener);
	}

	public void addMouseListener(MouseListener listener) {
		mouseListeners.addElement(listener);
	}

	public synchronized void changeSelectedItem(String text) {
		int selectedIndex = list.getSelectedIndex();
		// With nothing selected, the call does nothing and sends no event.
		if (selectedIndex == -1) return;
		items.setElementAt(text,selectedIndex);
		updateJList();
		sendChangeEvent();
	}

	public synchronized boolean contains(String item) {
		return items.contains(item);
	}

	public void createPopupMenuFrom(String[] strings) {
		menu.addSeparator();
		// Choosing one of these entries passes its action command to addItem.
		Utils.addMenuItemsFrom(	strings,Prefs.getResourceString("Add")+" \"","\"",menu,
											new ActionListener() {

												public void actionPerformed(ActionEvent ev) {
													addItem(ev.getActionCommand());
												}
											});
	}

	public void createPopupMenuFromFile(String file) {
		menu.addSeparator();
		Utils.addMenuItemsFromFile(file,Prefs.getResourceString("Add")+" \"","\"",menu,
											new ActionListener() {

												public void actionPerformed(ActionEvent ev) {
													addItem(ev.getActionCommand());
												}
											});
	}

	/**
	 * Returns a new array, so the caller can sort or keep it without touching the items vector.
	 */
	public synchronized String[] get() {
		int length = items.size();
		String[] result = new String[length];
		for (int i=0;i<length;i++) {
			result[i] = (String) items.elementAt(i);
		}
		return result;
	}

	public synchronized int getSelectedIndex() {
		return list.getSelectedIndex();
	}

	public synchronized String getSelectedItem() {
		int selectedIndex = getSelectedIndex();
		if (selectedIndex == -1) return null;
		return(String) items.elementAt(selectedIndex);
	}

	public synchronized TextField getTextField() {
		return textfield;
	}

	public synchronized int length() {
		return items.size();
	}

	public void mouseClicked(MouseEvent ev) {
		// locationToIndex picks the cell nearest the click and returns -1 for an empty list, which
		// clears the selection.
		setSelectedIndex(list.locationToIndex(ev.getPoint()));
		// The coordinates stay relative to the inner list, not to this box.
		MouseEvent event = new MouseEvent(	this,ev.getID(),ev.getWhen(),ev.getModifiers(),ev.getX(),ev.getY(),
														ev.getClickCount(),ev.isPopupTrigger());
		Enumeration enume = mouseListeners.elements();
		while (enume.hasMoreElements()) {
			MouseListener listener = (MouseListener) enume.nextElement();
			listener.mouseClicked(event);
		}
	}

	public void mouseEntered(MouseEvent ev) {
		MouseEvent event = new MouseEvent(	this,ev.getID(),ev.getWhen(),ev.getModifiers(),ev.getX(),ev.getY(),
														ev.getClickCount(),ev.isPopupTrigger());
		Enumeration enume = mouseListeners.elements();
		while (enume.hasMoreElements()) {
			MouseListener listener = (MouseListener) enume.nextElement();
			listener.mouseEntered(event);
		}
	}

	public void mouseExited(MouseEvent ev) {
		MouseEvent event = new MouseEvent(	this,ev.getID(),ev.getWhen(),ev.getModifiers(),ev.getX(),ev.getY(),
														ev.getClickCount(),ev.isPopupTrigger());
		Enumeration enume = mouseListeners.elements();
		while(enume.hasMoreElements()) {
			MouseListener listener = (MouseListener) enume.nextElement();
			listener.mouseExited(event);
		}
	}

	public void mousePressed(MouseEvent ev) {
		MouseEvent event = new MouseEvent(	this,ev.getID(),ev.getWhen(),ev.getModifiers(),ev.getX(),ev.getY(),
														ev.getClickCount(),ev.isPopupTrigger());
		Enumeration enume = mouseListeners.elements();
		while (enume.hasMoreElements()) {
			MouseListener listener = (MouseListener) enume.nextElement();
			listener.mousePressed(event);
		}
	}

	public void mouseReleased(MouseEvent ev) {
		MouseEvent event = new MouseEvent(	this,ev.getID(),ev.getWhen(),ev.getModifiers(),ev.getX(),ev.getY(),
														ev.getClickCount(),ev.isPopupTrigger());
		Enumeration enume = mouseListeners.elements();
		while (enume.hasMoreElements()) {
			MouseListener listener = (MouseListener) enume.nextElement();
			listener.mouseReleased(event);
		}
	}

	public synchronized void moveSelectedItemDownwards() {
		int selectedIndex = list.getSelectedIndex();
		// Beeps and changes nothing when nothing is selected or the last item is selected.
		if (selectedIndex == -1 || selectedIndex == items.size()-1) {
			getToolkit().beep();
			return;
		}
		Object item = items.elementAt(selectedIndex);
		items.removeElementAt(selectedIndex);
		// The selection follows the moved item. Example: [a,b,c] with a selected becomes [b,a,c]
		// with index 1.
		items.insertElementAt(item,++selectedIndex);
		index = selectedIndex;
		updateJList();
		sendChangeEvent();
	}

	public synchronized void moveSelectedItemUpwards() {
		int selectedIndex = list.getSelectedIndex();
		if (selectedIndex == -1 || selectedIndex == 0) {
			getToolkit().beep();
			return;
		}
		Object item = items.elementAt(selectedIndex);
		items.removeElementAt(selectedIndex);
		items.insertElementAt(item,--selectedIndex);
		index = selectedIndex;
		updateJList();
		sendChangeEvent();
	}

	public void readFrom(String file) throws IOException {
		removeAllItems();
		String line = null;

		// Each line goes through addItem, so every line sends a change event and the load ends
		// with no selection. The file is closed even when reading fails.
		try (FileAccess fileAccess = new FileAccess(file)) {
			while ((line = fileAccess.readLine()) != null) {
				addItem(line);
			}
		}
	}

	public synchronized void removeAllItems() {
		items.setSize(0);
		index = -1;
		updateJList();
		sendChangeEvent();
	}

	public synchronized void removeSelectedItem() {
		int selectedIndex = list.getSelectedIndex();
		if (selectedIndex == -1) {
			getToolkit().beep();
			return;
		}
		String item = (String) items.elementAt(selectedIndex);
		items.removeElementAt(selectedIndex);
		// Selects the item that moved into the freed slot, or the new last item. Example: removing
		// c at index 2 from [a,b,c] selects b; emptying the list gives -1.
		index = Math.min(selectedIndex,items.size()-1);
		updateJList();
		sendChangeEvent();
	}

	public void saveToFile(String directory,String file) throws IOException {
		(new File(directory)).mkdirs();
		String[] strings = get();
		// Writes a snapshot taken by get(), one item per line, after creating any missing
		// directories.
		try (FileAccess fileAccess = new FileAccess(directory+File.separator+file,2)) {
			for (int i=0;i<strings.length;i++) {
				fileAccess.writeLine(strings[i]);
			}
		}
	}

	private void sendChangeEvent() {
		Enumeration enume = changeListeners.elements();

		while (enume.hasMoreElements()) {
			ChangeListener notify = (ChangeListener) enume.nextElement();
			notify.stateChanged(new ChangeEvent(this));
		}
	}

	public synchronized void set(String[] strings) {
		// null is treated as an empty array, which clears the list. A non-empty array selects the
		// first item.
		if (strings == null) strings = new String[0];
		items.setSize(0);
		for (int i=0;i<strings.length;i++) {
			items.addElement(strings[i]);
		}
		index = (strings.length == 0)?-1:0;
		updateJList();
		sendChangeEvent();
	}

	public void setChangeEvent() {
	}

	public void setLabel(String title) {
		add(new Label(title),0);
	}

	/**
	 * Selection changes send no change event, because the items stay the same.
	 */
	public synchronized void setSelectedIndex(int index) {
		this.index = index;
		updateJList();
	}

	public synchronized void setSelectedItem(String item) {
		// Selects the first equal item; an item that is not in the list clears the selection.
		index = items.indexOf(item);
		updateJList();
	}

	public void setToolTipText(String text) {
		list.setToolTipText(text);
	}

	private synchronized void sortItems() {
		String[] strings = get();
		// set fires a single change event and selects the first of the sorted items.
		Sorter.sort(strings);
		set(strings);
	}

	private void updateJList() {
		// Hands the whole vector to the JList again. The selection and text field are then set
		// again from index, with the placeholder shown as empty text.
		list.setListData(items);
		list.repaint();
		if (index != -1) {
			list.setSelectedIndex(index);
			String item = (String) items.elementAt(index);
			if (item.equals(NEW_ITEM)) item = "";
			textfield.setText(item);
		} else {
			textfield.setText("");
		}
		scrollPane.validate();
		// Focus returns to the text field after every refresh, so the user can type without
		// clicking.
		textfield.requestFocus();
	}

	public void valueChanged(ListSelectionEvent ev) {
		// Repeats the inner list's selection event with this box as the source and the same index
		// range and adjusting flag.
		ListSelectionEvent event = new ListSelectionEvent(	this,ev.getFirstIndex(),ev.getLastIndex(),
																			ev.getValueIsAdjusting());
		Enumeration enume = listeners.elements();
		while (enume.hasMoreElements()) {
			ListSelectionListener listener = (ListSelectionListener) enume.nextElement();
			listener.valueChanged(event);
		}
	}
}
