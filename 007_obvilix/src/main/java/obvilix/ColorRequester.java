/*
 * Implements a modal colour picker on top of AbstractRequester. The constructors store a title and
 * a starting colour, and the inherited request calls createJDialog to build a new nested Dialog.
 * That dialog shows the colour as RGB sliders and as HSB sliders and keeps the two sets in step,
 * guarded by a flag so that their change events do not feed back into each other. OK or Cancel
 * writes the answer and the selected tab straight into the requester's private fields, and OK also
 * writes the colour; getReturnValue then reports the answer once request returns.
 */
package obvilix;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import obvilix.gadgets.BackgroundImage;
import obvilix.gadgets.OkCancelButtons;
import obvilix.gadgets.Strut;
import obvilix.gadgets.TextField;
import obvilix.gadgets.YFramePanel;

/**
 * Color requester.
 * 
 */
public class ColorRequester extends AbstractRequester {

	/**
	 * Starting colour for the next dialog, which reads its red, green and blue parts, so it must
	 * not be null when request is called; only ok() replaces it.
	 */
	private Color color;
	/**
	 * Selected tab, kept across requests; it starts at 0, the RGB tab, and both ok() and cancel()
	 * save it.
	 */
	private int tabindex;
	/**
	 * Starts as CANCEL, so a requester that was never answered with OK reports CANCEL; the base
	 * request disables the close box, so only ok() or cancel() sets it.
	 */
	private int answer = CANCEL;


	/**
	 * Creates a new ColorRequester.
	 */
	public ColorRequester() {
		this("ObviLix: ColorRequester", Color.red);
	}

	
	/**
	 * Creates a new ColorRequester.
	 *
	 * @param title the title
	 */
	public ColorRequester(String title) {
		this(title, Color.red);
	}

	
	/**
	 * Creates a new ColorRequester.
	 *
	 * @param c the default color
	 */
	public ColorRequester(Color c) {
		this("ObviLix: ColorRequester", c);
	}

	
	/**
	 * Creates a new ColorRequester.
	 *
	 * @param title the title
	 * @param c the default color
	 */
	public ColorRequester(String title, Color c) {
		// Stored through the base class, so request applies it to the dialog and it replaces the
		// title the Dialog constructor passes to its superclass.
		setTitle(title);
		color = c;
	}
	
	  
	protected JDialog createJDialog(JFrame parent) {
		// Called once per request; the base class disposes the dialog afterwards, so every request
		// starts with fresh widgets.
		return new Dialog(this, parent);
	}
	
	
	/**
	 * Gets the color selected for this color requester.
	 *
	 * @return the new color
	 */
	public Color getColor() {
		// Returns the starting colour until an OK, and after that the RGB slider values at the
		// moment OK was pressed; Cancel leaves it unchanged.
		return color;
	}

	  
    public int getReturnValue() {
    	return answer;
    }
  

	/**
	 * Sets the default color.
	 *
	 * @param c The new color
	 */
	public void setColor(Color c) {
		// Takes effect at the next request, because the dialog reads the colour only when it is
		// built.
		color = c;
	}

  
	/**
	 * Static nested class that reads and writes the requester's private fields directly.
	 */
	private static class Dialog extends JDialog {

