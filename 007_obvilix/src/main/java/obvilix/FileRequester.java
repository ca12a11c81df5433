package obvilix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * A FileRequester
 *
 */
public class FileRequester extends AbstractRequester {
	/**
	 * Kept between requests, so it keeps the directory, the selection and the filters.
	 */
	private JFileChooser chooser = new JFileChooser();
	private JDialog dialog;
	private int answer = CANCEL;

	public FileRequester() {
		this("ObviLix: FileRequester");
	}

	public FileRequester(String title) {
		setTitle(title);
		chooser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				answer = JFileChooser.APPROVE_SELECTION.equals(event.getActionCommand()) ? OK : CANCEL;
				dialog.setVisible(false);
			}
		});
	}

	public void addChoosableFileFilter(FileFilter filter) {
		chooser.addChoosableFileFilter(filter);
	}

	public void addChoosableFileFilter(FileFilter filter, boolean isDefault) {
		chooser.addChoosableFileFilter(filter);
		if (isDefault) {
			chooser.setFileFilter(filter);
		}
	}

	protected JDialog createJDialog(JFrame owner) {
		dialog = new JDialog(owner, "ObviLix: FileRequester", true);
		dialog.setContentPane(chooser);
		dialog.pack();
		return dialog;
	}

	/**
	 * The chosen file; until one is chosen, the directory the requester opens in.
	 */
	public File getFile() {
		File file = chooser.getSelectedFile();
		return (file != null) ? file : chooser.getCurrentDirectory();
	}

	public File[] getFiles() {
		File[] files = chooser.getSelectedFiles();
		return (files.length > 0) ? files : new File[] {getFile()};
	}

	protected int getReturnValue() {
		return answer;
	}

	public void setDirectoriesOnly(boolean on) {
		chooser.setFileSelectionMode(on ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
	}

	/**
	 * Opens the requester in the directory with the name selected; a name that leaves a
	 * directory only opens that directory.
	 */
	public void setFile(File directory, String name) {
		File file = new File(directory, name);
		if (file.isDirectory()) {
			chooser.setCurrentDirectory(file);
		} else {
			chooser.setSelectedFile(file);
		}
	}

	public void setMultiSelection(boolean on) {
		chooser.setMultiSelectionEnabled(on);
	}

	public void setSaveMode() {
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);
	}

}
