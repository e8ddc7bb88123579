/*
 * Converts Telugu Unicode text into strings of glyph codes and wraps the result in Android spans
 * for display. ConvertToASCII splits the text into clusters and hands each one to UnicodeToASCII.
 * A cluster is a base character up to 0xC39 plus the signs after it, and a virama keeps the next
 * consonant in the same cluster. UnicodeToASCII picks a composition by cluster length:
 * MapConsonants gives the base glyph string, ConstructCharWithSign adds a vowel sign or virama,
 * and ConstructCharWithConstSign adds each conjunct consonant's glyph. formatLanguageString splits
 * a span's text into Telugu and non-Telugu runs, encodes the Telugu runs and styles every run
 * according to the tag names.
 */
package com.altalor.languagelib;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no fields, and every method works only on its arguments, so calls share no state and can
 * run in any order.
 */
public class TelEncoder
{

    /**
     * Builds one cluster's output by its length. Length 1 is a lone character, 2 is a base plus a
     * sign, 3 is base-virama-consonant, 4 adds a trailing sign, 5 holds two conjuncts, and 6 holds
     * two conjuncts plus a trailing sign. Positions 1 and 3 are never read. A length of 0 or above
     * 6 falls to default and returns empty, which is why ConvertToASCII can flush an empty buffer
     * without effect.
     */
    protected static String UnicodeToASCII(String s)
    {
        int l = s.length();
        String retVal = "";

        switch (l)
        {
            case 1:

                retVal = MapConsonants(s.charAt(0));

                break;
            case 2:

                retVal = ConstructCharWithSign(MapConsonants(s.charAt(0)), s.charAt(0), s.charAt(1));

                break;
            case 3:

                // Appends or prefixes the conjunct glyph with no trimming, so the base marker
                // stays: cluster 3093, 3149, 3093 gives 178, 223 and then 178, 223, 293.
                retVal = ConstructCharWithConstSign(MapConsonants(s.charAt(0)), s.charAt(2));

                break;
            case 4:

                // The sign at s[3] is composed onto the base first, because
                // ConstructCharWithSign's rules key on the base consonant s[0] and trim or replace
                // the marker inside c. The glyph for s[2] is then added around that result. For
                // 3093, 3149, 3095, 3134 the base 178, 223 becomes 178, 225 under the aa rule,
                // then 295 is prefixed to give 295, 178, 225.
                retVal = ConstructCharWithConstSign(ConstructCharWithSign(MapConsonants(s.charAt(0)), s.charAt(0), s.charAt(3)), s.charAt(2));

                break;
            case 5:

                // Applies s[2] and then s[4], each wrapping the previous result, so a prefixing
                // glyph from s[4] ends up outermost.
                retVal = ConstructCharWithConstSign(ConstructCharWithConstSign(MapConsonants(s.charAt(0)), s.charAt(2)), s.charAt(4));

                break;
            case 6:

                // Uses the same order as the length-4 case: the trailing sign s[5] goes onto the
                // base, then the glyph for s[2], then the glyph for s[4].
                retVal = ConstructCharWithConstSign(ConstructCharWithConstSign(ConstructCharWithSign(MapConsonants(s.charAt(0)), s.charAt(0), s.charAt(5)), s.charAt(2)), s.charAt(4));

                break;
            default:

                break;
        }

        return retVal;
    }

    /**
     * Removes only the first occurrence of c, and returns s unchanged when c is absent or s is
     * empty. For example, chars 178, 223, 225 with c = 223 become 178, 225. Callers rely on
     * first-only removal: prefixing Dgg before c makes this call drop that prefixed copy and keep
     * any marker c already holds.
     */
    protected static String trimSign(String s, char c)
    {
        int i = s.indexOf(c);
        if(i>0)
        {
            s = s.substring(0,i) + s.substring(i+1);
        }
        else if(i==0)
        {
            s = s.substring(i+1);
        }

        return s;
    }

