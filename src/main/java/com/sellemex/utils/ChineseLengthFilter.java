/*
 * Android input filter that rejects any inserted text holding characters other than ASCII letters,
 * digits or CJK ideographs. Otherwise it weighs text with each ideograph counting as two and
 * accepts an edit only when the weighted result stays within the bounds. Each decision is reported
 * to an optional FilterListener as accept, reject or invalid character.
 */
package com.sellemex.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseLengthFilter implements InputFilter {

    private final String invalidCharRegex = "[^a-zA-Z0-9\\u4E00-\\u9FA5]";
    private final String chineseRegex = "[\\u4e00-\\u9fa5]";
    private Pattern invalidCharPattern;
    private Context context;
    private int maxLength;
    private int minLength;
    private FilterListener listener;

    public ChineseLengthFilter(Context context, int minLen, int maxLen, FilterListener listener) {
        this.context = context;
        this.minLength = minLen;
        this.maxLength = maxLen;
        this.listener = listener;
        invalidCharPattern = Pattern.compile(invalidCharRegex);
    }

    /**
     * The pattern has no groups, so groupCount() is 0 and each match adds exactly one. Adding this
     * count to a string's length gives its weight: for "ab中", length 3 plus 1 ideograph gives 4.
     */
    private int countChineseChars(String inputStr) {
        int count = 0;
        Pattern pattern = Pattern.compile(chineseRegex);
        Matcher matcher = pattern.matcher(inputStr);
        while (matcher.find()) {
            for (int i = 0; i <= matcher.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 计算过滤前字符串的长度，中文算2个字符
        int destCnCount = countChineseChars(dest.toString());
        int destLen = dest.toString().length() + destCnCount;

        // 计算要插入的字符串（即输入的字符串）的长度，中文算2个字符
        int sourceCnCount = countChineseChars(source.toString());
        int sourceLen = source.toString().length() + sourceCnCount;

        // 校验 source 是否包含非法字符
        Matcher matcher = invalidCharPattern.matcher(source);
        boolean hasInvalidChar = matcher.find();
        // 如果包含非法字符，禁止输入
        if (hasInvalidChar) {
            if (listener != null) listener.onInvalidChar();
            // The empty string discards the whole inserted text, not only the invalid characters.
            return "";
        } else {
            // 减去被替换或删除的字符的长度，中文算2个字符
            String replaced = dest.subSequence(dstart, dend).toString();
            // Takes the weight of the span being replaced off the existing text, so a replacement
            // is judged as if the old span were gone. Selecting "中" in "ab中" (weight 4) and typing
            // "c" leaves destLen 2, and the sum becomes 3.
            destLen -= replaced.length() + countChineseChars(replaced);
        }

        // Example: dest "ab中" weighs 4 and source "c" weighs 1, so sumLen is 5. Both bounds are
        // inclusive; the minimum only limits deletions. A null listener is allowed.
        int sumLen = destLen + sourceLen;
        if (sumLen <= maxLength && (sumLen >= minLength || sourceLen > 0)) {
            if (listener != null) listener.onAccept();
            return source;
        } else {
            if (listener != null) listener.onReject();
            return "";
        }
    }

    /**
     * Exactly one method runs on each filter call, including deletions, where the source is empty
     * and therefore never invalid.
     */
    public interface FilterListener {
        void onAccept();
        void onReject();
        void onInvalidChar();
    }

}
