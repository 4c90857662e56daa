/*
 * Compile-time constants giving this library's package name, version and build type, with
 * debugging switched off.
 */
package firebase.datatransport.internal;

public final class BuildInfo
{

	public static final String LIBRARY_PACKAGE = "com.google.firebase.datatransport";
	public static final String LIBRARY_VERSION = "19.0.0";

	public static final boolean DEBUG_ENABLED = false;

	public static final String BUILD_TYPE = "release";

}
