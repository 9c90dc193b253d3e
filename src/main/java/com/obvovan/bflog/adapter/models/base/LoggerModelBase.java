/*
 * Flattens an object's public fields into a string map with dotted keys, recursing into nested
 * IMappable values and expanding Map fields one level deep.
 */
package com.obvovan.bflog.adapter.models.base;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class LoggerModelBase implements IMappable {
	@Override
	public Map<String, String> toMap(String parentKey) {
		Map<String, String> result = new HashMap<>();

		// A blank parent key gives bare field names; otherwise "req" yields keys like "req.id".
		String prefix = StringUtils.isBlank(parentKey) ? "" : parentKey + ".";

		// getFields returns only public fields, inherited ones included, so non-public fields
		// never appear in the map.
		Field[] fields = this.getClass().getFields();

		for (Field field : fields) {
			String childKey = prefix + field.getName();

			Object value;
			try {
				value = field.get(this);
			} catch (Exception e) {
				continue;
			}

			if (value == null) {
				continue;
			}

			// Nested objects recurse with the child key as prefix: a field user holding id 5,
			// under parent req, becomes "req.user.id"="5".
			if (value instanceof IMappable) {
				Map<String, String> childMap = ((IMappable) value).toMap(childKey);
				result.putAll(childMap);

			} else if (value instanceof java.util.Map) {
				result.putAll(getMap((Map<?, ?>) value, childKey));

			} else {
				result.put(childKey, value.toString());
			}
		}

		return result;
	}

	private Map<String, String> getMap(Map<?, ?> value, String parent) {
		Map<String, String> result = new HashMap<String, String>();

		for (Map.Entry<?, ?> entry : value.entrySet()) {
			String key = parent + "." + entry.getKey().toString();
			result.put(key, entry.getValue().toString());
		}

		return result;
	}
}
