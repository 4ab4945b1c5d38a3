/*
 * A clickable text span drawn in a fixed colour with no underline; its own click does nothing, so
 * callers override onClick to act.
 */
package com.raldeto.redorchard.ui.privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class NoLineClickableSpan extends ClickableSpan {
    private int textColor;

    public NoLineClickableSpan(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View view) {
    }
}
