/*
 * Wraps Android SharedPreferences behind one shared instance. getDefaultPreferences fetches the
 * app's default preferences for a context. putValue writes one key to a given preferences object,
 * choosing the typed editor call from the runtime class of the value and saving it with apply.
 */
package com.dorvilia.petscarehealth.utils;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceHelper {
	/**
	 * The only instance, created once in the static initializer because the constructor is
	 * private.
	 */
	public static final PreferenceHelper INSTANCE;

	private PreferenceHelper() {
	}

	static {
		INSTANCE = new PreferenceHelper();
	}

	public final SharedPreferences getDefaultPreferences(Context context) {
		// Throws at once if context is null, naming the parameter.
		Intrinsics.checkParameterIsNotNull(context, "context");
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Intrinsics.checkExpressionValueIsNotNull(preferences, "PreferenceManager.getDef\u2026haredPreferences(context)");
		return preferences;
	}

	/**
	 * Stores the value with the editor method matching its type; a null value is written as a string.
	 */
	public final void putValue(final SharedPreferences preferences, String key, Object value) {
		SharedPreferences.Editor editor;
		Intrinsics.checkParameterIsNotNull(preferences, "preferences");
		Intrinsics.checkParameterIsNotNull(key, "key");
		String str;
		// A null value is matched here before any other type check, so putString receives null for
		// the key.
		if (value != null ? value instanceof String : true) {
			editor = preferences.edit();
			Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
			editor.putString(key, (String) value);
			// apply updates memory immediately and writes to disk in the background, reporting no
			// success result.
			editor.apply();
		} else if (value instanceof Integer) {
			editor = preferences.edit();
			Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
			editor.putInt(key, ((Number) value).intValue());
			editor.apply();
		} else if (value instanceof Boolean) {
			editor = preferences.edit();
			Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
			editor.putBoolean(key, (Boolean) value);
			editor.apply();
		} else if (value instanceof Float) {
			editor = preferences.edit();
			Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
			editor.putFloat(key, ((Number) value).floatValue());
			editor.apply();
		} else if (value instanceof Long) {
			editor = preferences.edit();
			Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
			editor.putLong(key, ((Number) value).longValue());
			editor.apply();
		} else {
			// Any other type, such as Double or a Set, throws and writes nothing.
			str = "Not yet implemented";
			throw new UnsupportedOperationException(str);
		}
	}
}
