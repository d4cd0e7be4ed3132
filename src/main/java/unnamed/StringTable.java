package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: StringTable</p>
 * <p>Description: A static instance holding string values by key</p>
 */
public final class StringTable
{
    /**
     * Created once at class load and shared by every caller.
     */
    private static final StringTable INSTANCE = new StringTable();
    private Map values = new HashMap();
    
    private StringTable()
    {
    }
    /**
     * Get single instance of StringTable
     *
     * @return StringTable
     * */
    
    public static StringTable getInstance()
    {
		return INSTANCE;
    }
   
    /**
     * Get value corresponding to certain key
     *
     * @return String
     * */
    public final String getValue(String key)
    {
       // Returns null for an absent key. A stored non-String value would throw ClassCastException.
       return (String)this.values.get(key);
    }
}
