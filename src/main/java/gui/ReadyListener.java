package gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Runs a longer computation after the events already queued, so a wait text is painted and a drag
 * can start first. While it is pending, ready is false and the drag-and-drop handlers ignore input.
 */
class ReadyListener {
	static volatile boolean ready = true;

	private ActionListener listener = null;

	void setActionListener(ActionListener l) {
		listener = l;
	}

	void start(final String name) {
		ready = false;
		final ActionListener l = listener;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					l.actionPerformed(new ActionEvent(ReadyListener.this, ActionEvent.ACTION_PERFORMED, name));
				} finally {
					ready = true;
				}
			}
		});
	}
}
