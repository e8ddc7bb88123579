/*
 * Converts Tamil Unicode text into a string of substitute characters, one syllable at a time.
 * ConvertToASCII cuts the input into parts, each a letter from U+0B82 to U+0BB9 plus the
 * characters from U+0BBA to U+0BFF that follow it, and passes each part to UnicodeToASCII.
 * UnicodeToASCII sends a lone letter to MapConsonants and a letter with one sign to
 * ConstructCharWithSign. ConstructCharWithSign starts from the letter's mapped form and either
 * replaces it with a fused character or places sign glyphs before or after it. Characters outside
 * the Tamil block are copied through unchanged.
 */
package com.altalor.languagelib;

public class TaEncoder extends TelEncoder {

    /**
     * Maps one Tamil consonant, independent vowel or U+0B83 to a single substitute character. Any
     * other input, including U+0B82 and every dependent sign, gives the empty string, which
     * callers then append as nothing.
     */
    public static String MapConsonants(char ch){
        // Stays empty unless one of the cases below matches.
        String org = "";
        switch (ch)
        {
            case '\u0B9C' :
                org = Character.toString('\u0192');
                break;
            case '\u0B95' :
                org = Character.toString('\u00b8');
                break;
            case '\u0B99' :
                org = Character.toString('\u00b9');
                break;
            case '\u0B9A' :
                org = Character.toString('\u00ba');
                break;
            case '\u0B9E' :
                org = Character.toString('\u00bb');
                break;
            case '\u0B9F' :
                org = Character.toString('\u00bc');
                break;
            case '\u0BA3' :
                org = Character.toString('\u00bd');
                break;
            case '\u0BA4' :
                org = Character.toString('\u00be');
                break;
            case '\u0BA8' :
                org = Character.toString('\u00bf');
                break;
            case '\u0BAA' :
                org = Character.toString('\u00c0');
                break;
            case '\u0BB2' :
                org = Character.toString('\u00c4');
                break;
            case '\u0BB0' :
                org = Character.toString('\u00c3');
                break;
            case '\u0BB5' :
                org = Character.toString('\u00c5');
                break;
            case '\u0BB4' :
                org = Character.toString('\u00c6');
                break;
            case '\u0BB3' :
                org = Character.toString('\u00c7');
                break;
            case '\u0BB1' :
                org = Character.toString('\u00c8');
                break;
            case '\u0BA9' :
                org = Character.toString('\u00c9');
                break;
            case '\u0BAF' :
                org = Character.toString('\u00c2');
                break;
            case '\u0BAE' :
                org = Character.toString('\u00c1');
                break;
            case '\u0B83' :
                org = Character.toString('\u00b7');
                break;
            case '\u0B85' :
                org = Character.toString('\u00ab');
                break;
            case '\u0B86' :
                org = Character.toString('\u00ac');
                break;
            case '\u0B87' :
                org = Character.toString('\u00fe');
                break;
            case '\u0B88' :
                org = Character.toString('\u00ae');
                break;
            case '\u0B89' :
                org = Character.toString('\u00af');
                break;
            case '\u0B8A' :
                org = Character.toString('\u00b0');
                break;
            case '\u0B8E' :
                org = Character.toString('\u00b1');
                break;
            case '\u0B8F' :
                org = Character.toString('\u00b2');
                break;
            case '\u0B90' :
                org = Character.toString('\u00b3');
                break;
            case '\u0B92' :
                org = Character.toString('\u00b4');
                break;
            case '\u0B93' :
                org = Character.toString('\u00b5');
                break;
            case '\u0B94' :
                org = Character.toString('\u00b6');
                break;
            case '\u0BB7' :
                org = Character.toString('\u201E');
                break;
            case '\u0BB8' :
                org = Character.toString('\u2026');
                break;
            case '\u0BB9' :
                org = Character.toString( '\u2020');
                break;

        }
        return org;
    }

