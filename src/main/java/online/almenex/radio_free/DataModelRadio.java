/*
 * Holds one radio station's id, name, stream and icon strings, read from a JSON object once at
 * construction and returned unchanged by the getters; it implements Serializable.
 */
package online.almenex.radio_free;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DataModelRadio implements Serializable {

    String id_ex;
    String name;
    String stream;
    String icon;

    public DataModelRadio(JSONObject c) {

        try {
             this.id_ex = c.getString("id_ex");
            this.name = c.getString("name");
            this.icon = c.getString("icon");
            // Stream is read last, so a missing icon key leaves both icon and stream null while
            // id_ex and name keep their values.
            this.stream = c.getString("stream");
        } catch (JSONException e) {
            // a missing key leaves it and the fields read after it null
        }

    }

    public String getIcon() {
        return icon;
    }

    public String getId_ex() {
        return id_ex;
    }

    public String getName() {
        return name;
    }

    public String getStream() {
        return stream;
    }

}