    /**
     * c is the MapConsonants output for base code point s, and v is the sign that follows it. Each
     * branch does one of four things: appends a sign glyph to c, prefixes one, swaps the marker
     * inside c for a sign glyph, or discards c and returns a fixed char keyed on s. A v that
     * matches no case leaves the result empty, so that cluster contributes nothing.
     */
    protected static String ConstructCharWithSign(String c, char s, char v)
    {
        // marker glyph removed from the result by trimSign
        char Dgg = (char) 223;
        // These six are exactly the consonants that MapConsonants starts with 222 instead of
        // marking with 223, so Dgg always names the marker actually present in c.
        boolean bAspirated = (s == 3096)|(s == 3114)|(s == 3115)|(s == 3127)|(s == 3128)|(s == 3129);

        if (bAspirated)
        {
            Dgg = (char)222;
        }


        String strRet = "";

        switch (v)
        {
            case 3134:          // vowel sign aa

                if (s == 3129)
                {
                    // Returns one fixed char and drops c entirely; the 3114, 3115, 3127 and 3128
                    // branches below do the same with a two-char pair.
                    strRet = Character.toString((char)352);
                }
                else if ((s==3096)|(s==3097)|(s==3100)|(s==3101)|(s==3102)|(s==3103)|(s==3116)|(s==3122)|(s==3118)|(s==3119))
                {
                    // Prefixing Dgg means trimSign below removes this prepended copy, so c keeps
                    // its own marker. 3096 gives 222, 222, 182, 224 and then 222, 182, 224; 3097,
                    // whose c has no marker, gives 223, 183, 224 and then 183, 224.
                    strRet = Character.toString(Dgg) + c + Character.toString((char)224);
                }
                else if (s == 3114)
                {
                    strRet = Character.toString((char)202) + Character.toString((char)225);
                }
                else if (s == 3115)
                {
                    strRet = Character.toString((char)204) + Character.toString((char)225);
                }
                else if (s == 3117)
                {
                    strRet = c + Character.toString((char)224);
                }
                else if (s == 3127)
                {
                    strRet = Character.toString((char)215) + Character.toString((char)225);
                }
                else if (s == 3128)
                {
                    strRet = Character.toString((char)217) + Character.toString((char)225);
                }
                else
                {
                    // Default aa path: 3093 maps to 178, 223, becomes 178, 223, 225, and after the
                    // marker is trimmed ends as 178, 225.
                    strRet = c + Character.toString((char)225);
                }

                strRet = trimSign(strRet, Dgg);

                break;
            case 3135:          // vowel sign i

                if (bAspirated)
                {
                    // For the six bases with Dgg = 222 the sign glyph goes in front and trimSign
                    // then strips the 222 that c starts with; 3114 gives 226, 222, 201 and then
                    // 226, 201.
                    strRet = Character.toString((char)226) + c;
                }
                else if (s == 3098)
                {
                    strRet = Character.toString((char)331);
                }
                else if (s == 3099)
                {
                    strRet = Character.toString((char)333);
                }
                else if (s == 3100)
                {
                    strRet = Character.toString((char)335);
                }
                else if (s == 3101)
                {
                    // Swaps the marker in the middle of c for the sign glyph, so 209, 223, 188
                    // becomes 209, 261, 188 and trimSign finds nothing to remove.
                    strRet = c.replace(Dgg, (char)261);
                }
                else if (s == 3108)
                {
                    strRet = Character.toString((char)338);
                }
                else if (s == 3112)
                {
                    strRet = Character.toString((char)340);
                }
                else if (s == 3116)
                {
                    strRet = Character.toString((char)342);
                }
                else if (s == 3117)
                {
                    strRet = Character.toString((char)344);
                }
                else if (s == 3118)
                {
                    // Replaces the leading 212 rather than the marker, so 212, 223, 267 becomes
                    // 348, 223, 267, and trimSign then leaves 348, 267.
                    strRet = c.replace((char)212, (char)348);
                }
                else if (s == 3119)
                {
                    strRet = Character.toString((char)209) + Character.toString((char)268) + Character.toString((char)268);
                }
                else if (s == 3122)
                {
                    strRet = Character.toString((char)346);
                }
                else if (s == 3125)
                {
                    strRet = Character.toString((char)348);
                }
                else if (s == 3126)
                {
                    strRet = Character.toString((char)350);
                }
                else if (s == 3123)
                {
                    strRet = Character.toString((char)353);
                }
                else
                {
                    // Any other base appends 261 and loses its trailing 223; 3095 gives 181, 261.
                    strRet = c + Character.toString((char)261);
                }

                strRet = trimSign(strRet, Dgg);

                break;
            case 3136:          // vowel sign ii

                // Mirrors the vowel sign i branches one for one, with the ii glyph in place of
                // each i glyph, for example 263 for 226 and 264 for 261.
                if (bAspirated)
                {
                    strRet = Character.toString((char)263) + c;
                }
                else if (s == 3098)
                {
                    strRet = Character.toString((char)332);
                }
                else if (s == 3099)
                {
                    strRet = Character.toString((char)334);
                }
                else if (s == 3100)
                {
                    strRet = Character.toString((char)336);
                }
                else if (s == 3101)
                {
                    strRet = c.replace(Dgg, (char)264);
                }
                else if (s == 3108)
                {
                    strRet = Character.toString((char)339);
                }
                else if (s == 3112)
                {
                    strRet = Character.toString((char)341);
                }
                else if (s == 3116)
                {
                    strRet = Character.toString((char)343);
                }
                else if (s == 3117)
                {
                    strRet = Character.toString((char)345);
                }
                else if (s == 3118)
                {
                    strRet = c.replace((char)212, (char)349);
                }
                else if (s == 3119)
                {
                    strRet = Character.toString((char)209) + Character.toString((char)268) + Character.toString((char)269);
                }
                else if (s == 3122)
                {
                    strRet = Character.toString((char)347);
                }
                else if (s == 3125)
                {
                    strRet = Character.toString((char)349);
                }
                else if (s == 3126)
                {
                    strRet = Character.toString((char)351);
                }
                else if (s == 3123)
                {
                    strRet = Character.toString((char)354);
                }
                else
                {
                    strRet = c + Character.toString((char)264);
                }

                strRet = trimSign(strRet, Dgg);

                break;
            case 3137:          // vowel sign u

                // This case never calls trimSign, so c keeps its marker: 3093 gives 178, 223, 267
                // and 3114 gives 222, 201, 266.
                if ((s==3125)|(s==3114)|(s==3115))
                {
                    strRet = c + Character.toString((char)266);
                }
                else if (s==3100)
                {
                    strRet = Character.toString((char)337);
                }
                else
                {
                    strRet = c + Character.toString((char)267);
                }

                break;
            case 3138:          // vowel sign uu

                if ((s==3125)|(s==3114)|(s==3115))
                {
                    strRet = c + Character.toString((char)271);
                }
                else if (s==3100)
                {
                    // Reuses 337 from the u case and appends 224.
                    strRet = Character.toString((char)337) + Character.toString((char)224);
                }
                else
                {
                    strRet = c + Character.toString((char)269);
                }

                break;
            case 3139:          // vowel sign vocalic r
                // Both vocalic r signs just append one glyph and skip trimSign, so any marker in c
                // is kept.
                strRet = c + Character.toString((char)272);
                break;
            case 3140:          // vowel sign vocalic rr
                strRet = c + Character.toString((char)274);
                break;
            case 3142:          // vowel sign e

                // Aspirated bases prefix 277 and lose their leading 222. The listed unmarked
                // consonants append 279. 3101, 3118 and 3119 swap their inner marker for 278. All
                // others append 278 and lose their trailing 223, so 3095 gives 181, 278.
                if (bAspirated)
                {
                    strRet = Character.toString((char)277) + c;
                }
                else if ((s==3100)|(s==3097)|(s==3102)|(s==3103)|(s==3116)|(s==3117)|(s==3122))
                {
                    strRet = c + Character.toString((char)279);
                }
                else if ((s==3118)|(s==3119)|(s==3101))
                {
                    strRet = c.replace(Dgg, (char)278);
                }
                else
                {
                    strRet = c + Character.toString((char)278);
                }

                strRet = trimSign(strRet, Dgg);

                break;
            case 3143:          // vowel sign ee

                // Mirrors the e case, using 281, 283 and 282 in place of 277, 279 and 278.
                if (bAspirated)
                {
                    strRet = Character.toString((char)281) + c;
                }
                else if ((s==3100)|(s==3097)|(s==3102)|(s==3103)|(s==3116)|(s==3117)|(s==3122))
                {
                    strRet = c + Character.toString((char)283);
                }
                else if ((s==3101)|(s==3118)|(s==3119))
                {
                    strRet = c.replace(Dgg, (char)282);
                }
                else
                {
                    strRet = c + Character.toString((char)282);
                }

                strRet = trimSign(strRet, Dgg);

                break;
            case 3144:          // vowel sign ai

                // Each ai form is the matching e form with 285 prefixed. 3114 gives 285, 277, 222,
                // 201, and trimSign turns it into 285, 277, 201.
                if (bAspirated)
                {
                    strRet = Character.toString((char)285) + Character.toString((char)277) + c;
                }
                else if ((s==3100)|(s==3097)|(s==3102)|(s==3103)|(s==3116)|(s==3117)|(s==3122))
                {
                    strRet = Character.toString((char)285) + c + Character.toString((char)279);
                }
                else if ((s==3118)|(s==3119)|(s==3101))
                {
                    strRet = Character.toString((char)285) + c.replace(Dgg, (char)278);
                }
                else
                {
                    strRet = Character.toString((char)285) + c + Character.toString((char)278);
                }

                strRet = trimSign(strRet, Dgg);

                break;
            case 3146:          // vowel sign o

                // 3096 wraps c with 277 in front and 268 behind, and trimSign then drops its 222,
                // giving 277, 182, 268.
                if (s==3096)
                {
                    strRet = Character.toString((char)277) + c + Character.toString((char)268);
                }
                else if (s==3114)
                {
                    strRet = Character.toString((char)202) + Character.toString((char)288);
                }
                else if (s==3115)
                {
                    strRet = Character.toString((char)204) + Character.toString((char)288);
                }
                else if ((s==3101)|(s==3118)|(s==3119))
                {
                    // c.replace turns the 209, 223, 188 of 3101 into 209, 278, 188 before 268 is
                    // appended.
                    strRet = c.replace(Dgg, (char)278) + Character.toString((char)268);
                }
                else if (s==3127)
                {
                    strRet = Character.toString((char)215) + Character.toString((char)288);
                }
                else if (s==3128)
                {
                    strRet = Character.toString((char)217) + Character.toString((char)288);
                }
                else if (s==3129)
                {
                    // As in the aa case, trimSign removes the prepended Dgg rather than the one in
                    // c, so 3129 gives 222, 218, 288.
                    strRet = Character.toString(Dgg) + c + Character.toString((char)288);
                }
                else
                {
                    strRet = c + Character.toString((char)288);
                }

                strRet = trimSign(strRet, Dgg);

                break;
            case 3147:          // vowel sign oo

                if (s==3096)
                {
                    strRet = Character.toString((char)277) + c + Character.toString((char)270);
                }
                else if (s==3114)
                {
                    strRet = Character.toString((char)202) + Character.toString((char)290);
                }
                else if (s==3115)
                {
                    strRet = Character.toString((char)204) + Character.toString((char)290);
                }
                else if ((s==3118)|(s==3119))
                {
                    // For 3118 and 3119 the trailing 267 already in c is itself turned into 270,
                    // so 212, 223, 267 becomes 212, 278, 270 with nothing appended.
                    strRet = c.replace(Dgg, (char)278).replace((char)267, (char)270);
                }
                else if (s==3101)
                {
                    strRet = c.replace(Dgg, (char)278) + Character.toString((char)270);
                }
                else if (s==3127)
                {
                    strRet = Character.toString((char)215) + Character.toString((char)290);
                }
                else if (s==3128)
                {
                    strRet = Character.toString((char)217) + Character.toString((char)290);
                }
                else if (s==3129)
                {
                    strRet = Character.toString(Dgg) + c + Character.toString((char)290);
                }
                else
                {
                    strRet = c + Character.toString((char)290);
                }

                strRet = trimSign(strRet, Dgg);

                break;
            case 3148:          // vowel sign au

                // Only some branches here call trimSign. 3096, 3101, 3118, 3119 and 3129 append
                // 292 to c unchanged, so 3096 gives 222, 182, 292.
                if ((s==3096)|(s==3101)|(s==3118)|(s==3119))
                {
                    strRet = c + Character.toString((char)292);
                }
                else if (s==3114)
                {
                    strRet = trimSign(Character.toString((char)202) + Character.toString((char)291), Dgg);
                }
                else if (s==3115)
                {
                    strRet = trimSign(Character.toString((char)204) + Character.toString((char)291), Dgg);
                }
                else if (s==3127)
                {
                    strRet = trimSign(Character.toString((char)215) + Character.toString((char)291), Dgg);
                }
                else if (s==3128)
                {
                    strRet = trimSign(Character.toString((char)217) + Character.toString((char)291), Dgg);
                }
                else if (s==3129)
                {
                    strRet = c + Character.toString((char)292);
                }
                else
                {
                    // 3093 gives 178, 223, 292 and then 178, 292.
                    strRet = trimSign(c + Character.toString((char)292), Dgg);
                }

                break;
            case 3149:          // virama
                // Aspirated bases put 242 in front and lose their leading 222. 3119 and 3101 swap
                // the inner marker for 243. The rest append 243, so 3093 gives 178, 243.
                if (bAspirated)
                {
                    strRet = Character.toString((char)242) + c;
                }
                else if ((s==3119)|(s==3101))
                {
                    strRet = c.replace(Dgg, (char)243);
                }
                else
                {
                    strRet = c + Character.toString((char)243);
                }

                strRet = trimSign(strRet, Dgg);

                break;
        }

        return strRet;
    }

