// Stand-in for the CN1JSON library's JSONArray (obfuscated c0.a_2); hands on to the org.json that
// Android ships.
package c0;

import org.json.JSONArray;

public class a_2 {
    private final JSONArray json = new JSONArray();

    /**
     * put(Object): appends the value; a c_2 goes in as its JSON object.
     */
    public a_2 g(Object value) {
        json.put(value instanceof c_2 ? ((c_2) value).json : value);
        return this;
    }
}