		private ColorRequester requester;
		private JPanel colorfield;
		private JSlider hueslider, saturationslider, brightnessslider, redslider, greenslider, blueslider;
		private TextField redtext, greentext, bluetext, huetext, saturationtext, brightnesstext;
		private JTabbedPane tabbedpane;
		/**
		 * Re-entrancy guard: when one handler moves the other model's sliders, those sliders fire
		 * their own change events, and this flag makes those nested calls return at once instead
		 * of converting the rounded values back again.
		 */
		private boolean handleEvent;

		
		/**
		 * Creates the dialog for the given requester.
		 */
		public Dialog(ColorRequester requester, final JFrame parent) {
			// Modal, so the setVisible(true) in request blocks until ok() or cancel() hides the
			// dialog.
			super(parent, "ObviLix: ColorRequester", true);			
			this.requester = requester;

			colorfield = new JPanel();
			// HSB sliders hold percent of the 0..1 floats that Color uses; the RGB sliders below
			// hold 0..255.
			hueslider = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
			saturationslider = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
			brightnessslider = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
			redslider = new JSlider(JSlider.HORIZONTAL, 0, 255, 0);
			greenslider = new JSlider(JSlider.HORIZONTAL, 0, 255, 0);
			blueslider = new JSlider(JSlider.HORIZONTAL, 0, 255, 0);
			// Placeholder texts; the real values are written below, before the dialog is shown.
			redtext = new TextField("255");
			greentext = new TextField("255");
			bluetext = new TextField("25");
			huetext = new TextField("100");
			saturationtext = new TextField("100");
			brightnesstext = new TextField("100");
			tabbedpane = new JTabbedPane();
		
			// Set before the listeners exist; the slider values below are set before any listener
			// is added, so setting them runs no handler.
			handleEvent = true;

			tabbedpane.addTab(ObviLix.getResourceString("RGBModel"), createRGBPane());
			tabbedpane.addTab(ObviLix.getResourceString("HSBModel"), createHSBPane());

			int r = requester.color.getRed();
			int g = requester.color.getGreen();
			int b = requester.color.getBlue();
			float hsb[] = Color.RGBtoHSB(r, g, b, null);
			// Truncation, not rounding: pure red (255,0,0) gives hue 0, saturation 1, brightness
			// 1, which become 0, 100 and 100, while a hue of 0.667 becomes 66.
			int h = (int) (100.0 * hsb[0]);
			int s = (int) (100.0 * hsb[1]);
			int l = (int) (100.0 * hsb[2]);

			// Reopens the tab that was selected when the last request ended.
			tabbedpane.setSelectedIndex(requester.tabindex);

			//	Color field
			colorfield.setBackground(requester.color);
			colorfield.setPreferredSize(new Dimension(100, 100));

			//	RGB
			redslider.setValue(r);
			greenslider.setValue(g);
			blueslider.setValue(b);

			//	HSB
			hueslider.setValue(h);
			saturationslider.setValue(s);
			brightnessslider.setValue(l);

			// The text fields only display the slider values; all input goes through the sliders.
			huetext.setEditable(false);
			saturationtext.setEditable(false);
			brightnesstext.setEditable(false);
			redtext.setEditable(false);
			greentext.setEditable(false);
			bluetext.setEditable(false);

			redtext.setText(String.valueOf(r));
			greentext.setText(String.valueOf(g));
			bluetext.setText(String.valueOf(b));

			huetext.setText(String.valueOf(h));
			saturationtext.setText(String.valueOf(s));
			brightnesstext.setText(String.valueOf(l));

			redslider.addChangeListener(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						changedRed();
					}
				}
			);
		
