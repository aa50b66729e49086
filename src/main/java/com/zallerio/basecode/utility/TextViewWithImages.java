/*
 * Every text set on the view, whichever setText overload or XML attribute supplies it, is copied
 * into a Spannable, scanned for image tags and set back as a spannable buffer, with the requested
 * buffer type ignored. Each tag keeps its characters, but an ImageSpan covering the whole tag
 * draws the drawable in their place.
 */
package com.zallerio.basecode.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView that shows drawables inside its text: every "[img src=drawable_name/]" in the text
 * is drawn as that drawable (the favourites page's empty message shows the favourite icon so).
 */
@SuppressLint("AppCompatCustomView")
public class TextViewWithImages extends TextView {

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
    /**
     * \Q and \E quote the tag's literal parts; group 1 takes letters, digits and underscores, so
     * [img src=ic_star/] yields ic_star, and a name with a hyphen or space is not matched.
     */
    private static final Pattern refImg = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E");

    public TextViewWithImages(Context context) {
        super(context);
    }

    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithImages(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        Spannable s = getTextWithImages(getContext(), text);
        super.setText(s, BufferType.SPANNABLE);
    }

    private static void addImages(Context context, Spannable spannable) {
        Matcher matcher = refImg.matcher(spannable);
        while (matcher.find()) {
            boolean set = true;
            // An existing ImageSpan lying wholly inside the match is removed and replaced; one
            // reaching outside it leaves the match without a new image.
            for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
                    spannable.removeSpan(span);
                } else {
                    set = false;
                    break;
                }
            }
            String resName = spannable.subSequence(matcher.start(1), matcher.end(1)).toString().trim();
            // getIdentifier looks the name up among the app package's drawables at run time,
            // returning 0 when none exists.
            int id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
            if (set) {
                spannable.setSpan(new ImageSpan(context, id), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static Spannable getTextWithImages(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        addImages(context, spannable);
        return spannable;
    }
}
