/*
 * Class with no members; the private constructor blocks instantiation.
 */
package firebase.datatransport.internal;

public final class Utils
{

	private Utils()
	{
	}

}