			greenslider.addChangeListener(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						changedGreen();
					}
				}
			);

			blueslider.addChangeListener(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						changedBlue();
					}
				}
			);

			hueslider.addChangeListener(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						changedHue();
					}
				}
			);

			saturationslider.addChangeListener(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						changedSaturation();
					}
				}
			);

			brightnessslider.addChangeListener(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						changedBrightness();
					}
				}
			);

			Container box = Box.createHorizontalBox();
			box.add(colorfield);
			box.add(new Strut());
			box.add(tabbedpane);
			OkCancelButtons buttons = new OkCancelButtons(requester,
				
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ok();
					}
				},
				
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						cancel();
					}
				},

				requester.listener
			);

			YFramePanel panel = new YFramePanel();
			panel.add(box);
			panel.add(new Strut());
			panel.add(buttons);
			setContentPane(panel);
			// Puts the background image in the lowest layer of the layered pane, behind the
			// content pane.
			this.getLayeredPane().add(new BackgroundImage(), new Integer(Integer.MIN_VALUE));
			// Pack gives the dialog the minimal size that the base request compares with its
			// stored size.
			pack();
		}
		

		/**
		 * Leaves the colour untouched but still remembers the tab; hiding the dialog ends the
		 * modal wait in request.
		 */
		private void cancel() {
			requester.answer = AbstractRequester.CANCEL;
			requester.tabindex = tabbedpane.getSelectedIndex();
			setVisible(false);
		}


		/**
		 * RGB-side handler: it builds the colour from all three RGB sliders, updates the swatch
		 * and its own text, then recomputes the HSB sliders and texts. For example (0,0,255) gives
		 * hue 0.667, so the hue slider moves to 66.
		 */
		private void changedBlue() {
			if (!handleEvent)
				return;
			handleEvent = false;

			int r = redslider.getValue();
			int g = greenslider.getValue();
			int b = blueslider.getValue();
			Color color = new Color(r, g, b);
			colorfield.setBackground(color);
			bluetext.setText(String.valueOf(b));

			float hsb[] = Color.RGBtoHSB(r, g, b, null);
			int h = (int) (100.0 * hsb[0]);
			int s = (int) (100.0 * hsb[1]);
			int l = (int) (100.0 * hsb[2]);

			hueslider.setValue(h);
			saturationslider.setValue(s);
			brightnessslider.setValue(l);

			huetext.setText(String.valueOf(h));
			saturationtext.setText(String.valueOf(s));
			brightnesstext.setText(String.valueOf(l));

			handleEvent = true;
		}


		/**
		 * HSB-side handler: it divides each slider by 100 and converts with HSBtoRGB, then pushes
		 * the result into the RGB sliders and texts. For example hue 0, saturation 100 and
		 * brightness 50 give (128,0,0).
		 */
		private void changedBrightness() {
			if (!handleEvent)
				return;
			handleEvent = false;

			int h = hueslider.getValue();
			int s = saturationslider.getValue();
			int l = brightnessslider.getValue();
			Color color = new Color(Color.HSBtoRGB((float) h / 100, (float) s / 100, (float) l / 100));
			colorfield.setBackground(color);
			int r = color.getRed();
			int g = color.getGreen();
			int b = color.getBlue();

			// Only this slider's own text changes; the other two HSB sliders were not moved.
			brightnesstext.setText(String.valueOf(l));

			redslider.setValue(r);
			greenslider.setValue(g);
			blueslider.setValue(b);

			redtext.setText(String.valueOf(r));
			greentext.setText(String.valueOf(g));
			bluetext.setText(String.valueOf(b));

			handleEvent = true;
		}


		/**
		 * Same path as changedBlue, updating the green text instead.
		 */
		private void changedGreen() {
			if (!handleEvent)
				return;
			handleEvent = false;

			int r = redslider.getValue();
			int g = greenslider.getValue();
			int b = blueslider.getValue();
			Color color = new Color(r, g, b);
			colorfield.setBackground(color);
			greentext.setText(String.valueOf(g));

			float hsb[] = Color.RGBtoHSB(r, g, b, null);
			int h = (int) (100.0 * hsb[0]);
			int s = (int) (100.0 * hsb[1]);
			int l = (int) (100.0 * hsb[2]);

			hueslider.setValue(h);
			saturationslider.setValue(s);
			brightnessslider.setValue(l);

			huetext.setText(String.valueOf(h));
			saturationtext.setText(String.valueOf(s));
			brightnesstext.setText(String.valueOf(l));

			handleEvent = true;
		}


		/**
		 * Same path as changedBrightness, updating the hue text instead.
		 */
		private void changedHue() {
			if (!handleEvent)
				return;
			handleEvent = false;

			int h = hueslider.getValue();
			int s = saturationslider.getValue();
			int l = brightnessslider.getValue();
			Color color = new Color(Color.HSBtoRGB((float) h / 100, (float) s / 100, (float) l / 100));
			colorfield.setBackground(color);
			int r = color.getRed();
			int g = color.getGreen();
			int b = color.getBlue();

			huetext.setText(String.valueOf(h));

			redslider.setValue(r);
			greenslider.setValue(g);
			blueslider.setValue(b);

			redtext.setText(String.valueOf(r));
			greentext.setText(String.valueOf(g));
			bluetext.setText(String.valueOf(b));

			handleEvent = true;
		}


		/**
		 * Same path as changedBlue, updating the red text instead.
		 */
		private void changedRed() {
			if (!handleEvent)
				return;
			handleEvent = false;

			int r = redslider.getValue();
			int g = greenslider.getValue();
			int b = blueslider.getValue();
			Color color = new Color(r, g, b);
			colorfield.setBackground(color);
			redtext.setText(String.valueOf(r));

			float hsb[] = Color.RGBtoHSB(r, g, b, null);
			int h = (int) (100.0 * hsb[0]);
			int s = (int) (100.0 * hsb[1]);
			int l = (int) (100.0 * hsb[2]);

			hueslider.setValue(h);
			saturationslider.setValue(s);
			brightnessslider.setValue(l);

			huetext.setText(String.valueOf(h));
			saturationtext.setText(String.valueOf(s));
			brightnesstext.setText(String.valueOf(l));

			handleEvent = true;
		}


		/**
		 * Same path as changedBrightness, updating the saturation text instead.
		 */
		private void changedSaturation() {
			if (!handleEvent)
				return;
			handleEvent = false;

			int h = hueslider.getValue();
			int s = saturationslider.getValue();
			int l = brightnessslider.getValue();
			Color color = new Color(Color.HSBtoRGB((float) h / 100, (float) s / 100, (float) l / 100));
			colorfield.setBackground(color);
			int r = color.getRed();
			int g = color.getGreen();
			int b = color.getBlue();

			saturationtext.setText(String.valueOf(s));

			redslider.setValue(r);
			greenslider.setValue(g);
			blueslider.setValue(b);

			redtext.setText(String.valueOf(r));
			greentext.setText(String.valueOf(g));
			bluetext.setText(String.valueOf(b));

			handleEvent = true;
		}


		/**
		 * Three rows, each holding a label, a slider and a text field; only the slider column has
		 * weightx 1, so it takes all extra width.
		 */
		private JPanel createHSBPane() {
			JPanel subpanel = new JPanel();
			
			subpanel.setLayout(new GridBagLayout());
			GridBagConstraints gb = new GridBagConstraints();

			gb.fill = GridBagConstraints.BOTH;
			gb.insets = ObviLix.getObjectInsets(-1,-1,-1,-1);
			gb.weighty = 0.0;
			gb.gridwidth = 1;
			gb.gridheight = 1;

			gb.gridx = 0;
			gb.gridy = 0;
			gb.weightx = 0.0;
			subpanel.add(new JLabel(ObviLix.getResourceString("Hue")), gb);
			gb.gridx = 1;
			gb.weightx = 1.0;
			subpanel.add(hueslider, gb);
			gb.gridx = 2;
			gb.weightx = 0.0;
			subpanel.add(huetext, gb);


			gb.gridx = 0;
			gb.gridy = 1;
			gb.weightx = 0.0;
			subpanel.add(new JLabel(ObviLix.getResourceString("Saturation")), gb);
			gb.gridx = 1;
			gb.weightx = 1.0;
			subpanel.add(saturationslider, gb);
			gb.gridx = 2;
			gb.weightx = 0.0;
			subpanel.add(saturationtext, gb);


			gb.gridx = 0;
			gb.gridy = 2;
			gb.weightx = 0.0;
			subpanel.add(new JLabel(ObviLix.getResourceString("Brightness")), gb);
			gb.gridx = 1;
			gb.weightx = 1.0;
			subpanel.add(brightnessslider, gb);
			gb.gridx = 2;
			gb.weightx = 0.0;
			subpanel.add(brightnesstext, gb);

			return subpanel;
		}


		/**
		 * Same grid as the HSB pane, used for red, green and blue.
		 */
		private JPanel createRGBPane() {
			JPanel subpanel = new JPanel();
			
			subpanel.setLayout(new GridBagLayout());
			GridBagConstraints gb = new GridBagConstraints();

			// Zeile 1 - 3
			gb.fill = GridBagConstraints.BOTH;
			gb.insets = ObviLix.getObjectInsets(-1,-1,-1,-1);
			gb.weighty = 0.0;
			gb.gridwidth = 1;
			gb.gridheight = 1;

			gb.gridx = 0;
			gb.gridy = 0;
			gb.weightx = 0.0;
			subpanel.add(new JLabel(ObviLix.getResourceString("Red")), gb);
			gb.gridx = 1;
			gb.weightx = 1.0;
			subpanel.add(redslider, gb);
			gb.gridx = 2;
			gb.weightx = 0.0;
			subpanel.add(redtext, gb);


			gb.gridx = 0;
			gb.gridy = 1;
			gb.weightx = 0.0;
			subpanel.add(new JLabel(ObviLix.getResourceString("Green")), gb);
			gb.gridx = 1;
			gb.weightx = 1.0;
			subpanel.add(greenslider, gb);
			gb.gridx = 2;
			gb.weightx = 0.0;
			subpanel.add(greentext, gb);


			gb.gridx = 0;
			gb.gridy = 2;
			gb.weightx = 0.0;
			subpanel.add(new JLabel(ObviLix.getResourceString("Blue")), gb);
			gb.gridx = 1;
			gb.weightx = 1.0;
			subpanel.add(blueslider, gb);
			gb.gridx = 2;
			gb.weightx = 0.0;
			subpanel.add(bluetext, gb);
		
			return subpanel;
		}
		
		
		/**
		 * The result is read from the RGB sliders only; every HSB change has already been pushed
		 * into them, so they match the swatch whichever tab is open.
		 */
		private void ok() {
			requester.answer = AbstractRequester.OK;
			requester.tabindex = tabbedpane.getSelectedIndex();
			// A new Color is built from the three RGB slider values; the colour passed in earlier
			// is replaced, not modified.
			requester.color = new Color(redslider.getValue(), greenslider.getValue(), blueslider.getValue());		
			setVisible(false);
		}
	}
}
