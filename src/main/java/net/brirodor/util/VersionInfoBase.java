package net.brirodor.util;

/**
 * Version information of a package; doMain prints it for a package's VersionInfo command.
 */
public abstract class VersionInfoBase {
	private final String author;
	private final String version;
	private final String status;

	protected VersionInfoBase(String pAuthor, String pVersion, String pStatus) {
		author = pAuthor;
		version = pVersion;
		status = pStatus;
	}

	/**
	 * Prints one line: the package of the running class, version, status and author.
	 */
	public void doMain(String[] pArgs) {
		System.out.println(getClass().getPackageName() + " " + version + " (" + status + ") by " + author);
	}
}
