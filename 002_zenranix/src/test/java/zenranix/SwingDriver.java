package zenranix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives Swing windows as a user does: components found by their text, clicks on the event
 * thread, modal dialogs answered.
 */
public class SwingDriver {

	public static <T> T onEdt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return result.get();
	}

	public static void run(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	/** Clicks later on the event thread, so a modal dialog it opens does not block the test. */
	public static void clickLater(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Clicks on the event thread and returns once the click is handled. */
	public static void press(Container container, String text) throws Exception {
		run(() -> SwingDriver.<AbstractButton>byText(container, text).doClick());
	}

	public static <T> T waitFor(Callable<T> probe, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			T value = onEdt(probe);
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			Thread.sleep(50);
		}
		throw new AssertionError("Timed out waiting");
	}

	/** Components of the container in tree order. */
	public static List<Component> all(Container container) {
		List<Component> list = new ArrayList<>();
		for (Component c : container.getComponents()) {
			list.add(c);
			if (c instanceof Container)
				list.addAll(all((Container) c));
		}
		return list;
	}

	private static String textOf(Component c) {
		if (c instanceof JLabel)
			return ((JLabel) c).getText();
		if (c instanceof AbstractButton)
			return ((AbstractButton) c).getText();
		return null;
	}

	/** The occurrence-th (from 0) label or button whose text is the given text. */
	@SuppressWarnings("unchecked")
	public static <T extends Component> T byText(Container container, String text, int occurrence) {
		for (Component c : all(container))
			if (text.equals(textOf(c)) && occurrence-- == 0)
				return (T) c;
		throw new AssertionError("No component: " + text);
	}

	public static <T extends Component> T byText(Container container, String text) {
		return byText(container, text, 0);
	}

	/** The text field that follows the occurrence-th label or button of that text. */
	public static JTextField fieldAfter(Container container, String text, int occurrence) {
		List<Component> all = all(container);
		for (int i = all.indexOf(byText(container, text, occurrence)); i < all.size(); i++)
			if (all.get(i) instanceof JTextField)
				return (JTextField) all.get(i);
		throw new AssertionError("No field after: " + text);
	}

	public static JFrame frame(String title) throws Exception {
		return waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JFrame && w.isShowing() && title.equals(((JFrame) w).getTitle()))
					return (JFrame) w;
			return null;
		}, 10000);
	}

	public static JDialog dialogWith(Class<? extends Component> type) throws Exception {
		return waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()
						&& all((Container) w).stream().anyMatch(type::isInstance))
					return (JDialog) w;
			return null;
		}, 60000);
	}

	/** Waits for a message dialog, closes it with OK and returns its message. */
	public static String closeMessage() throws Exception {
		JDialog dialog = dialogWith(JOptionPane.class);
		return onEdt(() -> {
			JOptionPane pane = (JOptionPane) all(dialog).stream().filter(JOptionPane.class::isInstance)
					.findFirst().get();
			pane.setValue(JOptionPane.OK_OPTION);
			return pane.getMessage().toString();
		});
	}

	/** Clicks the button that opens a file chooser and chooses the files in it. */
	public static void chooseFiles(AbstractButton opener, File... files) throws Exception {
		clickLater(opener);
		JDialog dialog = dialogWith(JFileChooser.class);
		run(() -> {
			JFileChooser chooser = (JFileChooser) all(dialog).stream().filter(JFileChooser.class::isInstance)
					.findFirst().get();
			chooser.setSelectedFiles(files);
			chooser.approveSelection();
		});
	}

	public static void disposeAll() throws Exception {
		run(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}
}
