// Stand-in for Firebase Remote Config: ConfigContainer (configs plus fetch time) and its Builder.
package com.google.firebase.remoteconfig.internal;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries only configs and fetch time; the SDK's container also holds A/B test experiment data.
 */
public class ConfigContainer {
    private final JSONObject configs;
    private final Date fetchTime;

    private ConfigContainer(JSONObject configs, Date fetchTime) {
        this.configs = configs;
        this.fetchTime = fetchTime;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public JSONObject getConfigs() {
        return configs;
    }

    public Date getFetchTime() {
        return fetchTime;
    }

    public static class Builder {
        private JSONObject configs = new JSONObject();
        /** Defaults use time 0. */
        private Date fetchTime = new Date(0L);

        public Builder replaceConfigsWith(JSONObject configs) {
            this.configs = configs;
            return this;
        }

        public Builder withFetchTime(Date fetchTime) {
            this.fetchTime = fetchTime;
            return this;
        }

        /** Copies the configs. */
        public ConfigContainer build() throws JSONException {
            return new ConfigContainer(new JSONObject(configs.toString()), new Date(fetchTime.getTime()));
        }
    }
}
