/*
 * Loads the key/value pairs of build.prop in the system root directory into a Properties object
 * and answers lookups against it. Each call to load reads the file again and builds a new
 * instance.
 */
package com.minebex.vcloudpro.Utils.romutil;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProperties {

    private final Properties props;

    private BuildProperties() throws IOException {
        props = new Properties();
        //属性文件默认路径为"./system/build.prop"
        FileInputStream in = new FileInputStream(new File(Environment
                .getRootDirectory(), "build.prop"));
        try {
            // The finally block closes the stream whether or not parsing throws. An IOException
            // from opening or loading the file reaches load's caller.
            props.load(in);
        } finally {
            in.close();
        }
    }

    /**
     * 实例化静态类
     *
     * @throws IOException
     */
    public static BuildProperties load() throws IOException {
        return new BuildProperties();
    }

    /**
     * getter，得到指定属性名称的值
     *
     * @param name 属性的名称
     * @return 属性的值
     */
    public String getProperty(String name) {
        return props.getProperty(name);
    }

    /**
     * 获取属性值，不存在时返回默认值
     *
     * @return 属性的值或默认值
     */
    public String getPropertyOrDefault(final String key, final String defaultValue) {
        // With a null default, a missing key yields null, and DeviceInfo uses that to test whether
        // a key is present.
        return props.getProperty(key, defaultValue);
    }

    /**
     * 判断自己需要的属性是否存在
     *
     * @param key 键名
     * @return true 存在
     */
    public boolean hasKey(Object key) {
        return props.containsKey(key);
    }
}
