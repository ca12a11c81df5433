/*
 * Implements a find-and-replace dialog for the editor. The action builds its frame on first use,
 * with search and replace combo boxes, direction and case options, scope buttons and a result
 * table. Scope searches (current method, class, package or project) walk the data model and add
 * one table row per hit, tagged with one of the negative Integer kind tokens. Selecting a row in
 * valueChanged takes the editor or a prefs frame to that hit and records it in
 * lastSelectedComponent. The dialog's search button instead steps through the method body editor
 * from the caret, and replace acts on whichever component the last row selection or step recorded.
 */
package jedi.editor;

import static jedi.editor.EditorFrame.GRS;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import jedi.Jedi;
import jedi.ds.ClassPrefsFrame;
import jedi.ds.Method;
import jedi.ds.MethodPrefsFrame;

import obvilix.ObviLix;

import swing.addon.Button;
import swing.addon.CheckBox;
import swing.addon.ComboBox;
import swing.addon.EditableListview;
import swing.addon.Frame;
import swing.addon.GUISystem;
import swing.addon.Label;
import swing.addon.NButtons;
import swing.addon.Prefs;
import swing.addon.Separator;
import swing.addon.Strut;
import swing.addon.Table;
import swing.addon.TextEditor;
import swing.addon.TextField;
import swing.addon.YFramePanel;

