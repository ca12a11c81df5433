package jedi.ds;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jedi.Jedi;

import obvilix.AbstractRequester;
import obvilix.ObviLix;
import obvilix.StringRequester;

import swing.addon.Dialog;
import swing.addon.Frame;
import swing.addon.Insets;
import swing.addon.Label;
import swing.addon.Listview;
import swing.addon.NButtons;
import swing.addon.Panel;
import swing.addon.Prefs;
import swing.addon.Text;
import swing.addon.TextField;
import swing.addon.XPanel;
import swing.addon.YFramePanel;
import swing.addon.util.StringArray;

/**
 * the project manager
 */
public class ProjectManager extends Dialog implements ActionListener,
		ListSelectionListener, MouseListener {

	private static final boolean DEBUG = false;
	public static final int OK = 1;
	int answer;
	String projectName = Jedi.getLastProject();
	NButtons buttons = new NButtons(Project.GRS("ProjectManager.Load"),
			Project.GRS("ProjectManager.New"), Project
					.GRS("ProjectManager.Delete"), Project
					.GRS("ProjectManager.Dismiss"));
	Listview list = new Listview();
	TextField author = new TextField();
	Text creationDate = new Text("", Text.LEFT);
	Text modificationDate = new Text("", Text.LEFT);
	TextField comment = new TextField();
	StringRequester dialog;

	/**
	 * creates the project manager and build up the GUI
	 */
	public ProjectManager(Frame frame) {
		super(frame, Project.GRS("ProjectManager.Title"));
		buttons.getComponentNumber(0).setIcon(Prefs.getIcon("ok"));
		buttons.getComponentNumber(1).setIcon(Prefs.getIcon("apply"));
		buttons.getComponentNumber(2).setIcon(Prefs.getIcon("cancel"));
		buttons.getComponentNumber(3).setIcon(Prefs.getIcon("dismiss"));
		buttons.addHelpButton("project_manager");
		buttons.addActionListener(this);
		author.addActionListener(this);
		comment.addActionListener(this);
		list.addListSelectionListener(this);
		list.addMouseListener(this);
		XPanel panel = new XPanel();
		panel.add(list);
		panel.addStrut();
		panel.add(createInfoPanel());
		YFramePanel content = new YFramePanel();
		setContentPane(content);
		content.add(panel);
		content.addStrut();
		content.add(buttons);
		setData();
		setBounds(100, 100, 600, 400);
		Prefs.add("ProjectManager", this);
	}

	/**
	 * reacts on click on any button
	 * 
	 * @param event
	 *            the event
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == buttons) {
			switch (buttons.get()) {
			case 0: // load
				loadProject();
				return;
			case 1: // new
				newProject();
				return;
			case 2: // delete
				deleteProject();
				return;
			case 3: // dismiss
				setVisible(false);
				return;
			}
		}
		else if (source == author || source == comment) {
			saveProjectData();
		}
	}

	/**
	 * creates the panel with the project information
	 */
	private Panel createInfoPanel() {
		Panel panel = new Panel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(Project
				.GRS("ProjectManager.Separator")));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(Prefs.getObjectSpace(), Prefs.getObjectSpace(),
				Prefs.getObjectSpace(), Prefs.getObjectSpace());
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		panel
				.add(new Label(Project.GRS("ProjectManager.Label1"),
						Label.LEFT), gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		panel.add(author, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		panel.add(new Label(Project.GRS("ProjectManager.Label2"),
				Label.LEFT), gbc);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		panel.add(creationDate, gbc);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		panel
				.add(new Label(Project.GRS("ProjectManager.Label3"),
						Label.LEFT), gbc);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		panel.add(modificationDate, gbc);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		panel
				.add(new Label(Project.GRS("ProjectManager.Label4"),
						Label.LEFT), gbc);
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		panel.add(comment, gbc);
		return panel;
	}

	/**
	 * deletes a project
	 */
	void deleteProject() {
		String name = (String) list.getSelectedValue();
		Project p = Jedi.getEditor().getProject();
		if (p != null) {
			if (p.getName().equals(name)) {
				ObviLix.showError(Project.GRS("ProjectManager.Error1"));
				return;
			}
		}
		if (name != null) {
			// delete
			File f = new File(Project.projectDir, name);
			f.delete();
			setData();
		}
		else {
			ObviLix.showError(Project.GRS("ProjectManager.Error2"));
		}
	}

	/**
	 * returns the projects name
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * loads the selected project
	 */
	void loadProject() {
		String name = (String) list.getSelectedValue();
		Project p = Jedi.getEditor().getProject();
		if (p != null) {
			if (p.getName().equals(name)) {
				ObviLix.showError(Project.GRS("ProjectManager.Error3"));
				return;
			}
		}
		if (name != null) {
			// load
			projectName = name;
			answer = OK;
			setVisible(false);
		}
		else {
			ObviLix.showError(Project.GRS("ProjectManager.Error2"));
		}

	}

	public void mouseClicked(MouseEvent event) {
		if (event.getClickCount() > 1)
			loadProject();
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	public void mousePressed(MouseEvent event) {
	}

	public void mouseReleased(MouseEvent event) {
	}

	/**
	 * creates a new project
	 */
	void newProject() {
		boolean save = true;
		if (dialog == null) {
			dialog = new StringRequester();
			dialog.setTitle(Project.GRS("ProjectManager.New.DialogTitle"));
			dialog.setMessage(Project.GRS("ProjectManager.New.DialogMessage"));
			Prefs.add("ProjectManager.New.Dialog", dialog);
		}
		// dialog
		dialog.setString("");
		if (dialog.request(Jedi.getEditor()) != AbstractRequester.OK)
			return;
		String s = dialog.getString();
		if (StringArray.contains(Project.getProjectList(), s) != -1) {
			if (!ObviLix.showQuestion(Project.GRS(
					"ProjectManager.New.Question1", s)))
				return;
			save = false;
		}
		if (save) {
			new Project(s).saveProperties();
			setData();
			list.setSelectedValue(s);
			author.requestFocus();
		}
		else {
			list.setSelectedValue(s);
			loadProject();
		}
	}

	/**
	 * activates the manager
	 */
	public int request() {
		answer = 0;
		setVisible(true);
		return answer;
	}

	/**
	 * saves the data of the current selected project
	 */
	void saveProjectData() {
		String name = (String) list.getSelectedValue();
		if (name != null) {
			Properties p = new Properties();
			Project project = Jedi.getEditor().getProject();
			if (project != null) {
				if (project.getName().equals(name)) {
					project.properties.put("author", author.getText());
					project.properties.put("comment", comment.getText());
					project.properties.put("lastModified", new Date()
							.toString());
					return;
				}
			}
			try {
				try (FileInputStream in = new FileInputStream(new File(
						Project.projectDir, name))) {
					p.load(in);
				}
				p.put("author", author.getText());
				p.put("comment", comment.getText());
				p.put("lastModified", new Date().toString());
				try (FileOutputStream out = new FileOutputStream(
						new File(Project.projectDir, name))) {
					p.store(out, "Please do not edit manually");
				}
			} catch (FileNotFoundException error) {
			} catch (IOException ioerror) {
				ObviLix.showException(ioerror);
			}
		}
		else {
			ObviLix.showError(Project.GRS("ProjectManager.Error2"));
		}
	}

	/**
	 * sets the data in the listview
	 */
	void setData() {
		String s[] = Project.getProjectList();
		projectName = Jedi.getLastProject();
		list.setElements(s);
		list.setSelectedValue(projectName);
		setProjectData();
	}

	/**
	 * sets the right project properties according to the selected project
	 */
	void setProjectData() {
		String name = (String) list.getSelectedValue();
		if (name != null) {
			Properties p = new Properties();
			Project project = Jedi.getEditor().getProject();
			if (project != null) {
				if (project.getName().equals(name)) {
					p = project.properties;
				}
				else {
					try (FileInputStream in = new FileInputStream(new File(
								Project.projectDir, name))) {
						p.load(in);
					} catch (FileNotFoundException error) {
					} catch (IOException ioerror) {
						ObviLix.showException(ioerror);
					}
				}
			}
			else {
				try (FileInputStream in = new FileInputStream(new File(
							Project.projectDir, name))) {
					p.load(in);
				} catch (FileNotFoundException error) {
				} catch (IOException ioerror) {
					ObviLix.showException(ioerror);
				}
			}
			author.setText(p.getProperty("author", "n/a"));
			creationDate.setText(p.getProperty("creationDate", "n/a"));
			modificationDate.setText(p.getProperty("lastModified", "n/a"));
			comment.setText(p.getProperty("comment", "n/a"));
		}
	}

	/**
	 * valueChanged
	 * 
	 * @param event
	 *            ListSelectionEvent
	 */
	public void valueChanged(ListSelectionEvent event) {
		// Ignore extra messages.
		if (event.getValueIsAdjusting())
			return;
		setProjectData();
	}

}
