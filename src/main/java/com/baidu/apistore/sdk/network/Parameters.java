package com.baidu.apistore.sdk.network;

import java.util.LinkedHashMap;

/**
 * A call's parameters, name to value, kept in the order they were put.
 */
public final class Parameters extends LinkedHashMap<String, Object> {
}
