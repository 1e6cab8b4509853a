/*
 * Masks password text by wrapping the field's text in a CharSequence. Every character of the
 * wrapper reads as '*', while its length follows the real text.
 */
package com.syvero.passwordSetting;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every typed character as '*' at once, instead of the platform's dot after a short delay.
 */
public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		return new AsteriskCharSequence(source);
	}

	/**
	 * A view of the source, so text typed later shows through as '*' too.
	 */
	private static class AsteriskCharSequence implements CharSequence {
		private CharSequence source;

		public AsteriskCharSequence(CharSequence source) {
			this.source = source;
		}

		@Override
		public char charAt(int index) {
			// Returns the same value for every index, and the real character is never read.
			return '*';
		}

		@Override
		public int length() {
			return source.length();
		}

		@Override
		public CharSequence subSequence(int start, int end) {
			// Wraps the sliced source, so a selected or copied range stays masked too.
			return new AsteriskCharSequence(source.subSequence(start, end));
		}

		@Override
		public String toString() {
			// Builds as many stars as the source has characters right now, so the string form
			// matches length and charAt.
			StringBuilder stars = new StringBuilder();
			for (int i = 0; i < source.length(); i++) {
				stars.append('*');
			}
			return stars.toString();
		}
	}
}
