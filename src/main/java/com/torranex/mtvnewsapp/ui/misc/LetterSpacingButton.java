/*
 * Gives a button letter spacing on releases below Lollipop by rebuilding its text with scaled
 * non-breaking spaces between characters. The unspaced text is kept in originalText, and getText
 * returns it on those releases so callers never see the inserted spaces. On Lollipop and later,
 * setText and getText pass straight through, and originalText is never refreshed.
 */
package com.torranex.mtvnewsapp.ui.misc;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

public class LetterSpacingButton extends Button {

    private float letterSpacing = 0f;
    /**
     * Holds the unspaced text, captured only below Lollipop, and applyLetterSpacing always
     * rebuilds from it.
     */
    private CharSequence originalText = "";

    public LetterSpacingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The superclass constructor can set the text before the field initialisers run, and those
        // initialisers then reset originalText, so the text is captured again here.
        maybeApplyLetterSpacing();
    }

    public void setFakeLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        applyLetterSpacing();
    }

    public float getFakeLetterSpacing() {
        return letterSpacing;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Calling super.setText goes straight to TextView, so the rebuilt text set inside
        // applyLetterSpacing does not loop back into this override.
        super.setText(text, type);
        maybeApplyLetterSpacing();
    }

    @Override
    public CharSequence getText() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  {
            return super.getText();
        } else {
            return originalText;
        }
    }

    private void maybeApplyLetterSpacing() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            originalText = super.getText();
            applyLetterSpacing();
        }
    }

    /**
     * Fakes letter spacing by putting a horizontally scaled non-breaking space between characters.
     */
    private void applyLetterSpacing() {
        if (letterSpacing == 0f) {
            super.setText(originalText, BufferType.NORMAL);
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < originalText.length(); i++) {
                builder.append(originalText.charAt(i));
                if (i + 1 < originalText.length()) {
                    builder.append("\u00A0");
                }
            }
            SpannableString finalText = new SpannableString(builder.toString());
            // A single character gets no spaces, so there is nothing to scale.
            if (builder.toString().length() > 1) {
                // Inserted spaces sit at every odd index (1 and 3 in the example), and each is
                // widened or narrowed by letterSpacing; a value of 1 leaves them at normal width.
                for (int i = 1; i < builder.toString().length(); i += 2) {
                    finalText.setSpan(new ScaleXSpan(letterSpacing), i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            super.setText(finalText, BufferType.SPANNABLE);
        }
    }
}
