package util;

import com.typesafe.config.ConfigFactory;

/**
 * Reads the application's settings (application.conf and what overrides it).
 */
public class Configurations {

    public static String getString(String key) {
        // ConfigFactory caches what it loads, so changed system properties show only after
        // invalidateCaches. A missing key throws ConfigException.Missing.
        return ConfigFactory.load().getString(key);
    }
}
