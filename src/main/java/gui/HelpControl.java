package gui;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JEditorPane;

import de.melvovel.databasesupport.tools.iotools.ASCIIFile;

/**
 * Shows the help page registered under a key in the registered editor pane. The pages are HTML
 * files in one folder.
 */
public class HelpControl {
	private File dir;
	private HashMap files = new HashMap();
	private JEditorPane pane = null;

	public HelpControl(File dir) {
		this.dir = dir;
	}

	public void registerHelpfile(String key, String fileName) {
		files.put(key, fileName);
	}

	public void registerEditorPane(JEditorPane pane) {
		this.pane = pane;
	}

	/**
	 * The page is read and set as text, so it is shown at once and again even when it was the last
	 * one loaded (the frames write other texts into the pane in between). An unknown key or a
	 * missing file leaves the pane as it is.
	 */
	public void setPage(String key) {
		String name = (String) files.get(key);
		if (pane == null || name == null)
			return;
		try {
			pane.setText(ASCIIFile.read(new File(dir, name)));
			pane.setCaretPosition(0);
		} catch (IOException exc) {
			System.err.println("help page not found: " + exc.getMessage());
		}
	}
}
