/*
 * Attaches an in-memory logback appender to one logger when built and detaches it on close, so a
 * try-with-resources block captures exactly the messages logged inside it.
 */
package zenranix.commonUtilities;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

/**
 * Collects the messages logged through one logger while open.
 */
public class LogCapture implements AutoCloseable {
	private final ListAppender<ILoggingEvent> appender = new ListAppender<>();
	private final Logger logger;

	public LogCapture(String name) {
		// The cast needs logback to be the slf4j backend in tests.
		logger = (Logger) LoggerFactory.getLogger(name);
		// A logback appender drops events until started.
		appender.start();
		logger.addAppender(appender);
	}

	public LogCapture(Class<?> type) {
		this(type.getName());
	}

	public List<String> lines() {
		// Messages with their placeholders filled in, as logged so far.
		return appender.list.stream().map(ILoggingEvent::getFormattedMessage).collect(Collectors.toList());
	}

	@Override
	public void close() {
		// Detaching stops further capture; lines logged earlier stay in the appender's list.
		logger.detachAppender(appender);
	}
}