    /**
     * Builds the output for letter ch followed by one sign ch1, where letter is ch already mapped
     * by MapConsonants. Three handlings occur: a listed consonant and sign pair is replaced by one
     * fused character, prebase signs put their glyph before the letter, and the remaining signs
     * append a glyph after it. Example: ch U+0B95 with ch1 U+0BC6 maps ch to U+00B8 and returns
     * U+00A6 then U+00B8.
     */
    protected static String ConstructCharWithSign(String letter, char ch,char ch1)
    {
        String  org = letter;
        switch (ch1)
        {
            // Virama: a listed consonant becomes its own dead-consonant character. With no else
            // branch, any other letter is returned unchanged and no virama glyph is added.
            case '\u0BCD' :

                if (ch == '\u0B95')
                    org = Character.toString('\u00ec');
                else if (ch == '\u0B99')
                    org = Character.toString('\u00ed');
                else if (ch == '\u0B9A')
                    org = Character.toString('\u00ee');
                else if (ch == '\u0B9C')
                    org = Character.toString('\u02C6');
                else if (ch == '\u0B9E')
                    org = Character.toString('\u00ef');
                else if (ch == '\u0B9F')
                    org = Character.toString('\u00f0');
                else if (ch == '\u0BA3')
                    org = Character.toString('\u00f1');
                else if (ch == '\u0BA4')
                    org = Character.toString('\u00f2');
                else if (ch == '\u0BA8')
                    org = Character.toString('\u00f3');
                else if (ch == '\u0BA9')
                    org = Character.toString('\u00fd');
                else if (ch == '\u0BAA')
                    org = Character.toString('\u00f4');
                else if (ch == '\u0BAE')
                    org = Character.toString('\u00f5');
                else if (ch == '\u0BAF')
                    org = Character.toString('\u00f6');
                else if (ch == '\u0BB0')
                    org = Character.toString('\u00f7');
                else if (ch == '\u0BB1')
                    org = Character.toString('\u00fc');
                else if (ch == '\u0BB2')
                    org = Character.toString('\u00f8');
                else if (ch == '\u0BB3')
                    org = Character.toString('\u00fb');
                else if (ch == '\u0BB4')
                    org = Character.toString('\u00fa');
                else if (ch == '\u0BB5')
                    org = Character.toString('\u00f9');
                else if (ch == '\u0BB7')
                    org = Character.toString('\u2030');
                else if (ch == '\u0BB8')
                    org = Character.toString('\u0160');
                else if (ch == '\u0BB9')
                    org = Character.toString('\u2039');
                break;
            // Vowel sign U+0BC1: listed consonants take a fused character, while the rest, such as
            // U+0B9C and U+0BB7 to U+0BB9, keep the letter and get U+00A4 appended.
            case '\u0BC1' :
                if (ch == '\u0B95')
                    org = Character.toString('\u00cc');
                else if (ch == '\u0B99')
                    org = Character.toString('\u00ff');
                else if (ch == '\u0B9A')
                    org = Character.toString('\u00cd');
                else if (ch == '\u0B9E')
                    org = Character.toString('\u0161');
                else if (ch == '\u0B9F')
                    org = Character.toString('\u00ce');
                else if (ch == '\u0BA3')
                    org = Character.toString('\u00cf');
                else if (ch == '\u0BA4')
                    org = Character.toString('\u00d0');
                else if (ch == '\u0BA8')
                    org = Character.toString('\u00d1');
                else if (ch == '\u0BA9')
                    org = Character.toString('\u00db');
                else if (ch == '\u0BAA')
                    org = Character.toString('\u00d2');
                else if (ch == '\u0BAE')
                    org = Character.toString('\u00d3');
                else if (ch == '\u0BAF')
                    org = Character.toString('\u00d4');
                else if (ch == '\u0BB0')
                    org = Character.toString('\u00d5');
                else if (ch == '\u0BB1')
                    org = Character.toString('\u00da');
                else if (ch == '\u0BB2')
                    org = Character.toString('\u00d6');
                else if (ch == '\u0BB3')
                    org = Character.toString('\u00d9');
                else if (ch == '\u0BB4')
                    org = Character.toString('\u00d8');
                else if (ch == '\u0BB5')
                    org = Character.toString('\u00d7');
                else
                    org += Character.toString('\u00a4');
                break;
            // Same scheme for U+0BC2, with U+00A5 as the appended fallback.
            case '\u0BC2' :
                if (ch == '\u0B95')
                    org = Character.toString('\u00dc');
                else if (ch == '\u0B99')
                    org = Character.toString('\u203a');
                else if (ch == '\u0B9A')
                    org = Character.toString('\u00dd');
                else if (ch == '\u0B9E')
                    org = Character.toString('\u0153');
                else if (ch == '\u0B9F')
                    org = Character.toString('\u00de');
                else if (ch == '\u0BA3')
                    org = Character.toString('\u00df');
                else if (ch == '\u0BA4')
                    org = Character.toString('\u00e0');
                else if (ch == '\u0BA8')
                    org = Character.toString('\u00e1');
                else if (ch == '\u0BA9')
                    org = Character.toString('\u00eb');
                else if (ch == '\u0BAA')
                    org = Character.toString('\u00e2');
                else if (ch == '\u0BAE')
                    org = Character.toString('\u00e3');
                else if (ch == '\u0BAF')
                    org = Character.toString('\u00e4');
                else if (ch == '\u0BB0')
                    org = Character.toString('\u00e5');
                else if (ch == '\u0BB1')
                    org = Character.toString('\u00ea');
                else if (ch == '\u0BB2')
                    org = Character.toString('\u00e6');
                else if (ch == '\u0BB3')
                    org = Character.toString('\u00e9');
                else if (ch == '\u0BB4')
                    org = Character.toString('\u00e8');
                else if (ch == '\u0BB5')
                    org = Character.toString('\u00e7');
                else
                    org += Character.toString('\u00a5');
                break;
            // U+0BC6 to U+0BC8 are stored after the consonant in Unicode but drawn before it, so
            // their glyph is prefixed to the letter.
            case '\u0BC6' : org = Character.toString('\u00a6') + org;
                break;
            case '\u0BC7' : org = Character.toString('\u00a7') + org;
                break;
            case '\u0BC8' : org = Character.toString('\u00a8') + org;
                break;
            // Two-part signs reuse the pieces of simpler ones. U+0BCA and U+0BCB combine the
            // U+0BC6 or U+0BC7 prefix with U+00A1, the suffix used for U+0BBE. U+0BCC pairs the
            // U+0BC6 prefix with U+00AA after the letter.
            case '\u0BCA' : org = Character.toString('\u00a6') + org + Character.toString('\u00a1');
                break;
            case '\u0BCB' : org = Character.toString('\u00a7') + org + Character.toString('\u00a1');
                break;
            case '\u0BCC' : org = Character.toString('\u00a6') + org + Character.toString('\u00aa');
                break;
            case '\u0BBE' : org += Character.toString('\u00a1');
                break;
            // Only U+0B9F has a fused form with U+0BBF and with U+0BC0. Every other letter gets
            // the sign glyph appended.
            case '\u0BBF' :
                if (ch == '\u0B9F')
                    org = Character.toString('\u00ca');
                else
                    org += Character.toString('\u00a2');
                break;
            case '\u0BC0' :
                if (ch == '\u0B9F')
                    org = Character.toString('\u00cb');
                else
                    org += Character.toString('\u00a3');
                break;
            // A second character that none of the cases above handles, such as U+0BD7 or a Tamil
            // digit, makes the whole pair produce an empty result.
            default :
                org = "";
                break;
        }
        return org;

    }
    /**
     * Converts one syllable, a letter alone or a consonant with one sign, through this class's
     * tables. ConvertToASCII's static call binds here; without it, it would reach TelEncoder's.
     */
    protected static String UnicodeToASCII(String part)
    {
        // ConvertToASCII builds a two-character part only as a letter followed by one character
        // from U+0BBA to U+0BFF.
        if (part.length() == 2)
            return ConstructCharWithSign(MapConsonants(part.charAt(0)), part.charAt(0), part.charAt(1));
        // An empty part gives the empty string. So does a part of three or more characters, for
        // example a consonant followed by two signs.
        return part.length() == 1 ? MapConsonants(part.charAt(0)) : "";
    }

