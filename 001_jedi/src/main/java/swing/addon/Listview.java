/*
 * Wraps a single-selection JList in a scroll pane whose vertical bar is always shown, and keeps
 * the items in a Vector that an inner list model reads on every request. Mutating methods change
 * the Vector, tell the model to refresh the list, and re-validate. The inner list's selection and
 * mouse events are re-sent with the Listview as their source to listeners registered here.
 * Mutators and selection accessors lock on the Listview, while the model reads the Vector without
 * that lock.
 */
package swing.addon;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//
// Defines a list component (like the one used in JOptionPane.showInputDialog())
// that is scrollable and adds a vector class functionality
//
public class Listview extends JScrollPane
	implements
		MouseListener, ListSelectionListener
{
	/*============================================================================
	*= Class constants 
	*============================================================================*/
	// Controls debugging code
	private static final boolean DEBUG = false;

	/*============================================================================
	*= Public variables
	*============================================================================*/
	// This field can be used by applications using this class to store whatever
	// data the application wants to store.
	public Object userData;

	/*============================================================================
	*= Private variables
	*============================================================================*/
	// List widget
	JList list = new JList();
	// Backend model and data object
	static class Model extends AbstractListModel {
		/**
		 * Back-reference through which the model reads the owner's current data Vector, so the
		 * model never holds a copy of the items.
		 */
		private Listview owner;
		/**
		 * Reports the whole range 0..size-1 as changed, so the list redraws every row rather than
		 * tracking which ones moved.
		 */
		void fire() { fireContentsChanged(this, 0, owner.data.size() - 1); }
		public Object getElementAt(int index) {
			// Out-of-range indexes return null instead of throwing, so a stale index from the list
			// after a removal yields an empty cell.
			if (index >= 0 && index < owner.data.size())
				return owner.data.elementAt(index);
			else
				return null;
		}
		public int getSize() { return owner.data.size(); }
		Model(Listview owner) { super(); this.owner = owner; }
	}
	/**
	 * Single store of the items; the model, the enumerations and every mutator all work on this
	 * same Vector.
	 */
	Vector data = new Vector();
	/**
	 * Created after data, but it only reads data when called, so field order does not matter here.
	 */
	Model model = new Model(this);
	// Listeners
	Vector listeners = new Vector();
	/**
	 * Receives the re-sourced events from the mouse handlers below, not raw events from the inner
	 * list.
	 */
	Vector mouseListeners = new Vector();

	/*============================================================================
	*= Constructors
	*============================================================================*/
	public Listview() { this(null); }

	/**
	 * Passing null or an empty array gives an empty list; elements are copied into data one by
	 * one.
	 */
	public Listview(Object[] elems) {
		super(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
			  JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		if (elems != null) {
			int i;
			for (i = 0; i < elems.length; i++) data.addElement(elems[i]);
		}

		// The Listview registers itself on the inner list so it can forward selection and mouse
		// events to its own listeners.
		list.addListSelectionListener(this);
		list.addMouseListener(this);
		list.setModel(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getViewport().setView(list);
	}

	/*============================================================================
	*= Public methods
	*============================================================================*/
	public PopupMenu add(PopupMenu popup) {
		// The popup is attached to the inner list and its listener goes straight on the list, so
		// it bypasses mouseListeners.
		list.add(popup);
		MouseListener l = Utils.createMouseListenerForPopupMenu(list, popup);
		list.addMouseListener(l);
		return popup;
	}

	public synchronized void addElement(Object obj) {
		data.addElement(obj);
		model.fire();
		validate();
		// Each add moves the selection back to row 0, firing valueChanged to the listeners; size
		// is at least 1 here.
		if (data.size() > 0) list.setSelectedIndex(0);
	}

	public void addListSelectionListener(ListSelectionListener l) {
		listeners.addElement(l);
	}

	/**
	 * Overrides Component.addMouseListener, so callers only get events through the forwarding
	 * methods, with coordinates still relative to the inner list.
	 */
	public void addMouseListener(MouseListener l)     {
		mouseListeners.addElement(l);
	}

	/**
	 * Leaves the list's selection as it was.
	 */
	public synchronized void clear() {
		data.setSize(0);
		model.fire();
		validate();
	}

	public Enumeration elements() { return data.elements(); }

	/**
	 * Returns a new array, so changing it does not touch the list.
	 */
	public synchronized Object[] getElements() {
		int i, count = data.size();
		Object[] e = new Object[count];
		for (i = 0; i < count; i++) e[i] = data.elementAt(i);
		return e;
	}

	public ListModel getModel() { return list.getModel(); }

	public synchronized int getSelectedIndex() { 
		return list.getSelectedIndex(); 
	}

	public synchronized Object getSelectedValue() { 
		return list.getSelectedValue(); 
	}

	public synchronized int length() { return data.size(); }

	/**
	 * Each handler builds a copy of the event with this component as source, then calls the
	 * matching method on every listener in registration order.
	 */
	public void mouseClicked(MouseEvent e) {
		MouseEvent v = new MouseEvent(this, e.getID(), e.getWhen(), 
									  e.getModifiers(), e.getX(), e.getY(), 
									  e.getClickCount(), e.isPopupTrigger());
		Enumeration elems = mouseListeners.elements();
		while (elems.hasMoreElements()) 
			((MouseListener) elems.nextElement()).mouseClicked(v);
	}

	public void mouseEntered(MouseEvent e) {
		MouseEvent v = new MouseEvent(this, e.getID(), e.getWhen(), 
									  e.getModifiers(), e.getX(), e.getY(), 
									  e.getClickCount(), e.isPopupTrigger());
		Enumeration elems = mouseListeners.elements();
		while (elems.hasMoreElements()) 
			((MouseListener) elems.nextElement()).mouseEntered(v);
	}

	public void mouseExited(MouseEvent e) {
		MouseEvent v = new MouseEvent(this, e.getID(), e.getWhen(), 
									  e.getModifiers(), e.getX(), e.getY(), 
									  e.getClickCount(), e.isPopupTrigger());
		Enumeration elems = mouseListeners.elements();
		while (elems.hasMoreElements()) 
			((MouseListener) elems.nextElement()).mouseExited(v);
	}

	public void mousePressed(MouseEvent e) {
		MouseEvent v = new MouseEvent(this, e.getID(), e.getWhen(), 
									  e.getModifiers(), e.getX(), e.getY(), 
									  e.getClickCount(), e.isPopupTrigger());
		Enumeration elems = mouseListeners.elements();
		while (elems.hasMoreElements()) 
			((MouseListener) elems.nextElement()).mousePressed(v);
	}

	public void mouseReleased(MouseEvent e) {
		MouseEvent v = new MouseEvent(this, e.getID(), e.getWhen(), 
									  e.getModifiers(), e.getX(), e.getY(), 
									  e.getClickCount(), e.isPopupTrigger());
		Enumeration elems = mouseListeners.elements();
		while (elems.hasMoreElements()) 
			((MouseListener) elems.nextElement()).mouseReleased(v);
	}

	public synchronized void removeAllElements() {
		data.setSize(0);
		model.fire();
		validate();
	}

	/**
	 * Vector.removeElement matches by equals and removes only the first match; the refresh happens
	 * even when nothing was removed.
	 */
	public synchronized boolean removeElement(Object obj) { 	
		boolean ret = data.removeElement(obj);
		model.fire();
		validate();
		return ret;
	}

	public void setCellRenderer(ListCellRenderer renderer) {
		list.setCellRenderer(renderer);
	}

	/**
	 * The given Vector's elements are copied, so later changes to it do not show; null only
	 * empties the list. With at least one item, row 0 is selected.
	 */
	public synchronized void setElements(Vector data) {
		this.data.setSize(0);

		if (data != null) {
			Enumeration elems = data.elements();
			while (elems.hasMoreElements()) {
				this.data.addElement(elems.nextElement());
			}
		}

		model.fire();
		validate();
		if (this.data.size() > 0) list.setSelectedIndex(0);
	}

	/**
	 * The array must be non-null; its elements go through the Vector overload, which also selects
	 * row 0.
	 */
	public synchronized void setElements(Object[] obj) {
		Vector v = new Vector(obj.length);
		int i;
		for (i = 0; i < obj.length; i++) v.addElement(obj[i]);
		setElements(v);
	}

	/**
	 * The null check is needed because the superclass constructor can call setFont before the list
	 * field is assigned.
	 */
	public void setFont(Font font) {
		if (list != null) list.setFont(font);
		super.setFont(font);
	}

	public void setReadOnly(boolean b) { }

	public synchronized void setSelectedIndex(int index) {
		list.setSelectedIndex(index);
	}

	public synchronized void setSelectedValue(Object obj) {
		list.setSelectedValue(obj, true);
	}

	/**
	 * Re-sends the list's selection event with the Listview as source, keeping its index range and
	 * adjusting flag.
	 */
	public void valueChanged(ListSelectionEvent e) {
		ListSelectionEvent v = new ListSelectionEvent(this, e.getFirstIndex(), 
													  e.getLastIndex(), 
													  e.getValueIsAdjusting());
		Enumeration elems = listeners.elements();
		while (elems.hasMoreElements()) 
			((ListSelectionListener) elems.nextElement()).valueChanged(v);
	}
}
