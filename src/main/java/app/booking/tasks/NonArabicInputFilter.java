/*
 * An input filter that keeps letters outside the Arabic Unicode block, digits and space
 * characters, each class turned on or off by its own flag, and drops every other character. It
 * returns null when nothing was removed, so the text goes in as typed.
 */
package app.booking.tasks;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public final class NonArabicInputFilter implements InputFilter
{
	public final boolean allowLetters;
	public final boolean allowDigits;
	public final boolean allowSpaces;

	public NonArabicInputFilter(boolean allowLetters, boolean allowDigits, boolean allowSpaces)
	{
		this.allowLetters = allowLetters;
		this.allowDigits = allowDigits;
		this.allowSpaces = allowSpaces;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		// Kept characters are collected in order, and origValid becomes false as soon as one
		// character is dropped.
		StringBuilder editable = new StringBuilder(end - start);
		boolean origValid = true;
		for (int i = start; i < end; i++)
		{
			char c = source.charAt(i);
			boolean isValid = false;
			// Arabic-block letters are rejected even when allowLetters is true. Characters that
			// are not letters, digits or spaces, such as punctuation, are always dropped.
			if (Character.isLetter(c))
				isValid = allowLetters && Character.UnicodeBlock.of(c) != Character.UnicodeBlock.ARABIC;
			else if (Character.isDigit(c))
				isValid = allowDigits;
			else if (Character.isSpaceChar(c))
				isValid = allowSpaces;

			// For example, typing "ab1" with allowDigits false yields "ab".
			if (isValid)
				editable.append(c);
			else
				origValid = false;
		}

		// null keeps the input unchanged
		if (origValid)
			return null;
		else if (source instanceof Spanned)
		{
			try
			{
				SpannableString sp = new SpannableString(editable);
				// Spans are copied from source starting at start over editable.length()
				// characters. If that throws, the plain filtered text is returned without spans.
				TextUtils.copySpansFrom((Spanned)source, start, editable.length(), null, sp, 0);
				return sp;
			}
			catch (Exception e)
			{
				return editable;
			}
		}
		else
			return editable;
	}
}
