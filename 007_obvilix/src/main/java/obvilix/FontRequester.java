/*
 * Lets the user pick a font family, point size and bold/italic style in a modal dialog, and keeps
 * the chosen Font on the requester. The outer object holds the current font, the fixed-width flag
 * and the answer. The nested Dialog reads them only in its constructor, so setFont and
 * setFixedWidthOnly must be called before the dialog is created. Every list, checkbox or size edit
 * rebuilds a preview Font through createFont, which first clamps the size text. OK stores that
 * same kind of Font back into the owner and sets the answer.
 */
package obvilix;

import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import obvilix.gadgets.BackgroundImage;
import obvilix.gadgets.FontShower;
import obvilix.gadgets.OkCancelButtons;
import obvilix.gadgets.Strut;
import obvilix.gadgets.TextField;
import obvilix.gadgets.YFramePanel;

/**
 * A FontRequester
 *
 */
public class FontRequester extends AbstractRequester {
	/**
	 * Starts as the font given to the constructor and is replaced by ok() only when the user
	 * confirms.
	 */
	private Font font;
	/**
	 * When true, the dialog lists only families that getFixedFontList measures as equal-width; it
	 * is read once, in the Dialog constructor.
	 */
	private boolean fixed = false;
	/**
	 * Stays CANCEL unless OK is pressed, which sets it to OK; cancel resets it.
	 */
	private int answer = CANCEL;

	public FontRequester() {
		this("ObviLix: FontRequester",
			new Font("Monospaced", Font.PLAIN, 12));
	}

	public FontRequester(String title) {
		this(title, new Font("Monospaced", Font.PLAIN, 12));
	}

	public FontRequester(Font font) {
		this("ObviLix: FontRequester", font);
	}

	/**
	 * A null font would fail in getFontAsString and in the Dialog constructor, which both call
	 * methods on it.
	 */
	public FontRequester(String title, Font font) {
		super();
		setTitle(title);
		this.font = font;
	}

	protected JDialog createJDialog(JFrame owner) {
		return new Dialog(this, owner);
	}

	public Font getFont() {
		return font;
	}

	/**
	 * Encodes the font as name/size plus a style suffix: a bold italic 14-point Serif gives
	 * "Serif/14bi", a plain one "Serif/14".
	 */
	public String getFontAsString() {
		String style;
		if (font.isBold() && font.isItalic()) {
			style = "bi";
		} else if (font.isBold()) {
			style = "b";
		} else if (font.isItalic()) {
			style = "i";
		} else {
			style = "";
		}
		return font.getName() + "/" + font.getSize() + style;
	}

	protected int getReturnValue() {
		return answer;
	}

