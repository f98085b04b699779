/*
 * Shares one ObjectMapper across all callers; every getMapper call sets it to ignore unknown and
 * ignored properties before returning it.
 */
package cc.w0rm.tool.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public abstract class JacksonUtil {

    private static final ObjectMapper DEFAULT_MAPPER = new ObjectMapper();

    private JacksonUtil() {}

    public static ObjectMapper getMapper() {
        DEFAULT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        DEFAULT_MAPPER.configure(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES, false);
        return DEFAULT_MAPPER;
    }
}
