package com.obvovan.bflog.adapter.models.base;

import java.util.Map;

/**
 * A log model that flattens itself to dotted keys below parentKey.
 */
public interface IMappable {
    Map<String, String> toMap(String parentKey);
}
