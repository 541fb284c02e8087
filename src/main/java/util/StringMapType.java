/*
 * Captures Map<String, String> as a full generic type for Gson parsing.
 */
package util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class StringMapType extends TypeToken<Map<String, String>> {
}
