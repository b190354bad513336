package zenranix.commonUtilities.cmd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RuntimeUtil {
	
	private static final Logger log = LoggerFactory.getLogger(RuntimeUtil.class);
	
	/**
	 * Returns the non-blank stdout lines in order; stderr and the exit code are ignored.
	 */
	public static Collection<String> exec(DefaultCommand input) throws IOException{
		Process process;
		// Runtime.exec(String, String[]) takes the array as environment variables, so non-empty
		// args replace the child's environment.
		if (input.getArgs() != null && input.getArgs().length > 0)
			process = Runtime.getRuntime().exec(input.getCommand(),input.getArgs());
		else
			process = Runtime.getRuntime().exec(input.getCommand());
		
		Collection<String> feedback = new LinkedList<String>();
		// Output is decoded as GBK; readLine blocks until the process closes stdout.
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(),Charset.forName("GBK")))){
			String line = "";
			while ((line = reader.readLine()) != null) {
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
