package unnamed;

import org.json.JSONObject;

/**
 * Responsible for building the Json representation of the given item.
 */
public interface JsonBuilder {

    /**
     * Returns the JSON representation of the given item.
     */
    JSONObject toJson(JsonSource item);
}
