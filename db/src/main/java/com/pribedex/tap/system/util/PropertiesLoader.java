package com.pribedex.tap.system.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file from the classpath.
 */
public class PropertiesLoader {
    private final Properties props;

    private PropertiesLoader(Properties props) {
        this.props = props;
    }

    /**
     * @param name the file's name on the classpath, such as "tap.properties"
     * @return a loader for that file, or null where the classpath has no such file
     */
    public static PropertiesLoader getLoader(String name) throws IOException {
        InputStream in = PropertiesLoader.class.getClassLoader().getResourceAsStream(name);
        if (in == null)
            return null;
        Properties props = new Properties();
        try {
            props.load(in);
        } finally {
            in.close();
        }
        return new PropertiesLoader(props);
    }

    public String getProperty(String key) {
        return props.getProperty(key);
    }
}
