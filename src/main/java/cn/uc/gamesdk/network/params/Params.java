/*
 * Serializes request parameter objects to JSON by reflection: every field marked with Key, in the
 * concrete class and each superclass below Params, is written under the key's name, and a field
 * holding another Params is nested as its own object.
 */
package cn.uc.gamesdk.network.params;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * 请求参数基类: 带@Key的字段(含父类的)按其键写入JSON, 值为null的字段不写
 */
public abstract class Params {
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface Key {
		String value();
	}

	public JSONObject toJsonObject() {
		JSONObject json = new JSONObject();
		// The walk stops at Params itself, so fields declared there are never read.
		for (Class<?> c = getClass(); c != null && c != Params.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Key key = field.getAnnotation(Key.class);
				if (key == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(this);
					// JSONObject.put with a null value removes the key, so null fields are left
					// out.
					json.put(key.value(), value instanceof Params ? ((Params) value).toJsonObject() : value);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return json;
	}
}