public class Action_Search
	extends AbstractAction
	implements  ListSelectionListener
{
	/**
	 * Kind tokens stored in column 4 of each result row. valueChanged compares them with ==, so a
	 * row must carry these very objects; a new Integer of equal value would fall through to the
	 * internal-error message.
	 */
	private final Integer METHOD_BODY      = new Integer(-1);
	private final Integer METHOD_RESULT    = new Integer(-2);
	private final Integer METHOD_PARAMS    = new Integer(-3);
	private final Integer METHOD_THROWS    = new Integer(-4);
	private final Integer METHOD_JAVADOC   = new Integer(-5);
	private final Integer CLASS_EXTENDS    = new Integer(-6);
	private final Integer CLASS_IMPLEMENTS = new Integer(-7);
	private final Integer CLASS_IMPORT     = new Integer(-8);
	private final Integer CLASS_VARIABLES  = new Integer(-9);
	private final Integer CLASS_JAVADOC    = new Integer(-10);
	private final Integer PACKAGE_RESOURCES = new Integer(-11);

	EditorFrame				editor;
	/**
	 * Target of the next replace, set by valueChanged or by a hit in the method editor. Every new
	 * search resets it to null so replace cannot act on a row from an older result list.
	 */
	Object					lastSelectedComponent;
	/**
	 * Start and end offsets of the hit inside a TextField or a list's text field, recorded by
	 * valueChanged for the prefs-frame kinds and used by replace to reselect that range.
	 */
	int						lastSelectedIndex1;
	int						lastSelectedIndex2;

	Frame					frame;
	ComboBox				search;
	ComboBox				replace;
	CheckBox				forward;
	CheckBox				backward;
	CheckBox				sensitive;
	Button				searchproject;
	Button				searchpackage;
	Button				searchclass;
	Table				table;
	NButtons				buttons;


	public Action_Search()
	{
		super( "search");
		putValue( Action.SHORT_DESCRIPTION, GRS("Action_Search.Description") );
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		Object			source;
		int				i;
		int				j;
		String			text;

		// A null event maps to this, which matches none of the branches below, so the call does
		// nothing.
		source=(actionEvent==null ? this : actionEvent.getSource());

		if(source==search)
			{
			text=(String)search.getSelectedItem();
			// The combo's own action searches only the method currently shown and lists the hits
			// in the table; with no method loaded it just beeps.
			if(text==null || text.equals("") || editor.listviews.currentMethod==null)
				{
				editor.getToolkit().beep();
				return;
				}

			editor.setBusy(true);
			table.clear();
			searchMethod(editor.listviews.currentMethod, text, sensitive.isSelected());

			i=search.getItemCount();
			editor.setBusy(false);

			// Keeps the combo as a history: the text is appended only when no existing item equals
			// it, so repeating a search adds no duplicate.
			for(j=0; j<i; j++)
				{
				if(search.getItemAt(j).equals(text)) break;
				}

			if(j==i) search.addItem(text);
			}

		else if(source==replace)
			{
			text=(String)replace.getSelectedItem();
			i=replace.getItemCount();

			for(j=0; j<i; j++)
				{
				if(replace.getItemAt(j).equals(text)) break;
				}

			if(j==i) replace.addItem(text);
			}

		else if(source == searchclass)
			{
			frame.setBusy(true);
			searchClass((String)search.getSelectedItem());
			frame.setBusy(false);
			}
		else if(source == searchpackage)
			{
			frame.setBusy(true);
			searchPackage((String)search.getSelectedItem());
			frame.setBusy(false);
			}
		else if(source == searchproject)
			{
			frame.setBusy(true);
			searchProject((String)search.getSelectedItem());
			frame.setBusy(false);
			}

		else if(source==buttons)
			{
			// Button order matches createFrame: 0 hides the dialog, 1 steps to the next hit in the
			// method body, 2 replaces the current hit.
			switch(buttons.get())
				{
				case 0:	frame.setVisible(false);
						break;

				case 1:	search((String)search.getSelectedItem());
						break;

				case 2:	replace((String)replace.getSelectedItem());
						break;

				default:
						break;
				};
			}

		else if(source!=this)
			{
			// Any other source, such as a menu item or toolbar button bound to this action, opens
			// the dialog; the editor is fetched on first use.
			if(editor==null)
				editor=Jedi.getEditor();

			// Breaking out of the labeled block skips the show-and-return path and falls through
			// to the beep, which happens when the method editor is disabled. The frame is built
			// once and reused after that.
			altBeep: {
				if(!editor.tabbedPane.methodeditor.isEnabled()) break altBeep;

				if(frame==null) createFrame();
				frame.setVisible(true);
				return;
				}

			editor.getToolkit().beep();
			}
	}

	private void createFrame()
	{
		frame=new Frame( GRS("Action_Search.Frame.Title") );
		search=new ComboBox();
		replace=new ComboBox();
		forward=new CheckBox( GRS("Action_Search.Frame.CheckBox1") );
		backward=new CheckBox( GRS("Action_Search.Frame.CheckBox2") );
		sensitive=new CheckBox( GRS("Action_Search.Frame.CheckBox3") );
		searchproject=new Button( GRS("Action_Search.Frame.Button1") );
		searchpackage=new Button( GRS("Action_Search.Frame.Button2") );
		searchclass=new Button( GRS("Action_Search.Frame.Button3") );
		table=new Table
			(new String[]
				{
					GRS("Action_Search.Frame.Table.1"),
					GRS("Action_Search.Frame.Table.2"),
					GRS("Action_Search.Frame.Table.3"),
					GRS("Action_Search.Frame.Table.4")
				}
			);

		buttons=new NButtons
			(new String[]
				{
					GRS("Action_Search.Frame.NButtons.1"),
					GRS("Action_Search.Frame.NButtons.2"),
					GRS("Action_Search.Frame.NButtons.3")
				}
			);

		// The fourth column holds the matched line or kind label, so it gets the most room.
		table.setPreferredWidthForColumn(0, 50);
		table.setPreferredWidthForColumn(1, 50);
		table.setPreferredWidthForColumn(2, 50);
		table.setPreferredWidthForColumn(3, 200);

		search.setEditable(true);
		replace.setEditable(true);
		forward.setSelected(true);
		backward.setSelected(false);

		buttons.getComponentNumber(0).setIcon( Prefs.getIcon("dismiss") );
		buttons.getComponentNumber(1).setIcon( Prefs.getIcon("ok") );
		buttons.getComponentNumber(2).setIcon( Prefs.getIcon("apply") );
		buttons.addHelpButton("search");

		// Grouping forward and backward makes them mutually exclusive, so when search selects one
		// after a miss the other is cleared.
		ButtonGroup buttongroup=new swing.addon.ButtonGroup();

		buttongroup.add(forward);
		buttongroup.add(backward);

		// One object listens to the table and every control; actionPerformed tells the controls
		// apart by event source, and valueChanged handles row selection.
		table.addListSelectionListener(this);

		search.addActionListener(this);
		replace.addActionListener(this);
		searchclass.addActionListener(this);
		searchpackage.addActionListener(this);
		searchproject.addActionListener(this);
		buttons.addActionListener(this);

		Container h1=Box.createHorizontalBox();

		h1.add(forward);
		h1.add(Box.createHorizontalGlue());
		h1.add(backward);
		h1.add(Box.createHorizontalGlue());
		h1.add(sensitive);

		Container h2=Box.createHorizontalBox();

		h2.add(searchproject);
		h2.add(Box.createHorizontalGlue());
		h2.add(searchpackage);
		h2.add(Box.createHorizontalGlue());
		h2.add(searchclass);

		Container h3=new YFramePanel();

		h3.add( new Label( GRS("Action_Search.Frame.Label1") ) );
		h3.add(search);

		h3.add( new Strut() );
		h3.add( new Label( GRS("Action_Search.Frame.Label2") ) );
		h3.add(replace);

		h3.add( new Strut() );
		h3.add( new Separator() );
		h3.add( new Strut() );
		h3.add(h1);
		h3.add( new Strut() );
		h3.add( new Separator() );
		h3.add( new Strut() );
		h3.add(h2);
		h3.add( new Strut() );
		h3.add(table);
		h3.add( new Strut() );
		h3.add(buttons);

		frame.setContentPane(h3);
		frame.pack();

		Prefs.add("SearchFrame", frame);
	}

	// Returns the trimmed line of text containing the given index, tabs turned into blanks.
	private String getLine(String text, int index)
	{
		int				end;
		int				start;

		end=text.indexOf('\n', index);
		if(end==-1) end=text.length();

		// For text "a\n\tint x;\nb" and index 4, end is 9 and start is 1; the substring keeps the
		// leading newline, which trim removes, giving "int x;".
		start=text.lastIndexOf('\n', index);
		if(start==-1) start=0;

		return text.substring(start, end).replace('\t', ' ').trim();
	}

	void replace(String replaceText)
	{
		// A null replacement becomes an empty string, so the hit is deleted.
		if(replaceText==null) replaceText="";

		if(lastSelectedComponent==null)
			{
			editor.getToolkit().beep();
			return;
			}

		if(lastSelectedComponent instanceof TextEditor)
			{
			// A TextEditor hit is its live selection; if that selection is gone, nothing is
			// replaced.
			if(((TextEditor)lastSelectedComponent).getSelectedText()==null)
				{
				editor.getToolkit().beep();
				return;
				}

			((TextEditor)lastSelectedComponent).replaceSelection(replaceText);
			}

		else if(lastSelectedComponent instanceof TextField)
			{
			((TextField)lastSelectedComponent).select(lastSelectedIndex1, lastSelectedIndex2);
			((TextField)lastSelectedComponent).replaceSelection(replaceText);
			}

		else if(lastSelectedComponent instanceof EditableListview)
			{
			JTextComponent				textField;

			// List-backed hits are edited through the list's text field at the recorded offsets,
			// then the changed text is written back into the selected list item with
			// changeSelectedItem.
			textField=((EditableListview)lastSelectedComponent).getTextField();
			textField.select(lastSelectedIndex1, lastSelectedIndex2);
			textField.replaceSelection(replaceText);

			((EditableListview)lastSelectedComponent).changeSelectedItem(textField.getText());
			}

		else
			{
			GUISystem.err.println("BrowserWindow.SearchActrion.replace(): internal error");
			}
	}

	void search(String text)
	{
		Document			document;
		int				start, pos;
		String			hay, needle;

		// Cleared first, so a step that finds nothing leaves nothing to replace.
		lastSelectedComponent=null;

		if(text==null || text.equals(""))
			{
			editor.getToolkit().beep();
			return;
			}

		// Case-insensitive matching uppercases both the needle and the searched text.
		if(!sensitive.isSelected()) text=text.toUpperCase();

		// Stepping always works in the method body tab, starting from its caret.
		editor.tabbedPane.setSelectedIndex(EditorFrame.METHOD_BODY);

		try	{
			start=editor.tabbedPane.methodeditor.getCaretPosition();
			document=editor.tabbedPane.methodeditor.getDocument();

			if(forward.isSelected())
				{
				// Forward searches from the caret to the end, so pos is relative to start. E.g.
				// document "foo bar foo", caret 4, text "foo": hay is "bar foo", pos 4, selection
				// 8 to 11, caret 11.
				hay=document.getText(start, document.getLength()-start);
				needle=text;

				if(!sensitive.isSelected()) hay=hay.toUpperCase();

				pos=hay.indexOf(needle);
				// A miss beeps and flips to backward, so the next press searches the other way
				// instead of repeating the miss.
				if(pos==-1)
					{
					editor.getToolkit().beep();
					backward.setSelected(true);
					return;
					}

				editor.tabbedPane.methodeditor.setCaretPosition( (start + pos) +needle.length() );
				editor.tabbedPane.methodeditor.select( start +pos, (start +pos) +needle.length() );
				lastSelectedComponent=editor.tabbedPane.methodeditor;
				return;
				}

			// Backward searches only before the selection start, which excludes the current hit.
			// Continuing the example, start 8 gives hay "foo bar " and a hit at 0 to 3. At 0 there
			// is nothing before, so it beeps and flips to forward.
			pos=editor.tabbedPane.methodeditor.getSelectionStart();
			if(pos==0)
				{
				editor.getToolkit().beep();
				forward.setSelected(true);
				return;
				}

			needle=text;

			if(pos!=0) start=pos;
			hay=document.getText(0, start);

			if(!sensitive.isSelected()) hay=hay.toUpperCase();

			pos=hay.lastIndexOf(needle);
			if(pos==-1)
				{
				editor.getToolkit().beep();
				forward.setSelected(true);
				}

			else	{
				// These offsets are absolute because hay starts at document position 0.
				editor.tabbedPane.methodeditor.setCaretPosition( pos +needle.length() );
				editor.tabbedPane.methodeditor.select(pos, pos +needle.length());
				lastSelectedComponent=editor.tabbedPane.methodeditor;
				}
			}

		catch(Throwable t)
			{
			// Any failure, including a BadLocationException from getText, goes to
			// ObviLix.showException instead of propagating.
			ObviLix.showException(Jedi.getEditor(), t);
			}
	}


	/**
	 * Scope button for the current class: the table is cleared once, then the private overload
	 * adds class-level hits followed by the hits in each method.
	 */
	void searchClass(String text)
	{
		lastSelectedComponent=null;

		if(editor.listviews.currentClass==null || text==null || text.equals("") )
			{
			editor.getToolkit().beep();
			return;
			}

		table.clear();
		searchClass(editor.listviews.currentClass, text, sensitive.isSelected());
	}

	private void searchClass(jedi.ds.Class		cls, String text, boolean sensitive)
	{
		lastSelectedComponent=null;


		int				pos;
		int				i;

		String			b, a;
		String			lines;
		jedi.ds.Method[]	methods;
		String[]			imports;

		// The text is uppercased once here and passed on that way; searchMethod uppercases it
		// again when insensitive, which leaves it unchanged.
		if(!sensitive) text          =text          .toUpperCase();

		b=cls.getExtends();
		if(!sensitive) b=b.toUpperCase();
		pos=b.indexOf(text);
		// Extends and implements are each checked once, so only their first hit is listed, with
		// offsets into that string.
		if(pos!=-1) table.addItem( new Object[]
			{
			cls.getParent(),
			cls,
			null,
			GRS("Action_Search.Extends"),
			CLASS_EXTENDS,
			new Integer(pos),
			new Integer(pos +text.length())
			} );

		b=cls.getImplements();
		if(!sensitive) b=b.toUpperCase();
		pos=b.indexOf(text);
		if(pos!=-1) table.addItem( new Object[]
			{
			cls.getParent(),
			cls,
			null,
			GRS("Action_Search.Implements"),
			CLASS_IMPLEMENTS,
			new Integer(pos),
			new Integer(pos +text.length())
			} );

		// Variables and javadoc are scanned for every hit. i moves past each match, so matches do
		// not overlap: "aa" in "aaaa" gives hits at 0 and 2.
		lines=cls.getVariablesAsPlainText();
		a=lines;

		if(!sensitive) a=a.toUpperCase();

		i=0;

		for(;;)
			{
			i=a.indexOf(text, i);
			if(i==-1) break;

			// After the advance, i is the hit end and i minus the text length is its start; these
			// become columns 5 and 6.
			i+=text.length();
			b=getLine(lines, i-text.length());

			table.addItem( new Object[]
				{
				cls.getParent(),
				cls,
				null,
				b,
				CLASS_VARIABLES,
				new Integer(i-text.length()),
				new Integer(i)
				} );
			}

		lines=cls.getJavaDocAsPlainText();
		a=lines;

		if(!sensitive) a=a.toUpperCase();

		i=0;

		for(;;)
			{
			i=a.indexOf(text, i);
			if(i==-1) break;

			i+=text.length();
			b=getLine(lines, i-text.length());

			table.addItem( new Object[]
				{
				cls.getParent(),
				cls,
				null,
				b,
				CLASS_JAVADOC,
				new Integer(i-text.length()),
				new Integer(i)
				} );
			}

		// Imports are read only for classes that are not inner classes. Import rows carry the
		// import's list index before the start and end offsets, so they have eight values.
		if(!cls.isInnerClass())
			{
			imports=cls.getImports();
			for(i=0; i<imports.length; i++)
				{
				b=imports[i];
				if(!sensitive) b=b.toUpperCase();

				pos=b.indexOf(text);
				if(pos!=-1) table.addItem( new Object[]
					{
					cls.getParent(),
					cls,
					null,
					GRS("Action_Search.Imported"),
					CLASS_IMPORT,
					new Integer(i),
					new Integer(pos),
					new Integer(pos +text.length())
					} );
				}
			}

		// Method hits follow the class-level hits in the table.
		methods=cls.getMethods();
		for(i=0; i<methods.length; i++)
			{
			searchMethod(methods[i], text, sensitive);
			}
	}	

	/**
	 * Adds rows for one method in the order body, javadoc, result type, parameters, throws. Each
	 * row names the method's parent as class and that class's parent as package.
	 */
	private void searchMethod(jedi.ds.Method 	method, String text, boolean sensitive)
	{
		lastSelectedComponent=null;


		int				pos;
		int				i;

		String			b, lines, a;
		String[]			strings;

		lines=method.getBodyAsPlainText();
		a=lines;
		// b holds the needle, uppercased if insensitive, for both text scans; later a and b swap
		// roles for the short strings.
		b=text;

		if(!sensitive)
			{
			a=a.toUpperCase();
			b=b.toUpperCase();
			}

		i=0;

		for(;;)
			{
			i=a.indexOf(b, i);
			if(i==-1) break;

			i+=b.length();

			// The display column shows the whole source line around the hit, taken from the
			// original-case text.
			table.addItem( new Object[]
				{
				method.getParent().getParent(),
				method.getParent(),
				method,
				getLine(lines, i-b.length()),
				METHOD_BODY,
				new Integer(i-b.length()),
				new Integer(i)
				} );
			}

		lines=method.getJavaDocAsPlainText();
		a=lines;

		if(!sensitive) a=a.toUpperCase();

		i=0;

		for(;;)
			{
			i=a.indexOf(b, i);
			if(i==-1) break;

			i+=b.length();

			table.addItem( new Object[]
				{
				method.getParent().getParent(),
				method.getParent(),
				method,
				getLine(lines, i-b.length()),
				METHOD_JAVADOC,
				new Integer(i-b.length()),
				new Integer(i)
				} );
			}

		// The result type, each parameter and each throws entry report only their first hit.
		b=method.getResultType();
		a=text;
		if(!sensitive)
			{
			b=b.toUpperCase();
			a=text.toUpperCase();
			}

		pos=b.indexOf(a);
		if(pos!=-1) table.addItem( new Object[]
			{
			method.getParent().getParent(),
			method.getParent(),
			method,
			GRS("Action_Search.ResultType"),
			METHOD_RESULT,
			new Integer(pos),
			new Integer(pos +a.length())
			} );

		strings=method.getParameters();

		for(i=0; i<strings.length; i++)
			{
			b=strings[i];
			a=text;
			if(!sensitive)
				{
				b=b.toUpperCase();
				a=text.toUpperCase();
				}

			pos=b.indexOf(a);
			// Parameter and throws rows put the entry's index in column 5 so valueChanged can
			// select that list item.
			if(pos!=-1) table.addItem( new Object[]
				{
				method.getParent().getParent(),
				method.getParent(),
				method,
				GRS("Action_Search.ParameterList"),
				METHOD_PARAMS,
				new Integer(i),
				new Integer(pos),
				new Integer(pos +a.length())
				} );
			}

		strings=method.getThrows();

		for(i=0; i<strings.length; i++)
			{
			b=strings[i];
			a=text;
			if(!sensitive)
				{
				b=b.toUpperCase();
				a=text.toUpperCase();
				}

			pos=b.indexOf(a);
			if(pos!=-1) table.addItem( new Object[]
				{
				method.getParent().getParent(),
				method.getParent(),
				method,
				GRS("Action_Search.ThrowsList"),
				METHOD_THROWS,
				new Integer(i),
				new Integer(pos),
				new Integer(pos +a.length())
				} );
			}
	}


	void searchPackage(String text)
	{
		int				i, j;
		java.util.Vector	classes;

		lastSelectedComponent=null;


		if(editor.listviews.currentPackage==null || text==null || text.equals("") )
			{
			editor.getToolkit().beep();
			return;
			}

		// The table is cleared once, so rows from all classes of the current package accumulate.
		table.clear();

		classes=editor.listviews.currentPackage.getClasses();
		j=classes.size();
		for(i=0; i<j; i++)
			{
			searchClass((jedi.ds.Class)classes.elementAt(i), text, sensitive.isSelected());
			}
	}


	void searchProject(String text)
	{
		int				i, p, j;
		java.util.Vector	classes;
		jedi.ds.Package[]	pkgs;

		lastSelectedComponent=null;


		if(editor.project==null || text==null || text.equals("") )
			{
			editor.getToolkit().beep();
			return;
			}

		// Walks each package of the project and each class in it; the single clear up front lets
		// all hits accumulate.
		table.clear();
		pkgs=editor.project.getPackages();

		for(p=0; p<pkgs.length; p++)
			{
			classes=pkgs[p].getClasses();
			j=classes.size();

			for(i=0; i<j; i++)
				{
				searchClass((jedi.ds.Class)classes.elementAt(i), text, sensitive.isSelected());
				}
			}
	}

	public void valueChanged(ListSelectionEvent e)
	{
		int						i;

		jedi.ds.Package			pkg;
		jedi.ds.Class				cls;
		jedi.ds.Method				met;
		Integer					ind;
		Integer					st;
		Integer					se;

		TableModel				tm;

		// Ignores intermediate selection events and acts once the selection settles.
		if(e.getValueIsAdjusting()) return;

		if( (i=table.getSelectedRow())==-1 ) return;

		tm=table.getModel();
		// Guards against a selected row index past the model's row count.
		if(i>=tm.getRowCount()) return;

		// row layout: package, class, method, display text, kind, then kind-specific indices
		pkg=(jedi.ds.Package)tm.getValueAt(i, 0);
		cls=(jedi.ds.Class)  tm.getValueAt(i, 1);
		met=(jedi.ds.Method) tm.getValueAt(i, 2);
		ind=(Integer)        tm.getValueAt(i, 4);

	// The do-while(false) block works as an if-chain: each kind handles the row and breaks, so
	// only an unknown kind reaches the error log.
	do {
		if(ind==METHOD_BODY)
			{
			st=(Integer)tm.getValueAt(i, 5);
			se=(Integer)tm.getValueAt(i, 6);

			// Moves the editor from outer to inner level, changing each only when it differs from
			// what is shown, then selects the hit in the method body tab at the stored offsets.
			if(pkg!=editor.listviews.currentPackage) editor.setPackage(pkg);
			if(cls!=editor.listviews.currentClass)   editor.setClass(cls);
			if(met!=editor.listviews.currentMethod)  editor.setMethod(met);

			editor.tabbedPane.setSelectedIndex(EditorFrame.METHOD_BODY);
			editor.tabbedPane.methodeditor.setCaretPosition(st.intValue());
			editor.tabbedPane.methodeditor.select(st.intValue(), se.intValue());

			// Text-editor hits are replaced through their live selection, so no indices are
			// stored.
			lastSelectedComponent=editor.tabbedPane.methodeditor;
			break;
			}

		if(ind==METHOD_JAVADOC)
			{
			st=(Integer)tm.getValueAt(i, 5);
			se=(Integer)tm.getValueAt(i, 6);

			if(pkg!=editor.listviews.currentPackage) editor.setPackage(pkg);
			if(cls!=editor.listviews.currentClass)   editor.setClass(cls);
			if(met!=editor.listviews.currentMethod)  editor.setMethod(met);

			editor.tabbedPane.setSelectedIndex(EditorFrame.METHOD_JAVADOC);
			editor.tabbedPane.methoddoceditor.setCaretPosition(st.intValue());
			editor.tabbedPane.methoddoceditor.select(st.intValue(), se.intValue());

			lastSelectedComponent=editor.tabbedPane.methoddoceditor;
			break;
			}

		// Hits outside the main tabs open the method's or class's prefs frame through editPrefs
		// and select the range there; the offsets go to lastSelectedIndex1 and lastSelectedIndex2
		// for replace.
		if(ind==METHOD_RESULT)
			{
			lastSelectedIndex1=((Integer)tm.getValueAt(i, 5)).intValue();
			lastSelectedIndex2=((Integer)tm.getValueAt(i, 6)).intValue();

			MethodPrefsFrame			tpf=met.editPrefs();

			tpf.te_result.setCaretPosition(lastSelectedIndex1);
			tpf.te_result.select(lastSelectedIndex1, lastSelectedIndex2);
			tpf.te_result.requestFocus();

			lastSelectedComponent=tpf.te_result;
			break;
			}

		// Column 5 is the list item index; the offsets move to columns 6 and 7.
		if(ind==METHOD_PARAMS)
			{
			int					j;

			j=((Integer)tm.getValueAt(i, 5)).intValue();
			lastSelectedIndex1=((Integer)tm.getValueAt(i, 6)).intValue();
			lastSelectedIndex2=((Integer)tm.getValueAt(i, 7)).intValue();

			MethodPrefsFrame			tpf=met.editPrefs();

			tpf.lv_parameters.setSelectedIndex(j);
			tpf.lv_parameters.getTextField().setCaretPosition(lastSelectedIndex1);
			tpf.lv_parameters.getTextField().select(lastSelectedIndex1, lastSelectedIndex2);
			tpf.lv_parameters.getTextField().requestFocus();

			lastSelectedComponent=tpf.lv_parameters;
			break;
			}

		if(ind==METHOD_THROWS)
			{
			int					j;

			j=((Integer)tm.getValueAt(i, 5)).intValue();
			lastSelectedIndex1=((Integer)tm.getValueAt(i, 6)).intValue();
			lastSelectedIndex2=((Integer)tm.getValueAt(i, 7)).intValue();

			MethodPrefsFrame			tpf=met.editPrefs();

			tpf.lv_throws.setSelectedIndex(j);
			tpf.lv_throws.getTextField().setCaretPosition(lastSelectedIndex1);
			tpf.lv_throws.getTextField().select(lastSelectedIndex1, lastSelectedIndex2);
			tpf.lv_throws.getTextField().requestFocus();

			lastSelectedComponent=tpf.lv_throws;
			break;
			}

		if(ind==CLASS_EXTENDS)
			{
			lastSelectedIndex1=((Integer)tm.getValueAt(i, 5)).intValue();
			lastSelectedIndex2=((Integer)tm.getValueAt(i, 6)).intValue();

			ClassPrefsFrame			tpf=cls.editPrefs();

			tpf.te_extends.setCaretPosition(lastSelectedIndex1);
			tpf.te_extends.select(lastSelectedIndex1, lastSelectedIndex2);
			tpf.te_extends.requestFocus();

			lastSelectedComponent=tpf.te_extends;
			break;
			}

		if(ind==CLASS_IMPLEMENTS)
			{
			lastSelectedIndex1=((Integer)tm.getValueAt(i, 5)).intValue();
			lastSelectedIndex2=((Integer)tm.getValueAt(i, 6)).intValue();

			ClassPrefsFrame			tpf=cls.editPrefs();

			tpf.te_implements.setCaretPosition(lastSelectedIndex1);
			tpf.te_implements.select(lastSelectedIndex1, lastSelectedIndex2);
			tpf.te_implements.requestFocus();

			lastSelectedComponent=tpf.te_implements;
			break;
			}

		if(ind==CLASS_IMPORT)
			{
			int i1=((Integer)tm.getValueAt(i, 5)).intValue();
			lastSelectedIndex1=((Integer)tm.getValueAt(i, 6)).intValue();
			lastSelectedIndex2=((Integer)tm.getValueAt(i, 7)).intValue();

			ClassPrefsFrame			tpf=cls.editPrefs();

			tpf.lv_import.setSelectedIndex(i1);
			tpf.lv_import.getTextField().setCaretPosition(lastSelectedIndex1);
			tpf.lv_import.getTextField().select(lastSelectedIndex1, lastSelectedIndex2);
			tpf.lv_import.getTextField().requestFocus();

			lastSelectedComponent=tpf.lv_import;
			break;
			}

		// Class-level text hits switch only package and class, since no method is involved.
		if(ind==CLASS_VARIABLES)
			{
			st=(Integer)tm.getValueAt(i, 5);
			se=(Integer)tm.getValueAt(i, 6);

			if(pkg!=editor.listviews.currentPackage) editor.setPackage(pkg);
			if(cls!=editor.listviews.currentClass)   editor.setClass(cls);

			editor.tabbedPane.setSelectedIndex(EditorFrame.CLASS_VARIABLES);
			editor.tabbedPane.classeditor.setCaretPosition(st.intValue());
			editor.tabbedPane.classeditor.select(st.intValue(), se.intValue());

			lastSelectedComponent=editor.tabbedPane.classeditor;
			break;
			}

		if(ind==CLASS_JAVADOC)
			{
			st=(Integer)tm.getValueAt(i, 5);
			se=(Integer)tm.getValueAt(i, 6);

			if(pkg!=editor.listviews.currentPackage) editor.setPackage(pkg);
			if(cls!=editor.listviews.currentClass)   editor.setClass(cls);

			editor.tabbedPane.setSelectedIndex(EditorFrame.CLASS_JAVADOC);
			editor.tabbedPane.classdoceditor.setCaretPosition(st.intValue());
			editor.tabbedPane.classdoceditor.select(st.intValue(), se.intValue());

			lastSelectedComponent=editor.tabbedPane.classdoceditor;
			break;
			}

		GUISystem.err.println( "BrowserWindow.SearchAction.valueChanged(): internal error -> encountered an unknown Integer("+
			ind.intValue() +")" );
		break;

		} while(false);
	}
}