	public void setFixedWidthOnly(boolean on) {
		fixed = on;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * Builds its widgets from the owner's font and writes back to the owner only in ok() and
	 * cancel().
	 */
	private static class Dialog extends JDialog {
		private FontRequester owner;
		private JList names;
		private JList size;
		private TextField entersize;
		private JCheckBox bold, italic, plain;
		private FontShower fontshower;

		public Dialog(FontRequester owner, JFrame frame) {
			super(frame, "ObviLix: FontRequester", true);

			this.owner = owner;
			names = new JList();
			size = new JList();
			entersize = new TextField("");
			bold = new JCheckBox(ObviLix.getResourceString("Bold"), false);
			italic = new JCheckBox(ObviLix.getResourceString("Italic"), false);
			plain = new JCheckBox(ObviLix.getResourceString("Plain"), true);
			fontshower = new FontShower();

			size.setListData(new String[] {
				"6", "8", "10", "12", "14", "16", "18", "20", "24", "36", "48", "72"
			});
			// Selects and scrolls to the matching preset; a size not among the presets, such as
			// 13, leaves the list unselected while the text field still shows it.
			size.setSelectedValue(String.valueOf(owner.font.getSize()), true);
			size.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			entersize.setText(String.valueOf(owner.font.getSize()));
			entersize.setColumns(3);

			// The fixed-width list is built by measuring every installed family, so that work
			// happens only when the filter is on.
			names.setListData(owner.fixed?
				getFixedFontList():
				getToolkit().getFontList()
			);
			names.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			names.setSelectedValue(owner.font.getName(), true);

			fontshower.setFont(owner.font);
			bold.setSelected(owner.font.isBold());
			italic.setSelected(owner.font.isItalic());
			plain.setSelected(owner.font.isPlain());

			bold.setOpaque(false);
			italic.setOpaque(false);
			plain.setOpaque(false);

			// The three listeners keep plain exclusive with bold and italic: unticking plain while
			// neither style is set ticks it again, and clearing the last remaining style re-ticks
			// plain.
			plain.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if (plain.isSelected()) {
						bold.setSelected(false);
						italic.setSelected(false);
					} else {
						if (!italic.isSelected() && !bold.isSelected()) {
							plain.setSelected(true);
						}
					}
					fontshower.setFont(createFont());
				}
			});
			bold.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if (bold.isSelected()) {
						plain.setSelected(false);
					} else {
						plain.setSelected(!italic.isSelected());
					}
					fontshower.setFont(createFont());
				}
			});
			italic.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if (italic.isSelected()) {
						plain.setSelected(false);
					} else {
						plain.setSelected(!bold.isSelected());
					}
					fontshower.setFont(createFont());
				}
			});

			// Ignores intermediate events during a drag, so the preview is rebuilt once per final
			// choice; copying the preset into the text field makes it the size that createFont
			// reads.
			size.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					if (event.getValueIsAdjusting()) {
						return;
					}
					entersize.setText((String)size.getSelectedValue());
					fontshower.setFont(createFont());
				}
			});
			names.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					if (event.getValueIsAdjusting()) {
						return;
					}
					fontshower.setFont(createFont());
				}
			});

			// Rebuilds the preview first, because createFont may clamp the text, and then selects
			// the matching preset if one exists; for example, 300 becomes 200 and no preset is
			// selected.
			entersize.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					fontshower.setFont(createFont());
					size.setSelectedValue(entersize.getText(), true);
				}
			});

			OkCancelButtons buttons = new OkCancelButtons(owner,
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						ok();
					}
				},
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						cancel();
					}
				},
				owner.listener
			);

			Container sizebox = javax.swing.Box.createVerticalBox();
			sizebox.add(new JScrollPane(size,
ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.
					HORIZONTAL_SCROLLBAR_AS_NEEDED));
			sizebox.add(entersize);
			Container box = javax.swing.Box.createHorizontalBox();
			box.add(new JScrollPane(names, ScrollPaneConstants.
				VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.
				HORIZONTAL_SCROLLBAR_AS_NEEDED));
			box.add(new Strut());
			box.add(sizebox);
			Container stylebox = javax.swing.Box.createHorizontalBox();
			stylebox.add(plain);
			stylebox.add(new Strut());
			stylebox.add(javax.swing.Box.createHorizontalGlue());
			stylebox.add(bold);
			stylebox.add(javax.swing.Box.createHorizontalGlue());
			stylebox.add(new Strut());
			stylebox.add(italic);
			Container panel = new YFramePanel();
			panel.add(box);
			panel.add(new Strut());
			panel.add(stylebox);
			panel.add(new Strut());
			panel.add(fontshower);
			panel.add(new Strut());
			panel.add(buttons);
			setContentPane(panel);

			// Puts the background image on the lowest layer so that it is painted beneath the
			// content pane.
			getLayeredPane().add(new BackgroundImage(),
				new Integer(Integer.MIN_VALUE));

			pack();
		}

		private void cancel() {
			owner.answer = AbstractRequester.CANCEL;
			setVisible(false);
		}

		/**
		 * Rewrites the size text in place instead of returning a value. Non-integer text becomes
		 * 12, a value below 6 becomes 6 and a value above 200 becomes 200, each with a beep; for
		 * example, "4" turns into "6".
		 */
		private void checkSize() {
			String text = entersize.getText();
			if (!StringCheckers.getIntegerChecker().accept(entersize.getText())) {
				getToolkit().beep();
				entersize.setText("12");
				return;
			}
			try {
				int size = Integer.parseInt(text);
				if (size < 6) {
					getToolkit().beep();
					entersize.setText("6");
				} else if (size > 200) {
					getToolkit().beep();
					entersize.setText("200");
				}
			} catch (Exception e) {
				getToolkit().beep();
				entersize.setText("12");
			}
		}

		/**
		 * Style starts at 0, which equals Font.PLAIN, so plain needs no bit of its own; the size
		 * is read from the text field after checkSize has clamped it.
		 */
		private Font createFont() {
			checkSize();
			int style = 0;
			if (bold.isSelected()) {
				style |= Font.BOLD;
			}
			if (italic.isSelected()) {
				style |= Font.ITALIC;
			}
			return new Font((String)names.getSelectedValue(), style,
				Math.abs(Integer.parseInt(entersize.getText())));
		}

		/**
		 * Measures each installed family at 12 points and keeps it only when 'w' matches 'i' and
		 * '|' matches space in width, preserving the toolkit's order.
		 */
		private String[] getFixedFontList() {
			String[] oldlist = getToolkit().getFontList();
			Vector vector = new Vector();
			for (int i = 0; i < oldlist.length; ++i) {
				FontMetrics fm =
					getToolkit().getFontMetrics(new Font(oldlist[i],
						Font.PLAIN, 12));
				// a font counts as fixed width when narrow and wide glyphs match
				if (fm.charWidth('w') != fm.charWidth('i')) {
					continue;
				} else if (!(fm.charWidth('|') == fm.charWidth(' '))) {
					continue;
				}
				vector.addElement(oldlist[i]);
			}
			String[] list = new String[vector.size()];
			for (int i = 0; i < list.length; ++i) {
				list[i] = (String)vector.elementAt(i);
			}
			return list;
		}

		/**
		 * Builds the font from the current widgets before hiding, so the owner already holds the
		 * final selection once the dialog closes.
		 */
		private void ok() {
			owner.answer = AbstractRequester.OK;
			owner.font = createFont();
			setVisible(false);
		}

	}

}
