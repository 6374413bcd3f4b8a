/*
 * Reads one system property by running getprop in a child process and taking the first line of its
 * output. A lazily created singleton provides the instance; it holds no state.
 */
package com.drarinor.gamecenter.sdk.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 执行getprop命令读取系统属性
 */
public class CommandUtil {

    private static CommandUtil singleInstance;

    private CommandUtil() {
    }

    public static CommandUtil getSingleInstance() {
        if (singleInstance == null) {
            singleInstance = new CommandUtil();
        }
        return singleInstance;
    }

    /**
     * 系统属性的值，例如ro.product.manufacturer；读取失败时为""
     */
    public String getProperty(String propName) {
        String value = "";
        BufferedReader reader = null;
        try {
            // Passing an array runs getprop directly, with propName as a single argument and no
            // shell parsing.
            Process process = Runtime.getRuntime().exec(new String[]{"getprop", propName});
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Only the first line is read and trimmed; empty output or any exception leaves the
            // default "".
            String line = reader.readLine();
            if (line != null) {
                value = line.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }
}