    /**
     * c is the glyph string built so far and v is the consonant after a virama. The conjunct glyph
     * goes after c for 3093, 3098, 3099, 3112, 3114 to 3119, 3123, 3125, 3126, 3128 and 3129, and
     * before c for the others. This method never calls trimSign, so markers already in c stay. A v
     * with no case, such as 3113 or 3124, returns empty and so discards the whole cluster built so
     * far.
     */
    protected static String ConstructCharWithConstSign(String c, char v)
    {
        String strRet = "";

        switch (v)
        {
            case 3093:
                strRet = c + Character.toString((char)293);
                break;
            case 3094:
                strRet = Character.toString((char)294) + c;
                break;
            case 3095:
                strRet = Character.toString((char)295) + c;
                break;
            case 3096:
                strRet = Character.toString((char)296) + c;
                break;
            case 3097:
                strRet = Character.toString((char)297) + c;
                break;
            case 3098:
                strRet = c + Character.toString((char)298);
                break;
            case 3099:
                strRet = c + Character.toString((char)299);
                break;
            case 3100:
                strRet = Character.toString((char)300) + c;
                break;
            case 3101:
                strRet = Character.toString((char)301) + c;
                break;
            case 3102:
                strRet = Character.toString((char)302) + c;
                break;
            case 3103:
                strRet = Character.toString((char)303) + c;
                break;
            case 3104:
                strRet = Character.toString((char)304) + c;
                break;
            case 3105:
                strRet = Character.toString((char)305) + c;
                break;
            case 3106:
                strRet = Character.toString((char)306) + c;
                break;
            case 3107:
                strRet = Character.toString((char)307) + c;
                break;
            case 3108:
                strRet = Character.toString((char)308) + c;
                break;
            case 3109:
                strRet = Character.toString((char)309) + c;
                break;
            case 3110:
                strRet = Character.toString((char)310) + c;
                break;
            case 3111:
                strRet = Character.toString((char)311) + c;
                break;
            case 3112:
                strRet = c + Character.toString((char)312);
                break;
            case 3114:
                strRet = c + Character.toString((char)313);
                break;
            case 3115:
                strRet = c + Character.toString((char)314);
                break;
            case 3116:
                strRet = c + Character.toString((char)315);
                break;
            case 3117:
                strRet = c + Character.toString((char)316);
                break;
            case 3118:
                strRet = c + Character.toString((char)317);
                break;
            case 3119:
                strRet = c + Character.toString((char)318);
                break;
            case 3120:
                strRet = Character.toString((char)319) + c;
                break;
            case 3121:
                strRet = Character.toString((char)330) + c;
                break;
            case 3122:
                strRet = Character.toString((char)322) + c;
                break;
            case 3123:
                strRet = c + Character.toString((char)328);
                break;
            case 3125:
                strRet = c + Character.toString((char)323);
                break;
            case 3126:
                strRet = c + Character.toString((char)324);
                break;
            case 3127:
                // When c holds 178, which MapConsonants gives as the first char for 3093, that
                // char is replaced by 220 instead of a glyph being added. Cluster 3093, 3149, 3127
                // gives 178, 223 and then 220, 223.
                if (c.indexOf((char)178, 0) >= 0)
                {
                    strRet = c.replace((char)178, (char)220);
                }
                else
                {
                    strRet = Character.toString((char)325) + c;
                }
                break;
            case 3128:
                strRet = c + Character.toString((char)326);
                break;
            case 3129:
                strRet = c + Character.toString((char)327);
                break;

        }

        return strRet;
    }

