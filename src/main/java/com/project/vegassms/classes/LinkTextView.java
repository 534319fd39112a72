/*
 * Text view that handles clicks on ClickableSpans itself. On touch down or up it maps the touch
 * point to a character offset and looks for a span there. Down selects the span's text, and up
 * calls the span's onClick. The method returns true only when a span is hit. It never calls
 * TextView's own touch handling, so every other touch goes unconsumed to the parent.
 */
package com.project.vegassms.classes;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTextView extends TextView {

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Only touches on clickable spans are consumed
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();

        if (text instanceof Spanned) {
            // The view's own text when it can hold a selection, so the pressed link is shown.
            Spannable spannedText = text instanceof Spannable ? (Spannable) text : new SpannableString((Spanned) text);
            int action = event.getAction();

            // Other actions, such as moves, fall through and are not consumed.
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates into layout coordinates: padding is subtracted and
                // scroll added. For example, a touch at x=50 with left padding 10 and scrollX 5
                // gives 45.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();

                x += getScrollX();
                y += getScrollY();

                Layout layout = getLayout();
                // Finds the line under y, then the character offset nearest to x on that line.
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Spans covering that offset; when several overlap, only the first one found is
                // used.
                ClickableSpan[] link = spannedText.getSpans(off, off,
                        ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(this);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // Selecting the span's range on press highlights the link while the finger
                        // is down.
                        Selection.setSelection(spannedText,
                                spannedText.getSpanStart(link[0]),
                                spannedText.getSpanEnd(link[0]));
                    }

                    return true;
                }
            }
        }

        return false;
    }
}
