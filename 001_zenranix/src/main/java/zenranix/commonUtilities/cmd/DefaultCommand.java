package zenranix.commonUtilities.cmd;

/**
 * A command line and its arguments, as run by {@link RuntimeUtil#exec(DefaultCommand)}.
 */
public class DefaultCommand {
	private String command;
	private String[] args;

	public DefaultCommand(String command, String[] args) {
		this.command = command;
		this.args = args;
	}

	public String getCommand() {
		return command;
	}

	public String[] getArgs() {
		return args;
	}
}
