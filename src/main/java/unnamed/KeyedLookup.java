/*
 * A lookup that extends BaseLookup so that Dictionary objects also expose their keys and entries.
 * It merges those keys with the base keys and falls back to Dictionary.get when the base finds
 * nothing.
 */
package unnamed;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.List;

public final class KeyedLookup extends BaseLookup
{

	@Override
	public final List getKeys(Object value)
	{
		List keys = null;

		if(value != null)
		{
			// The exclusion applies only to Dictionary keys, not to keys from the base lookup.
			List excludedKeys = this.settings != null ? this.settings.excludedKeys : null;
			if(value instanceof Dictionary)
			{
				Dictionary dictionary = (Dictionary)value;
				keys = new SealedList(dictionary.size());
				Enumeration dictionaryKeys = dictionary.keys();
				while(dictionaryKeys.hasMoreElements())
				{
					Object key = dictionaryKeys.nextElement();
					if(key != null && (excludedKeys == null || !excludedKeys.contains(key)))
					{
						// Keys are stored as strings. A Hashtable key of Integer 5 is listed as
						// "5", but getProperty("5") will not find it through get.
						keys.add(key.toString());
					}
				}
			}
			List baseKeys = super.getKeys(value);
			// For a non-Dictionary value, the base list is returned as is. Otherwise the base keys
			// follow the dictionary keys, and duplicates are kept.
			if(keys == null)
			{
				keys = baseKeys;
			} else 
			{
				keys.addAll(baseKeys);
			}
		}

		return keys;
	}

	@Override
	public final Object getProperty(Object value, String key)
	{
		Object property = null;
		if(value != null && key != null)
		{
			property = super.getProperty(value, key);
			// The base lookup wins. The dictionary is consulted only when the base returns null.
			if(property == null && value instanceof Dictionary)
			{
				property = ((Dictionary)value).get(key);
			}
		}
		return property;
	}

	@Override
	public final Object clone()
	{
		return super.clone();
	}

}
