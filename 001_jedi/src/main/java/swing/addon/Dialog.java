/*
 * Modal dialog owned by a frame. It can be placed either centered on a frame or next to a
 * component, and each placement is applied once, on the next time the dialog is shown.
 * pack(minWidth, minHeight) enlarges the packed size to the given minimums.
 */
package swing.addon;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JDialog;

public class Dialog extends JDialog {
	private static final boolean DEBUG = false;
	
	public Object userData;
	Component parentComponent;
	Frame centerOn,parentFrame;

	public Dialog(Frame parent,String title) {
		super(parent,title,true);
		// The window's close button does nothing by itself; closing has to be handled by other
		// code.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		parentFrame = parent;
	}

	public void centerOn(Frame reference) {
		if (reference.isVisible()) {
			Utils.centerOn(reference,this);
		} else {
			// Centering on a hidden frame is put off until setVisible(true) finds the parent frame
			// visible.
			centerOn = reference;
		}
	}

	public void pack(int minWidth,int minHeight) {
		super.pack();

		Dimension size = getSize();
		boolean doResize = false;
		// Each dimension grows to its minimum on its own. Example: packed 200x80 with minimums
		// 300x100 becomes 300x100; packed 400x80 becomes 400x100.
		if (size.width < minWidth) {
			doResize = true;
			size.width = minWidth;
		}
		if (size.height < minHeight) {
			doResize = true;
			size.height = minHeight;
		}
		if (doResize) setSize(size);
	}

	public void setBusy(boolean flag) {
		Utils.setBusy(this,flag);
	}

	public void setParentComponent(Component component) {
		parentComponent = component;
	}

	public void setVisible(boolean flag) {
		if (flag && centerOn != null && parentFrame.isVisible()) {
			Utils.centerOn(centerOn,this);
			centerOn = null;
		}
		if (flag && parentComponent != null && parentComponent.isVisible()) {
			Point coordinates = parentComponent.getLocationOnScreen();
			// Puts the dialog's right edge 50 pixels past the component's right edge and its top
			// 50 pixels above the component. Example: component at (400,300) with width 100 and
			// dialog width 300 gives (250,250).
			setLocation(	coordinates.x-getSize().width+parentComponent.getSize().width+50,
								coordinates.y-50);
			parentComponent = null;
		}
		super.setVisible(flag);
	}
}
