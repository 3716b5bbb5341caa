/*
 * Looks up resource ids by name and type in the app's own package at run time; each typed getter
 * is a thin wrapper over a single getIdentifier call.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;

/**
 * 按名字取资源id
 */
public class ResUtil {

	private static int getResId(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource matches, so callers cannot assume they got a
		// valid id.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getStringId(Context context, String name) {
		return getResId(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	public static int getStyleId(Context context, String name) {
		return getResId(context, name, "style");
	}

	public static String getResStr(Context context, String name) {
		// An unknown name yields id 0, which makes getString throw Resources.NotFoundException.
		return context.getString(getStringId(context, name));
	}
}
