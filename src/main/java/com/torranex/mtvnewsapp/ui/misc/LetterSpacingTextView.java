/*
 * Below Lollipop, keeps the text that callers set in originalText and displays a spaced copy
 * instead; getText returns the unspaced original, so callers never see the inserted characters.
 * Each setText captures the new text, then applyLetterSpacing rebuilds the displayed text from it.
 */
package com.torranex.mtvnewsapp.ui.misc;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * LetterSpacingButton's fake letter spacing (below Lollipop only) for a plain TextView.
 */
public class LetterSpacingTextView extends TextView {

    /**
     * Scale factor for the inserted spaces; 0 shows the text unchanged.
     */
    private float letterSpacing = 0f;
    private CharSequence originalText = "";

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TextView's constructor calls setText before this class's field initializers run, and
        // those initializers then reset originalText to empty; this call captures the layout's
        // text again.
        maybeApplyLetterSpacing();
    }

    public void setFakeLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        applyLetterSpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        maybeApplyLetterSpacing();
    }

    @Override
    public CharSequence getText() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.getText();
        } else {
            return originalText;
        }
    }

    private void maybeApplyLetterSpacing() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Reads through super.getText, not the override, to get the text that was just set.
            originalText = super.getText();
            applyLetterSpacing();
        }
    }

    /**
     * Fakes letter spacing by putting a horizontally scaled non-breaking space between characters.
     */
    private void applyLetterSpacing() {
        if (letterSpacing == 0f) {
            // super.setText is used here and below so that the displayed copy is not captured
            // again as the original.
            super.setText(originalText, BufferType.NORMAL);
        } else {
            StringBuilder builder = new StringBuilder();
            // Worked example: "ABC" becomes A, space, B, space, C, which is five characters.
            for (int i = 0; i < originalText.length(); i++) {
                builder.append(originalText.charAt(i));
                if (i + 1 < originalText.length()) {
                    builder.append("\u00A0");
                }
            }
            SpannableString finalText = new SpannableString(builder.toString());
            // In that example the spaces sit at odd indices 1 and 3, and each gets
            // ScaleXSpan(letterSpacing); text of zero or one character gets no spans.
            if (builder.toString().length() > 1) {
                for (int i = 1; i < builder.toString().length(); i += 2) {
                    finalText.setSpan(new ScaleXSpan(letterSpacing), i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            super.setText(finalText, BufferType.SPANNABLE);
        }
    }
}
