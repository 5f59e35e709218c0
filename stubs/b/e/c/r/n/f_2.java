// Stand-in for Firebase Remote Config: ConfigContainer (configs plus fetch time) and its Builder.
package b.e.c.r.n;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class f_2 {
    /** The configs. */
    public final JSONObject b;
    /** The fetch time. */
    public final Date c;

    private f_2(JSONObject configs, Date fetchTime) {
        this.b = configs;
        this.c = fetchTime;
    }

    /** newBuilder(). */
    public static b_2 a() {
        return new b_2();
    }

    public static class b_2 {
        /** The configs. */
        public JSONObject a = new JSONObject();
        /** The fetch time; defaults use time 0. */
        public Date b = new Date(0L);

        /** build(): copies the configs. */
        public f_2 a() throws JSONException {
            return new f_2(new JSONObject(a.toString()), new Date(b.getTime()));
        }
    }
}