    /**
     * Maps one code point to its base glyph string. Many consonants carry marker 223 after their
     * glyph. The six consonants that ConstructCharWithSign flags in bAspirated carry 222 in front.
     * 3101, 3118 and 3119 carry 223 in the middle. The sign methods later trim or replace that
     * marker.
     */
    protected static String MapConsonants(char s)
    {
        String strVal = "";
        switch (s)
        {
            case 3073:

                strVal = Character.toString((char)355);

                break;
            case 3074:

                strVal = Character.toString((char)161);

                break;
            case 3075:

                strVal = Character.toString((char)162);

                break;
            case 3077:

                strVal = Character.toString((char)164);

                break;
            case 3078:

                strVal = Character.toString((char)165);

                break;
            case 3079:

                strVal = Character.toString((char)166);

                break;
            case 3080:

                strVal = Character.toString((char)167);

                break;
            case 3081:

                strVal = Character.toString((char)168);

                break;
            case 3082:

                strVal = Character.toString((char)169);

                break;
            case 3083:

                strVal = Character.toString((char)170);

                break;
            case 3084:

                strVal = Character.toString((char)171);

                break;
            case 3086:

                strVal = Character.toString((char)172);

                break;
            case 3087:

                strVal = Character.toString((char)356);

                break;
            case 3088:

                strVal = Character.toString((char)174);

                break;
            case 3090:

                strVal = Character.toString((char)175);

                break;
            case 3091:

                strVal = Character.toString((char)176);

                break;
            case 3092:

                strVal = Character.toString((char)177);

                break;
            case 3093:

                strVal = Character.toString((char)178) + Character.toString((char)223);

                break;
            case 3094:

                strVal = Character.toString((char)180);

                break;
            case 3095:

                strVal = Character.toString((char)181) + Character.toString((char)223);

                break;
            case 3096:

                strVal = Character.toString((char)222) + Character.toString((char)182);

                break;
            case 3097:

                strVal = Character.toString((char)183);

                break;
            case 3098:

                strVal = Character.toString((char)184) + Character.toString((char)223);

                break;
            case 3099:

                strVal = Character.toString((char)185) + Character.toString((char)223);

                break;
            case 3100:

                strVal = Character.toString((char)186);

                break;
            case 3101:

                strVal = Character.toString((char)209) + Character.toString((char)223) + Character.toString((char)188);

                break;
            case 3102:

                strVal = Character.toString((char)189);

                break;
            case 3103:

                strVal = Character.toString((char)190);

                break;
            case 3104:

                strVal = Character.toString((char)191) + Character.toString((char)223);

                break;
            case 3105:

                strVal = Character.toString((char)192) + Character.toString((char)223);

                break;
            case 3106:

                strVal = Character.toString((char)193) + Character.toString((char)223);

                break;
            case 3107:

                strVal = Character.toString((char)194);

                break;
            case 3108:

                strVal = Character.toString((char)195) + Character.toString((char)223);

                break;
            case 3109:


                strVal = Character.toString((char)197) + Character.toString((char)223);

                break;
            case 3110:


                strVal = Character.toString((char)198) + Character.toString((char)223);

                break;
            case 3111:


                strVal = Character.toString((char)199) + Character.toString((char)223);

                break;
            case 3112:


                strVal = Character.toString((char)200) + Character.toString((char)223);

                break;
            case 3114:


                strVal = Character.toString((char)222) + Character.toString((char)201);

                break;
            case 3115:


                strVal = Character.toString((char)222) + Character.toString((char)203);

                break;
            case 3116:


                strVal = Character.toString((char)205);

                break;
            case 3117:


                strVal = Character.toString((char)207) + Character.toString((char)223);

                break;
            case 3118:


                strVal = Character.toString((char)212) + Character.toString((char)223)+ Character.toString((char)267);

                break;
            case 3119:


                strVal = Character.toString((char)208) + Character.toString((char)223)+ Character.toString((char)267);

                break;
            case 3120:


                strVal = Character.toString((char)209) + Character.toString((char)223);

                break;
            case 3121:


                strVal = Character.toString((char)221);

                break;
            case 3122:


                strVal = Character.toString((char)210);

                break;
            case 3123:


                strVal = Character.toString((char)219) + Character.toString((char)223);

                break;
            case 3125:


                strVal = Character.toString((char)212) + Character.toString((char)223);

                break;
            case 3126:


                strVal = Character.toString((char)213) + Character.toString((char)223);

                break;
            case 3127:


                strVal = Character.toString((char)222) + Character.toString((char)214);

                break;
            case 3128:


                strVal = Character.toString((char)222) + Character.toString((char)216);

                break;
            case 3129:


                strVal = Character.toString((char)222) + Character.toString((char)218);

                break;
            case 3168:


                // 3168 yields two chars: 170, the same glyph as 3083, followed by 224.
                strVal = Character.toString((char)170) + Character.toString((char)224);

                break;
            default:
                // Any char without a case, including non-Telugu ones, comes back as itself, so a
                // lone Latin letter passes through UnicodeToASCII unchanged.
                strVal = Character.toString(s);
                break;

        }

        return strVal;
    }


