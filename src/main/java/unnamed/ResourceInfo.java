/*
 * Read-only accessors for a resource's host, path, version, names, count and indexed parameters.
 */
package unnamed;

import java.util.Map;

public interface ResourceInfo
{
	Map getParams(int i);
	String[] getNames();
	int getCount();
	int getVersion();
	String getHost();
	String getPath();
}
