/*
 * Shows rows of Object arrays in a single-selection JTable inside a scroll pane, with column names
 * taken from a header array. A nested table model reads the row count and cell values directly
 * from the Table's Vector, so each change to the Vector is followed by a call that makes the
 * JTable refresh every row. Rows can be appended, inserted in order of the first column's text,
 * removed, or reordered by any column's text. Table methods lock on the Table, while the model
 * locks on the Vector.
 */
package swing.addon;

import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

//
// Defines a table where each row can be selected by the user
//
public class Table extends JScrollPane {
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
	String[] headers;
	JTable table;
	MyTableModel model;

	/**
	 * Reads headers and data through the owner at each call, so it picks up the new Vector that
	 * sort assigns.
	 */
	private static class MyTableModel extends AbstractTableModel {
		private Table owner;
		/**
		 * The column count is the header count; row arrays may be longer, and the extra entries
		 * are never shown.
		 */
		public int    getColumnCount() { return owner.headers.length; }
		public String getColumnName(int column) {
			return owner.headers[column];
		}
		public int getRowCount() {
			int ret = 0;
			// Locks on the Vector itself, not on the Table, so these reads do not wait for a
			// synchronized Table method.
			synchronized (owner.data) { ret = owner.data.size(); }
			return ret;
		}
		/**
		 * row must be in range, or elementAt throws; each row holds at least getColumnCount
		 * entries because addItem and addItemSorted check this.
		 */
		public Object getValueAt(int row, int column) {
			Object[] a;
			synchronized (owner.data) { a = (Object[]) owner.data.elementAt(row); }
			return a[column];
		}
		public void fire() { fireTableDataChanged(); }
		MyTableModel(Table owner) { super(); this.owner = owner; }
	}

	/**
	 * Starts with room for 10 rows and grows by 10 at a time.
	 */
	Vector data = new Vector(10, 10);

	/*============================================================================
	*= Constructors
	*============================================================================*/
	public Table() {
		// This constructor uses JTable's own model and leaves headers and model unset; the methods
		// that call model.fire or model.getColumnCount rely on the header constructor.
		table = new JTable();
		table.setPreferredScrollableViewportSize(new Dimension(200, 50));
		table.setAlignmentX((float) 0.5);
		table.setAlignmentY((float) 0.5);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getViewport().setView(table);
	}

	public Table(String[] headers) {
		super();

		this.headers = headers;
		// The model is built with this Table as owner, and headers must be set before the JTable
		// asks it for columns.
		table       = new JTable(model = new MyTableModel(this));
		table.setPreferredScrollableViewportSize(new Dimension(200, 50));
		table.setAlignmentX((float) 0.5);
		table.setAlignmentY((float) 0.5);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getViewport().setView(table);
	}

	/*============================================================================
	*= Public methods
	*============================================================================*/
	public synchronized int addItem(Object[] item) {
		// Rows shorter than the header count are rejected; a row of 3 entries is accepted for 2
		// headers.
		if (item.length < model.getColumnCount()) {
			throw new RuntimeException(getClass().getName() + 
									   ".addItem(): not enough columns");
		}
		data.addElement(item);
		model.fire();
		// The new row is always last, so its index is size - 1.
		return data.size() - 1;
	}

	// Inserts the item keeping the rows ordered by the first column
	public synchronized int addItemSorted(Object[] item) {
		if (item.length < model.getColumnCount()) {
			throw new RuntimeException(getClass().getName() + 
									   ".addItem(): not enough columns");
		}
		// Linear scan for the first row whose first-column text is not less than the new one, so
		// the new row goes before equal keys. With keys "a" and "c", "b" gets index 1. The
		// comparison is by string, so "10" sorts before "9".
		int i = 0, j = data.size(), ret = 0;
		for (i = 0; (i < j) && 
			 (((Object[]) data.elementAt(i))[0].toString().compareTo(item[0].toString()) < 0);
			 i++);
		ret = i;
		data.insertElementAt(item, i);
		model.fire();
		return ret;
	}

	public void addListSelectionListener(ListSelectionListener l) {
		table.getSelectionModel().addListSelectionListener(l);
	}

	public void addMouseListener(MouseListener l) {
		table.addMouseListener(l);
	}

	public synchronized void clear() {
		table.getSelectionModel().clearSelection();
		data.setSize(0);
		model.fire();
	}

	public Enumeration elements() { return data.elements(); }

	public TableModel getModel() { return model; }

	/**
	 * Returns the stored array itself, or null when nothing is selected or the selected index is
	 * not a current row.
	 */
	public Object[] getSelectedItem() {
		Object[] ret = null;

		int i = getSelectedRow();
		if ((i >= 0) && (i < data.size())) ret = (Object[]) data.elementAt(i);
		return ret;
	}

	public int getSelectedRow() { return table.getSelectedRow(); }

	public synchronized int removeItem(Object[] item) {
		// Vector.removeElement uses equals, which for arrays is identity, so only the same array
		// instance is removed; the return value is the number of rows left.
		data.removeElement(item);
		model.fire();
		return data.size();
	}

	/**
	 * The array passed to removeItem comes from data, so the identity match in removeItem finds
	 * it.
	 */
	public synchronized Object[] removeSelectedItem() {
		Object[] ret = null;

		ret = getSelectedItem();
		if (ret == null) return null;
		removeItem(ret);

		return ret;
	}

	public void setDefaultRenderer(Class c, TableCellRenderer renderer) {
		table.setDefaultRenderer(c, renderer);
	}

	public void setMaxWidthForColumn(int column, int maxWidth) {
		table.getColumnModel().getColumn(column).setMaxWidth(maxWidth);
	}

	public void setMinWidthForColumn(int column, int minWidth) {
		table.getColumnModel().getColumn(column).setMinWidth(minWidth);
	}

	public void setModel(TableModel model) { table.setModel(model); }

	public void setPreferredWidthForColumn(int column, int preferredWidth) {
		table.getColumnModel().getColumn(column).setPreferredWidth(preferredWidth);
	}

	/**
	 * Selecting the interval row..row selects that single row.
	 */
	public void setSelectedRow(int row) {
		table.getSelectionModel().setSelectionInterval(row, row);
	}

	// Sorts the rows by the given column (insertion sort on the string values)
	public synchronized void sort(int column) {
		// Each row is taken from the front of data and inserted before the first row in tmp whose
		// text is not less than its own, so rows with equal keys come out in reverse order. Keys
		// b, a, c give [b], then [a, b], then [a, b, c].
		Vector tmp = new Vector(data.size(), 10);

		while (data.size() > 0) {
			Object[] o = (Object[]) data.elementAt(0);
			int i;
			for (i = 0; (i < tmp.size()) && 
				 (((Object[]) tmp.elementAt(i))[column].toString().compareTo(o[column].toString()) < 0);
				 i++);
			tmp.insertElementAt(o, i);
			data.removeElementAt(0);
		}
		// data now refers to the new Vector, so an enumeration from elements() taken before the
		// sort still reads the old, emptied one.
		data = tmp;
		model.fire();
	}
}
