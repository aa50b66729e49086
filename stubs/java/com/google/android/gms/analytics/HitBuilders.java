// Stand-in for Google Analytics v4's HitBuilders (play-services-analytics; not usable here):
// builds the same parameter maps (&t, &ec, &ea, &el, &ev, &cdN, &cmN) the real builders do.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder> {

        private final Map<String, String> map = new HashMap<>();

        protected void set(String paramName, String paramValue) {
            map.put(paramName, paramValue);
        }

        @SuppressWarnings("unchecked")
        public T setCustomDimension(int index, String dimension) {
            set("&cd" + index, dimension);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setCustomMetric(int index, float metric) {
            set("&cm" + index, Float.toString(metric));
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            set("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            set("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            set("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            set("&ev", Long.toString(value));
            return this;
        }
    }
}
