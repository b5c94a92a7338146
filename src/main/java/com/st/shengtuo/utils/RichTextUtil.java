/*
 * Builds Android styled text in two ways. The static getColorString overloads scan a source string
 * with regular expressions and cover every match with a foreground color span, plus a clickable
 * span when a listener is given. The instance append methods collect colored or clickable pieces
 * into one SpannableStringBuilder, which finish hands back. The clickable spans override their
 * draw state so the text keeps the chosen color and shows no underline.
 */
package com.st.shengtuo.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextUtil {
    /**
     * Stays null until the first append. TextUtils.isEmpty is also true for a zero-length builder,
     * so an empty builder is simply replaced.
     */
    private SpannableStringBuilder builder = null;

    /**
     * Delegates with a null listener, so matches get color only and no click handling.
     */
    public static CharSequence getColorString(String source, String regex, int color) { //设置特定格式字符串的颜色
        return getColorString(source, regex, color, null);
    }

    /**
     * Matcher.find walks the source left to right over non-overlapping matches, and every match
     * gets its own spans; for example "Call 123 now" with "\\d+" colors indices 5 to 8. An invalid
     * regex throws PatternSyntaxException.
     */
    public static CharSequence getColorString(String source, String regex, int color, View.OnClickListener listener) {
        SpannableString spannableString = new SpannableString(source);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (listener != null) {
                // Every match shares the same listener, and the tapped TextView is passed through
                // as widget.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        listener.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Without this override a ClickableSpan paints with the default link color
                        // and an underline, which would hide the ForegroundColorSpan color.
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    public static CharSequence getColorString(String source, List<String> regex, Map<String, Integer> colorMap) {//设置特定几个格式字符串的颜色
        return getColorString(source, regex, colorMap, null);
    }

    /**
     * Patterns are applied in list order, and each pattern string doubles as its key in colorMap
     * and listenerMap.
     */
    public static CharSequence getColorString(String source, List<String> regex, Map<String, Integer> colorMap, Map<String, View.OnClickListener> listenerMap) {
        SpannableString spannableString = new SpannableString(source);
        for (int i = 0; i < regex.size(); i++) {
            int color;
            int start, end;
            String str = regex.get(i);
            Pattern pattern = Pattern.compile(str);
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                start = matcher.start();
                end = matcher.end();
                // Each pattern must be a key of colorMap, because a missing key unboxes null into
                // int and throws NullPointerException.
                color = colorMap.get(str);
                spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // With no listener map, or no entry for this pattern, the match stays color-only
                // and the loop moves to the next match.
                if (listenerMap == null) continue;
                View.OnClickListener listener = listenerMap.get(str);
                if (listener == null) continue;
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        listener.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // The color is looked up in colorMap again at every draw, so it reflects
                        // what the map holds at that moment.
                        ds.setColor(colorMap.get(str));
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    public RichTextUtil append(String source) {

        // -1 is the "no color" marker. Since Color.WHITE is also -1, white text cannot be
        // requested through append.
        return append(source, -1, null);

    }

    public RichTextUtil append(String source, int color) {
        return append(source, color, null);
    }

    public RichTextUtil append(String source, int color, View.OnClickListener listener) {
        // The builder is created even when source is empty, so finish returns null only if append
        // was never called.
        if (TextUtils.isEmpty(builder)) {
            builder = new SpannableStringBuilder();
        }
        if (TextUtils.isEmpty(source))
            return this;
        if (color == -1) {
            builder.append(source);
            return this;
        }
        SpannableString spannableString = new SpannableString(source);
        // The span covers the whole piece, from 0 to its length.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (listener != null) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, 0, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // A styled piece keeps its spans when appended, because SpannableStringBuilder copies
        // spans along with the text.
        builder.append(spannableString);
        return this;
    }

    /**
     * Returns the live builder, so any later append also changes the returned object.
     */
    public SpannableStringBuilder finish() {
        return builder;
    }


}
