// Stand-in for the CN1JSON library's JSONObject (obfuscated c0.c_2); hands on to the org.json that
// Android ships.
package c0;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 {
    final JSONObject json;

    public c_2(String source) throws b_2 {
        try {
            json = new JSONObject(source);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
