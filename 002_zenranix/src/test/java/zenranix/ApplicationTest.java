/*
 * Starts the program through Application.main and checks the main window: its title, the frame and
 * content pane types, and that the field after "Charset:" and each container above it lie within
 * their parents, so the dataset row is not clipped.
 */
package zenranix;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zenranix.SwingDriver.fieldAfter;
import static zenranix.SwingDriver.onEdt;

import zenranix.front.windows.ApplicationSwingFrame;
import zenranix.front.windows.pane.DiscreteMainPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class ApplicationTest {

	@AfterAll
	static void close() throws Exception {
		// Disposes every window, so none outlives this test class.
		SwingDriver.disposeAll();
	}

	@Test
	void startShowsTheMainWindowWithEveryFieldOfTheDatasetRow() throws Exception {
		Application.main(new String[0]);

		// Waits up to 10 s for a showing frame with this title.
		JFrame frame = SwingDriver.frame("Discrete preprocess");
		assertInstanceOf(ApplicationSwingFrame.class, frame);
		Container content = frame.getContentPane();
		assertInstanceOf(DiscreteMainPanel.class, content);
		// A field wrapped out of its row lies outside its parent's bounds.
		for (Component c = fieldAfter(content, "Charset:", 0); c != content; c = c.getParent()) {
			// The loop variable changes on each pass, so a final copy is needed for the lambda.
			Component child = c;
			// Bounds are relative to the parent's origin, so they are checked against a rectangle
			// of the parent's size at (0, 0), on the event thread.
			assertTrue(onEdt(() -> new Rectangle(child.getParent().getSize()).contains(child.getBounds())));
		}
	}
}
