/*
 * Builds SpannableStrings for amounts marked with braces, such as "¥{12.50}元": the braces are
 * removed and the text that lay between the first '{' and the last '}' gets an AbsoluteSizeSpan in
 * dp. firstOpenBraceIndex and lastClosingBraceIndex find the span ends, and containsDigit picks
 * between the caller's size and DEFAULT_SIZE. Text without braces has its whole length sized.
 */
package com.didi.didipay.pay.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DidipayMoneyTextUtil {

    /**
     * Scans from the end down to index 1. It returns length-1 when no '}' is found after index 0.
     * It returns -1 on an empty string, because charAt is not reached.
     */
    public static int lastClosingBraceIndex(String needStr) {
        // Starts at the last index so that, with no '}', the span runs to the end of the text; for
        // "abc", scanning 2 and 1 finds nothing and 2 is returned.
        int index = needStr.length() - 1;
        for(int i=needStr.length()-1; i>0; i--){
            if(needStr.charAt(i) == '}'){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Sizes are in dp because the spans are created with dip set to true.
     */
    public static final int DEFAULT_SIZE = 30;
    public static final int MEDIUM_SIZE = 36;
    public static final int LARGE_SIZE = 50;

    public static SpannableString buildDefaultSpannable(CharSequence value){
        return buildSizedSpannable(value,LARGE_SIZE);
    }
    public static SpannableString buildSizedSpannable(CharSequence value,int firstTextSize){
        // The open-brace index is taken before removing '{'; with a single '{', the same index
        // then points at the first marked character. With no '{', it is 0.
        int startIndex = firstOpenBraceIndex(value.toString());
        value = value.toString().replace("{","");
        // Clamps the start when '{' was the last character: "ab{" gives 2, the text becomes "ab",
        // so the start drops to 1, and to 0 for a lone "{".
        if(startIndex > value.length() - 1){
            startIndex = Math.max(value.length() - 1, 0);
        }

        // This index is measured in text that still holds '}', while the span is applied after '}'
        // is removed.
        int lastClosingBraceIndex = lastClosingBraceIndex(value.toString());

        //把所有的}去除掉
        SpannableString spannableString = new SpannableString(value.toString().replace("}",""));


        // Removing the '}' shifts the next character into its place, so the last marked character
        // sits one earlier. For "¥{12.50}元": start 1, '}' at 6 in "¥12.50}元", end 5, so "12.50" in
        // "¥12.50元" gets the span.
        if(lastClosingBraceIndex > 0 && value.charAt(lastClosingBraceIndex) == '}'){
            lastClosingBraceIndex -=1;
        }

        SpannableString tempspanabled = new SpannableString(spannableString);

        // An ASCII digit anywhere in the text selects the caller's size; text without one, such as
        // "{免费}", uses DEFAULT_SIZE instead.
        if(containsDigit(tempspanabled.toString())) {
            //从第一个{开始到最后一个}
            tempspanabled.setSpan(new AbsoluteSizeSpan(firstTextSize,true),  startIndex, lastClosingBraceIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            tempspanabled.setSpan(new AbsoluteSizeSpan(DEFAULT_SIZE,true),  startIndex, lastClosingBraceIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return tempspanabled;
    }


    /**
     * Follows the same steps as buildSizedSpannable, including the start clamp and the end shift
     * for a removed '}', with the same size choice.
     */
    public static SpannableString buildSizedSpannableAlt(CharSequence value,int firstTextSize){
        int startIndex = firstOpenBraceIndex(value.toString());
        value = value.toString().replace("{","");
        if(startIndex > value.length() - 1){
            startIndex = Math.max(value.length() - 1, 0);
        }

        int lastIndex = lastClosingBraceIndex(value.toString());
        //把所有的}去除掉
        SpannableString spannableString = new SpannableString(value.toString().replace("}",""));


        if(lastIndex > 0 && value.charAt(lastIndex) == '}'){
            lastIndex -=1;
        }

        SpannableString tempspanabled = new SpannableString(spannableString);

        if(containsDigit(tempspanabled.toString())) {
            //从第一个{开始到最后一个}
            tempspanabled.setSpan(new AbsoluteSizeSpan(firstTextSize,true),  startIndex, lastIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            tempspanabled.setSpan(new AbsoluteSizeSpan(DEFAULT_SIZE,true),  startIndex, lastIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return tempspanabled;
    }




    /**
     * Returns 0 when no '{' is found, the same result as a brace at index 0; for "x{1}" it returns
     * 1.
     */
    public static int firstOpenBraceIndex(String needStr) {
        int index = 0;
        for(int i=0; i<needStr.length(); i++){
            if(needStr.charAt(i) == '{'){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns 0 both when the first character is a digit and when there is no ASCII digit, so
     * callers cannot tell those cases apart from the result.
     */
    public static int firstDigitIndex(String needStr) {
        int index = 0;
        for(int i=0; i<needStr.length(); i++){
            char tempchar = needStr.charAt(i);
            if(tempchar>= '0'&& tempchar<='9'){
                index = i;
                break;
            }
        }
        return index;
    }


    public static boolean containsDigit(String s) {
        // Compiles the pattern on every call; any single ASCII digit makes find() true, so "a1" is
        // true and "" is false.
        Pattern p = Pattern.compile("[0-9]+?");
        Matcher m = p.matcher(s);
        return m.find();
    }

}