    /**
     * Encodes each cluster with UnicodeToASCII and copies non-Telugu characters between clusters
     * as they are. Null or empty input returns an empty string.
     */
    public static String ConvertToASCII(String inText)
    {
        char currChar;
        String ASCIIText = "";
        String teluguText = "";
        if (inText != null && inText.length() > 0)
        {
            // The first char seeds the buffer whatever its range. When the next char flushes it, a
            // lone non-Telugu first char comes back unchanged.
            teluguText = teluguText + inText.charAt(0);


            for(int i=1;i<inText.length();i++)
            {
                currChar =  inText.charAt(i);
                if ((currChar >=0xC01) & (currChar <= 0xC7F))
                {
                    // Only a base char up to 0xC39 that does not follow a virama 0xC4D starts a
                    // new cluster; signs above 0xC39 and a consonant after a virama stay in the
                    // current one. For 3093, 3149, 3127, 3134 nothing flushes until the end, so
                    // one cluster of length 4 reaches UnicodeToASCII.
                    if ((currChar >=0xC01) & (currChar <= 0xC39) & (inText.charAt(i-1) != 0xC4D))
                    {
                        ASCIIText += UnicodeToASCII(teluguText);
                        teluguText = "";
                    }
                    teluguText = teluguText + currChar;
                }
                else
                {
                    // A non-Telugu char closes the cluster and is copied raw. When two such chars
                    // come in a row, the flush of the empty buffer adds nothing, because
                    // UnicodeToASCII returns empty for length 0.
                    ASCIIText += UnicodeToASCII(teluguText);
                    ASCIIText += Character.toString(currChar);
                    teluguText = "";
                }

            }

            ASCIIText += UnicodeToASCII(teluguText);
        }
        return ASCIIText;
    }

