package swing.addon;

import java.awt.LayoutManager;

import javax.swing.JPanel;

//
// Defines a panel that can add a gap of the system's object space
//
public class Panel extends JPanel {
	public Panel() {
		super();
	}

	public Panel(LayoutManager layout) {
		super(layout);
	}

	public void addStrut() {
		add(new Strut());
	}
}
