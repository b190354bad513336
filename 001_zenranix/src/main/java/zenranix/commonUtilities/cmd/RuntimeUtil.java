/*
 * Runs an external command and returns the non-blank lines it prints to standard output, logging
 * each one. exec builds the argument list and starts the process, then reads stdout to its end;
 * main runs a sample ping twice.
 */
package zenranix.commonUtilities.cmd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RuntimeUtil {
	
	private static final Logger log = LoggerFactory.getLogger(RuntimeUtil.class);
	
	public static Collection<String> exec(DefaultCommand input) throws IOException{
		Process process;
		// The args follow the command's own words as arguments of their own. Stderr is discarded,
		// so a child writing much to it never blocks, and stdin is closed at once.
		ProcessBuilder builder = new ProcessBuilder(new ArrayList<>(Arrays.asList(input.getCommand().trim().split("\\s+"))))
				.redirectError(ProcessBuilder.Redirect.DISCARD);
		// A null or empty args array adds nothing; for example, command " ping  host " with args
		// {"-n","4"} gives [ping, host, -n, 4].
		if (input.getArgs() != null && input.getArgs().length > 0)
			builder.command().addAll(Arrays.asList(input.getArgs()));
		process = builder.start();
		process.getOutputStream().close();
		
		Collection<String> feedback = new LinkedList<String>();
		// Output is decoded as GBK whatever the platform default charset is. The loop stops when
		// the child closes stdout, and the exit status is never read.
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(),Charset.forName("GBK")))){
			String line = "";
			while ((line = reader.readLine()) != null) {
				// Whitespace-only lines are dropped, but kept lines are stored untrimmed.
				if (line.trim().length()==0)
					continue;
				feedback.add(line);
				log.info(line);
			}
		}
			
		return feedback;
	}
	
	public static void main(String args[]) throws InterruptedException, IOException, ExecutionException{
		
		RuntimeUtil.exec(new DefaultCommand("ping www.baidu.com",null));
		
		
		
		RuntimeUtil.exec(new DefaultCommand("ping www.baidu.com",null));
		
	}

}