    /**
     * Returns the runs of sp's text in order as separate spans, alternating non-Telugu text with
     * encoded Telugu. sp.toString() drops any spans sp carried. A null sp or tag name throws
     * NullPointerException on first use.
     */
    public static List<Spannable> formatLanguageString(Spanned sp, int defaultFontSize, String resultTagName, String childTagName, int orderCount)
    {
        List<Spannable> lstSpans = new ArrayList<Spannable>();
        String TeluguText = "";
        String tempText = "";
        String inputText = sp.toString();
        Spannable strSpan = null;
        AbsoluteSizeSpan fontSizeSpan;
        StyleSpan boldSpan;
        boolean bIsBold = false;

        if (inputText.indexOf("[\u00e0\u00b0\u00ae\u00e0\u00b0\u00be\u00e0\u00b0\u00b0\u00e0\u00b1\ufffd\u00e0\u00b0\u0161\u00e0\u00b1\ufffd]") >= 0)
        {
            // Strips every occurrence of this fixed literal before tagging, so none of its
            // characters reach a span.
            inputText = inputText.toString().replace("[\u00e0\u00b0\u00ae\u00e0\u00b0\u00be\u00e0\u00b0\u00b0\u00e0\u00b1\ufffd\u00e0\u00b0\u0161\u00e0\u00b1\ufffd]", "");
        }


        // h2 raises the base size by 5 dip before any span is built. Telugu runs then get twice
        // that, so 14 becomes 19 for plain text and 38 for Telugu.
        if (resultTagName.equalsIgnoreCase("h2"))
        {
            defaultFontSize = defaultFontSize + 5;
        }

        if (childTagName.equalsIgnoreCase("p"))
        {
            inputText = inputText + '\n';
        }

        if (childTagName.equalsIgnoreCase("li"))
        {
            // List items get orderCount and a dot in front plus a trailing newline, so orderCount
            // 3 with text X gives 3.X and a newline. The digits and dot fall into a non-Telugu
            // run.
            inputText = orderCount + "." + inputText + '\n';
        }

        // Bold is applied to every span built below, Telugu and non-Telugu alike.
        if (childTagName.equalsIgnoreCase("b"))
        {
            bIsBold = true;
        }

        for (int i = 0; i<inputText.length(); i++)
        {
            // The Telugu test here stops at 0xC56 rather than ConvertToASCII's 0xC7F, so chars
            // from 0xC57 up land in the plain monospace run.
            if ((inputText.charAt(i) >=0xC01) & (inputText.charAt(i) <= 0xC56))
            {
                // A Telugu char closes the pending plain run. Because each branch flushes the
                // other buffer, at most one buffer is non-empty at any time.
                if (tempText.length() > 0)
                {
                    strSpan = new SpannableString(tempText);
                    // Plain runs are monospace at defaultFontSize; the true flag of
                    // AbsoluteSizeSpan makes the size dip.
                    strSpan.setSpan(new TypefaceSpan("monospace"), 0, tempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    fontSizeSpan = new AbsoluteSizeSpan(defaultFontSize, true);
                    strSpan.setSpan(fontSizeSpan, 0, tempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (bIsBold)
                    {
                        boldSpan	= new 	StyleSpan(Typeface.BOLD);
                        strSpan.setSpan(boldSpan, 0, tempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    lstSpans.add(strSpan);
                    tempText = "";
                }
                TeluguText = TeluguText + inputText.charAt(i);
            }
            else
            {

                if (TeluguText.length() > 0)
                {
                    // The whole Telugu run is encoded at once, so ConvertToASCII's clustering sees
                    // it without interruption. Its spans cover the encoded length, which can
                    // differ from the source length.
                    String encodedTelugu = ConvertToASCII(TeluguText);
                    strSpan = new SpannableString(encodedTelugu);
                    if (bIsBold)
                    {
                        boldSpan = new  StyleSpan(Typeface.BOLD);
                        strSpan.setSpan(boldSpan, 0, encodedTelugu.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Encoded runs get twice the base size and no TypefaceSpan, so they use the
                    // typeface of the view that shows them; defaultFontSize 14 gives 28 dip.
                    int TeluFontSize = defaultFontSize * 2;
                    fontSizeSpan = new AbsoluteSizeSpan(TeluFontSize, true);
                    strSpan.setSpan(fontSizeSpan, 0, encodedTelugu.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    lstSpans.add(strSpan);
                    TeluguText = "";
                }

                tempText = tempText + inputText.charAt(i);


            }
        }

        // At most one of the two trailing flushes can fire, since the loop keeps at most one
        // buffer non-empty; which one depends on the class of the last char.
        if (tempText.length() > 0)
        {
            strSpan = new SpannableString(tempText);
            strSpan.setSpan(new TypefaceSpan("monospace"), 0, tempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            fontSizeSpan = new AbsoluteSizeSpan(defaultFontSize, true);
            strSpan.setSpan(fontSizeSpan, 0, tempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (bIsBold)
            {
                boldSpan = new StyleSpan(Typeface.BOLD);
                strSpan.setSpan(boldSpan, 0, tempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            lstSpans.add(strSpan);
        }

        if (TeluguText.length() > 0)
        {
            String encodedTelugu = ConvertToASCII(TeluguText);
            strSpan = new SpannableString(encodedTelugu);

            if (bIsBold)
            {
                boldSpan = new StyleSpan(Typeface.BOLD);
                strSpan.setSpan(boldSpan, 0, encodedTelugu.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            int TeluFontSize = defaultFontSize * 2;
            fontSizeSpan = new AbsoluteSizeSpan(TeluFontSize, true);
            strSpan.setSpan(fontSizeSpan, 0, encodedTelugu.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lstSpans.add(strSpan);
        }

        // Empty text yields an empty list, unless the p or li tag added characters.
        return lstSpans;
    }

    private char[] MapVowels(char v)
    {
        char[] sResult = new char[1];
        switch (v)
        {
            case 3073:
                sResult[0] = (char)160;
                break;
            case 3074:
                sResult[0] = (char)161;
                break;
            case 3075:
                sResult[0] = (char)162;
                break;
            case 3077:
                sResult[0] = (char)164;
                break;
            case 3078:
                sResult[0] = (char)165;
                break;
            case 3079:
                sResult[0] = (char)166;
                break;
            case 3080:
                sResult[0] = (char)167;
                break;
            case 3081:
                sResult[0] = (char)168;
                break;
            case 3082:
                sResult[0] = (char)169;
                break;
            case 3083:
                sResult[0] = (char)170;
                break;
            case 3084:
                sResult[0] = (char)171;
                break;
            case 3086:
                sResult[0] = (char)172;
                break;
            case 3087:
                sResult[0] = (char)356;
                break;
            case 3088:
                sResult[0] = (char)174;
                break;
            case 3090:
                sResult[0] = (char)175;
                break;
            case 3091:
                sResult[0] = (char)176;
                break;
            case 3092:
                sResult[0] = (char)177;
                break;
            default:
                sResult[0] = ' ';
                break;
        }
        return sResult;

    }

}