    /**
     * Splits unicode into parts and concatenates their conversions in order. unicode must be
     * non-empty, because its first character is read before the loop. Example: U+0B95 U+0BBE, a
     * space, U+0BA4 gives the part U+0B95 U+0BBE, the copied space and the part U+0BA4, producing
     * U+00B8 U+00A1, the space, then U+00BE.
     */
    public static String ConvertToASCII(String unicode)
    {
        char ch1;
        // part collects the syllable still being built; org holds the output so far.
        String part = "";
        String org = "";
        // The first character always starts part, even when it lies outside the Tamil block. Such
        // a character then goes through MapConsonants and yields nothing.
        ch1 = unicode.charAt(0);
        part += ch1;
        for (int i = 1; i < unicode.length(); i++)
        {
            ch1 = unicode.charAt(i);

            // & evaluates both sides but here gives the same result as &&.
            if ((ch1 >= '\u0B82') & (ch1 <= '\u0BFF'))
            {
                // A vowel, consonant, U+0B82 or U+0B83 opens a new syllable, so the part built so
                // far is converted first. Dependent signs and virama skip this step and join the
                // current part.
                if (((ch1 >= '\u0B82') & (ch1 <= '\u0BB9')))
                {
                    org += UnicodeToASCII(part);
                    part = "";
                }
                part +=ch1;

            }
            else
            {
                // Any other character ends the syllable and is copied as is. Resetting part keeps
                // the flushed syllable from being converted twice.
                org += UnicodeToASCII(part);
                org += Character.toString( ch1);
                part = "";
            }
        }
        // Converts the last syllable, which the loop itself never flushes.
        org += UnicodeToASCII(part);
        return org;

    }
}
