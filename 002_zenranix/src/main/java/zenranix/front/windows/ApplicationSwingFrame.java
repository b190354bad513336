package zenranix.front.windows;

import zenranix.front.windows.pane.DiscreteMainPanel;

import javax.swing.JFrame;

import org.springframework.stereotype.Component;

/**
 * The main window, holding {@link DiscreteMainPanel}; closing it ends the program.
 */
@SuppressWarnings("serial")
@Component
public class ApplicationSwingFrame extends JFrame {

	public ApplicationSwingFrame() {
		super("Discrete preprocess");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setContentPane(new DiscreteMainPanel());
		// Packed first so the whole dataset row fits, then kept at least the default size.
		pack();
		setSize(Math.max(getWidth(), ConstantSettings.WINDOW_WIDTH), Math.max(getHeight(), ConstantSettings.WINDOW_HEIGHT));
		setLocationRelativeTo(null);
	}
}
