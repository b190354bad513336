package zenranix;

import zenranix.front.windows.ApplicationSwingFrame;

import java.awt.EventQueue;

import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Root entry point.
 * 
 */
@SpringBootApplication
public class Application {
	/**
	 * Application entry.
	 * 
	 * @param args
	 *            Input arguements.
	 */
	public static void main(String[] args) {
		// Only the Swing desktop mode is launched.
		runSwingMode(args);
	}

	/**
	 * Running in swing mode.
	 * 
	 * @param args
	 *            Input arguments.
	 */
	private static void runSwingMode(String[] args) {

		// Get the Swing Frame instance from application context
		ConfigurableApplicationContext ctx = new SpringApplicationBuilder(Application.class).headless(false)
				.web(WebApplicationType.NONE).run(args);

		// Spring Boot runs headless by default, so headless(false) above is what allows the frame
		// to open. The frame is fetched and shown on the Swing event thread only after the context
		// has fully started.
		EventQueue.invokeLater(() -> {
			ApplicationSwingFrame jframe = ctx.getBean(ApplicationSwingFrame.class);
			jframe.setVisible(true);
		});

	}
}
