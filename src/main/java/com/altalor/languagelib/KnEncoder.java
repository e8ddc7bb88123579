/*
 * Turns Kannada Unicode text into single-byte font codes one syllable at a time, copying every
 * char outside 0x0C80 to 0x0CEF unchanged. ConvertToASCII scans the input, cuts it into syllables
 * and hands each one to UnicodeToASCII, which picks a recipe by syllable length. MapConsonants
 * supplies the base form of a letter, ConstructCharWithSign adds a vowel sign or virama to that
 * base, and ConstructCharWithConstSign attaches the form of each consonant that follows a virama.
 * Output is always built in that order: base, then sign, then joined consonants, then 0xF0 for a
 * leading RA. These static methods hold no state of their own and rely on the inherited trimSign.
 */
package com.altalor.languagelib;

/**
 * Converts Kannada Unicode text to a legacy ASCII font encoding.
 */

public class KnEncoder extends TelEncoder {

    /**
     * this function converts a single Kannada Unicode syllable to the
     * Kannada ASCII font encoding
     *
     * @param str one Kannada syllable
     * @return ASCII string
     */
    protected static String UnicodeToASCII(String str) {
        String asciistr = "";
        int ln = str.length();
        // Lengths 3 to 6 never read index 1, nor index 3 in lengths 5 and 6; the recipes take
        // those as viramas, with consonants at indexes 0, 2 and 4 and a vowel sign, if any, as the
        // last char.
        switch (ln) {
            // A lone letter, digit, anusvara or visarga needs only its base form; a lone vowel
            // sign or virama has no base mapping and yields an empty string.
            case 1:
                /* FitVow + FitCons */
                asciistr = MapConsonants(str.charAt(0));
                break;
            // The same letter is passed as both base and consonant so ConstructCharWithSign can
            // pick a letter-specific glyph; for example ka with the i sign (0x0C95 0x0CBF) drops
            // the base 0x50 0xC0 for the single code 0x51 before trimSign.
            case 2:
                /* FitVow + FitCons + Sign */
                asciistr = MapConsonants(str.charAt(0));
                asciistr = ConstructCharWithSign(asciistr, str.charAt(0), str.charAt(1));
                break;
            // With no vowel sign, a leading RA is not drawn as a base: the consonant at index 2
            // becomes the base and 0xF0 follows it, so 0x0CB0 0x0CCD 0x0C95 gives 0x50 0xC0 0xF0.
            // Any other first letter keeps its base and the second consonant is attached after it,
            // so 0x0C95 0x0CCD 0x0CB7 gives 0x50 0xC0 from MapConsonants and then 0xEB for shha,
            // that is 0x50 0xC0 0xEB.
            case 3:
                /* Vac + FitCons */
                if ((str.charAt(0)) == 0x0CB0) {
                	/* if RA */
                    asciistr = MapConsonants(str.charAt(2));
                    asciistr += Character.toString((char) 0xF0);
                    /* append suxma */
                } else {
                    asciistr = MapConsonants(str.charAt(0));
                    // A second consonant missing from ConstructCharWithConstSign's table, such as
                    // a vowel after the virama, makes the whole result empty.
                    asciistr = ConstructCharWithConstSign(asciistr, str.charAt(2));
                }
                break;
            // With a leading RA the sign belongs to the consonant at index 2, so it is applied
            // with that consonant's code and 0xF0 comes after the signed form. Otherwise the sign
            // is applied to the first letter before the second consonant is attached, so an
            // appended joined form lands after the sign's codes, while an inserted one (kha, ga,
            // NGa, nya, nna, la) lands right after the first code of the signed form.
            case 4:
                /* Vac + FitCons + Sign */
                if ((str.charAt(0)) == 0x0CB0) {
                	/* if RA */
                    asciistr = MapConsonants(str.charAt(2));
                    asciistr = ConstructCharWithSign(asciistr, str.charAt(2), str.charAt(3));
                    asciistr += Character.toString((char) 0xF0);
                    /* append suxma */
                } else {
                    asciistr = MapConsonants(str.charAt(0));
                    asciistr = ConstructCharWithSign(asciistr, str.charAt(0), str.charAt(3));
                    asciistr = ConstructCharWithConstSign(asciistr, str.charAt(2));
                }
                break;
            // Two viramas chain three consonants. A leading RA makes index 2 the base, attaches
            // only index 4 and then appends 0xF0; otherwise index 0 is the base and indexes 2 and
            // 4 are attached in that order, each by ConstructCharWithConstSign.
            case 5:
                /* Vac + FitCons (+ vir) + FitCons */
                if ((str.charAt(0)) == 0x0CB0) {
                	/* if RA */
                    asciistr = MapConsonants(str.charAt(2));
                    asciistr = ConstructCharWithConstSign(asciistr, str.charAt(4));
                    asciistr += Character.toString((char) 0xF0);
                    /* append suxma */
                } else {
                    asciistr = MapConsonants(str.charAt(0));
                    asciistr = ConstructCharWithConstSign(asciistr, str.charAt(2));
                    asciistr = ConstructCharWithConstSign(asciistr, str.charAt(4));
                }
                break;
            // Same layout as length 5 with a final sign at index 5, applied to the base before any
            // joined form is attached, in the same order as length 4; with a leading RA both the
            // base and the consonant passed with the sign are index 2.
            case 6:
                /* Vac + FitCons (+ vir) + FitCons + Sign */
                if ((str.charAt(0)) == 0x0CB0) {
                	/* if RA */
                    asciistr = MapConsonants(str.charAt(2));
                    asciistr = ConstructCharWithSign(asciistr, str.charAt(2), str.charAt(5));
                    asciistr = ConstructCharWithConstSign(asciistr, str.charAt(4));
                    asciistr += Character.toString((char) 0xF0);
                    /* append suxma */
                } else {
                    asciistr = MapConsonants(str.charAt(0));
                    asciistr = ConstructCharWithSign(asciistr, str.charAt(0), str.charAt(5));
                    asciistr = ConstructCharWithConstSign(asciistr, str.charAt(2));
                    asciistr = ConstructCharWithConstSign(asciistr, str.charAt(4));
                }
                break;
            // An empty syllable, which ConvertToASCII passes whenever nothing is pending, lands
            // here, as does any syllable longer than six chars; both leave the empty string as the
            // result.
            default:
                ;
        }
        return asciistr;
    }

    /**
     * this function scans through the given unicode kannada text in string str
     * as input and output the kannada ASCII text representation after parsing
     * str. The english characters and other non-kannada unicode characters of
     * input str are let unchanged.
     *
     * @param str Unicode string
     * @return ASCII string. All non-kannada chars are kept, kannada chars are converted
     */
    public static String ConvertToASCII(String str) {
        // An empty string gives an empty string, as in TelEncoder; a null string throws.
        String asciistr = "";
        if (str.isEmpty()) {
            return asciistr;
        }

        // The first char starts the first syllable; a non-Kannada first char is copied unchanged,
        // as the later ones are.
        char c = str.charAt(0);
        String unicodestr = "" + c;
        if (c < 0x0C80 | c > 0x0CEF) {
            asciistr = unicodestr;
            unicodestr = "";
        }

        // Index 0 was handled above, so scanning starts at 1; each later char either extends the
        // pending syllable, flushes it and starts a new one, or flushes it and is copied.
        int ii = 1;
        while (ii < str.length()) {
            c = str.charAt(ii);
            // Chars from 0x0CF0 upward fail this check and are copied like Latin text.
            if (c >= 0x0C80 & c <= 0x0CEF) { /* if c is in kannada chars range */
                // A new syllable starts at any char from 0x0C82 to 0x0CB9, which covers anusvara,
                // visarga, the vowels and the consonants, unless the char before it is the virama
                // 0x0CCD, and at every digit even after a virama; vowel signs, the virama and the
                // rest of the range extend the pending syllable. So an anusvara after a letter
                // becomes its own one-char syllable, and 0x0C95 0x0CCD 0x0CB7 0x0CBE stays one
                // four-char syllable because 0x0CB7 follows a virama and 0x0CBE is a sign.
                if((c >= 0x0C82 & c <= 0x0CB9
                        & str.charAt(ii-1) != 0x0CCD)
                | (c <= 0x0CEF & c >= 0x0CE6)){ // c is a digit
                	/* a char not following a virama, or a digit, starts a new syllable */
                    asciistr += UnicodeToASCII(unicodestr);
                    unicodestr = "";
                }
                unicodestr += c;
            } else {
            	/* non-kannada chars are copied unchanged */
                asciistr += UnicodeToASCII(unicodestr);
                asciistr += Character.toString(c);
                unicodestr = "";
            }
            ii++;
        }
        // Flushes the syllable still pending at the end of input. For 0x0C95 0x0CBE 0x0020 0x0CAE
        // the two-char syllable is flushed at the space, the space is copied, 0x0CAE starts after
        // an empty flush, and 0x0CAE is emitted only by this line.
        asciistr += UnicodeToASCII(unicodestr);
        return asciistr;
    }

    /**
     * Gives the base codes of one Kannada char: vowels, consonants, anusvara and visarga map to
     * font codes and digits 0x0CE6 to 0x0CEF to ASCII '0' to '9', while any char with no case,
     * such as a vowel sign or the virama, gives an empty string. Many consonant forms end in 0xC0,
     * the code ConstructCharWithSign later passes to trimSign and, for the e-group signs on jha,
     * ma and ya, replaces with 0xC9; some forms span several codes, as jha is 0x67 0xC0 0x68 0xC4.
     */
    protected static String MapConsonants(char c) {
        String asciistr = "";

        	/* vowels */
            switch (c) {
                case (char) 0x0C85:
                    asciistr = Character.toString((char) 0x43);
                    break;
                case (char) 0x0C86:
                    asciistr = Character.toString((char) 0x44);
                    break;
                case (char) 0x0C87:
                    asciistr = Character.toString((char) 0x45);
                    break;
                case (char) 0x0C88:
                    asciistr = Character.toString((char) 0x46);
                    break;
                case (char) 0x0C89:
                    asciistr = Character.toString((char) 0x47);
                    break;
                case (char) 0x0C8A:
                    asciistr = Character.toString((char) 0x48);
                    break;
                case (char) 0x0C8B:
                    asciistr = Character.toString((char) 0x49);
                    break;
                case (char) 0x0C8E:
                    asciistr = Character.toString((char) 0x4A);
                    break;
                case (char) 0x0C8F:
                    asciistr = Character.toString((char) 0x4B);
                    break;
                case (char) 0x0C90:
                    asciistr = Character.toString((char) 0x4C);
                    break;
                case (char) 0x0C92:
                    asciistr = Character.toString((char) 0x4D);
                    break;
                case (char) 0x0C93:
                    asciistr = Character.toString((char) 0x4E);
                    break;
                case (char) 0x0C94:
                    asciistr = Character.toString((char) 0x4F);
                    break;
                case (char) 0x0C95:
                    asciistr = Character.toString((char) 0x50) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0C96:
                    asciistr = Character.toString((char) 0x52);
                    break;
                case (char) 0x0C97:
                    asciistr = Character.toString((char) 0x55) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0C98:
                    asciistr = Character.toString((char) 0x57) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0C99:
                    asciistr = Character.toString((char) 0x59);
                    break;
                case (char) 0x0C9A:
                    asciistr = Character.toString((char) 0x5A) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0C9B:
                    asciistr = Character.toString((char) 0x62) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0C9C:
                    asciistr = Character.toString((char) 0x64);
                    break;
                case (char) 0x0C9D:
                    asciistr = Character.toString((char) 0x67) + Character.toString((char) 0xC0) + Character.toString((char) 0x68) + Character.toString((char) 0xC4);
                    break;
                case (char) 0x0C9E:
                    asciistr = Character.toString((char) 0x6B);
                    break;
                case (char) 0x0C9F:
                    asciistr = Character.toString((char) 0x6C);
                    break;
                case (char) 0x0CA0:
                    asciistr = Character.toString((char) 0x6F) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0CA1:
                    asciistr = Character.toString((char) 0x71) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0CA2:
                    asciistr = Character.toString((char) 0x71) + Character.toString((char) 0x73) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0CA3:
                    asciistr = Character.toString((char) 0x74);
                    break;
                case (char) 0x0CA4:
                    asciistr = Character.toString((char) 0x76) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0CA5:
                    asciistr = Character.toString((char) 0x78) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0CA6:
                    asciistr = Character.toString((char) 0x7A) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0CA7:
                    asciistr = Character.toString((char) 0x7A) + Character.toString((char) 0x73) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0CA8:
                    asciistr = Character.toString((char) 0xA3) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0CAA:
                    asciistr = Character.toString((char) 0xA5) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0CAB:
                    asciistr = Character.toString((char) 0xA5) + Character.toString((char) 0x73) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0CAC:
                    asciistr = Character.toString((char) 0xA7);
                    break;
                case (char) 0x0CAD:
                    asciistr = Character.toString((char) 0xA8) + Character.toString((char) 0x73) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0CAE:
                    asciistr = Character.toString((char) 0xAA) + Character.toString((char) 0xC0) + Character.toString((char) 0xC4);
                    break;
                case (char) 0x0CAF:
                    asciistr = Character.toString((char) 0x41) + Character.toString((char) 0x69) + Character.toString((char) 0xC0) + Character.toString((char) 0xC4);
                    break;
                case (char) 0x0CB0:
                    asciistr = Character.toString((char) 0x67) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0CB1:
                    asciistr = Character.toString((char) 0xBE);
                    break;
                case (char) 0x0CB2:
                    asciistr = Character.toString((char) 0xAE);
                    break;
                case (char) 0x0CB3:
                    asciistr = Character.toString((char) 0xBC) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0CB5:
                    asciistr = Character.toString((char) 0xAA) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0CB6:
                    asciistr = Character.toString((char) 0xB1) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0CB7:
                    asciistr = Character.toString((char) 0xB5) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0CB8:
                    asciistr = Character.toString((char) 0xB8) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0CB9:
                    asciistr = Character.toString((char) 0xBA) + Character.toString((char) 0xC0);
                    break;
                case (char) 0x0CE6:// digits are mapped to english digits
                    asciistr = Character.toString((char) 0x30);
                    break;
                case (char) 0x0CE7:
                    asciistr = Character.toString((char) 0x31);
                    break;
                case (char) 0x0CE8:
                    asciistr = Character.toString((char) 0x32);
                    break;
                case (char) 0x0CE9:
                    asciistr = Character.toString((char) 0x33);
                    break;
                case (char) 0x0CEA:
                    asciistr = Character.toString((char) 0x34);
                    break;
                case (char) 0x0CEB:
                    asciistr = Character.toString((char) 0x35);
                    break;
                case (char) 0x0CEC:
                    asciistr = Character.toString((char) 0x36);
                    break;
                case (char) 0x0CED:
                    asciistr = Character.toString((char) 0x37);
                    break;
                case (char) 0x0CEE:
                    asciistr = Character.toString((char) 0x38);
                    break;
                case (char) 0x0CEF:
                    asciistr = Character.toString((char) 0x39);
                    break;
                case (char) 0x0C82:/* anusvara */
                    asciistr = Character.toString((char) 0x41);
                    break;
                case (char) 0x0C83:/* visarga */
                    asciistr = Character.toString((char) 0x42);
                    break;
            }
        return asciistr;
    }

    /**
     * Builds the form of consonant cons carrying a vowel sign or virama, starting from str, the
     * base MapConsonants produced for that same consonant; the callers always pass str and cons
     * from one letter. Most consonants get sign codes appended to str, letters with a combined
     * glyph have str replaced by that glyph, and jha, ma and ya have codes edited inside str. A
     * sign with no case below returns an empty string, losing the base as well.
     */
    protected static String ConstructCharWithSign(String str, char cons, char sign) {
        String asciistr = str;
        boolean b6 = false;
        if (cons == 0x0C18 // gha
                | cons == 0x0C2A // pa
                | cons == 0x0C2B // pha
                | cons == 0x0C37 // ssa
                | cons == 0x0C38 // sa
                | cons == 0x0C39) // ha
            b6 = true;
        switch (sign) {
            // Kha, ja, tta, nna, ba and la have their own aa glyph that replaces str; jha, ma and
            // ya gain a leading 0xC0 and have 0xC4 turned into 0x69; every other consonant keeps
            // str. 0xC1 is then appended before trimSign, so jha's base 0x67 0xC0 0x68 0xC4
            // becomes 0xC0 0x67 0xC0 0x68 0x69 0xC1 before that call.
            case (char) 0x0CBE:// aa
                if (cons == 0x0C96) // kha
                    asciistr = Character.toString((char) 0x53);
                else if (cons == 0x0C9C) // ja
                    asciistr = Character.toString((char) 0x65);
                else if (cons == 0x0C9D | cons == 0x0CAE | cons == 0x0CAF) { // jha,
                    // ma,
                    // ya
                    asciistr = Character.toString((char) 0xC0) + str.replace((char) 0xC4, (char) 0x69);
                }
                else if (cons == 0x0C9F) // tta
                    asciistr = Character.toString((char) 0x6D);
                else if (cons == 0x0CA3) // nna
                    asciistr = Character.toString((char) 0x75);
                else if (cons == 0x0CAC) // ba
                    asciistr = Character.toString((char) 0xA8);
                else if (cons == 0x0CB2) // la
                    asciistr = Character.toString((char) 0xAF);

                asciistr = trimSign(asciistr + Character.toString((char) 0xC1), (char) 0xC0);
                break;
            // Short and long i share one glyph choice: most consonants have a dedicated i form
            // that replaces str, and ddha, dha, pha and bha reuse the i form of dda, da, pa and ba
            // followed by 0xFC. Jha turns 0x67 into 0x6A, ma turns 0xAA into 0xAB and ya turns the
            // pair 0x41 0x69 into 0xAC, all inside str; a consonant with no entry, such as NGa or
            // nya, appends 0xC2 to str.
            case (char) 0x0CBF:// i
            case (char) 0x0CC0:// ii
                if (cons == 0x0C95) // ka
                    asciistr = Character.toString((char) 0x51);
                else if (cons == 0x0C96) // kha
                    asciistr = Character.toString((char) 0x54);
                else if (cons == 0x0C97) // ga
                    asciistr = Character.toString((char) 0x56);
                else if (cons == 0x0C98) // ghA
                    asciistr = Character.toString((char) 0x58);
                else if (cons == 0x0C9A) // cha
                    asciistr = Character.toString((char) 0x61);
                else if (cons == 0x0C9B) // chha
                    asciistr = Character.toString((char) 0x63);
                else if (cons == 0x0C9C) // ja
                    asciistr = Character.toString((char) 0x66);
                else if (cons == 0x0C9D)  // jha
                    asciistr = str.replace((char) 0x67, (char) 0x6A);
                else if (cons == 0x0C9F) // tta
                    asciistr = Character.toString((char) 0x6E);
                else if (cons == 0x0CA0) // ttha
                    asciistr = Character.toString((char) 0x70);
                else if (cons == 0x0CA1) // dda
                    asciistr = Character.toString((char) 0x72);
                else if (cons == 0x0CA2) // ddha
                    asciistr = Character.toString((char) 0x72) + Character.toString((char) 0xFC);
                else if (cons == 0x0CA4) // ta
                    asciistr = Character.toString((char) 0x77);
                else if (cons == 0x0CA5) // tha
                    asciistr = Character.toString((char) 0x79);
                else if (cons == 0x0CA6) // da
                    asciistr = Character.toString((char) 0xA2);
                else if (cons == 0x0CA7) // dha
                    asciistr = Character.toString((char) 0xA2) + Character.toString((char) 0xFC);
                else if (cons == 0x0CA8) // na
                    asciistr = Character.toString((char) 0xA4);
                else if (cons == 0x0CAA) // pa
                    asciistr = Character.toString((char) 0xA6);
                else if (cons == 0x0CAB) // pha
                    asciistr = Character.toString((char) 0xA6) + Character.toString((char) 0xFC);
                else if (cons == 0x0CAC) // ba
                    asciistr = Character.toString((char) 0xA9);
                else if (cons == 0x0CAD) // bha
                    asciistr = Character.toString((char) 0xA9) + Character.toString((char) 0xFC);
                else if (cons == 0x0CAE) // ma
                    asciistr = str.replace((char) 0xAA, (char) 0xAB);
                else if (cons == 0x0CAF) // ya
                    asciistr = str.replace(Character.toString((char) 0x41) + Character.toString((char) 0x69), Character.toString((char) 0xAC));
                else if (cons == 0x0CB0) // ra
                    asciistr = Character.toString((char) 0x6A);
                else if (cons == 0x0CB2) // la
                    asciistr = Character.toString((char) 0xB0);
                else if (cons == 0x0CB3) // lla
                    asciistr = Character.toString((char) 0xBD);
                else if (cons == 0x0CB5) // va
                    asciistr = Character.toString((char) 0xAB);
                else if (cons == 0x0CB6) // sha
                    asciistr = Character.toString((char) 0xB2);
                else if (cons == 0x0CB7) // shha
                    asciistr = Character.toString((char) 0xB6);
                else if (cons == 0x0CB8) // sa
                    asciistr = Character.toString((char) 0xB9);
                else if (cons == 0x0CB9) // ha
                    asciistr = Character.toString((char) 0xBB);
                else
                    asciistr = str + Character.toString((char) 0xC2); // i

                // Long ii differs only by 0xC3 added after the i form, so ka with ii is 0x51 0xC3
                // before trimSign.
                if (sign == 0x0CC0)// ii
                    asciistr += Character.toString((char) 0xC3);
                asciistr = trimSign(asciistr, (char) 0xC0); // AmbiSign
                break;
            // Pa, pha and va take 0xC5 where the other consonants append 0xC4. No trimSign step
            // runs here, so any 0xC0 in str stays, and ka with u gives 0x50 0xC0 0xC4.
            case (char) 0x0CC1:// u
                if (cons == 0x0CAA | cons == 0x0CAB | cons == 0x0CB5) // pa, pha, va
                    asciistr = str + Character.toString((char) 0xC5);
                else
                    asciistr = str + Character.toString((char) 0xC4);
                break;
            // Mirrors u with 0xC7 for pa, pha and va and 0xC6 for the rest, again without
            // trimSign.
            case (char) 0x0CC2:// uu
                if (cons == 0x0CAA | cons == 0x0CAB | cons == 0x0CB5) // pa, pha, va
                    asciistr = str + Character.toString((char) 0xC7);
                else
                    asciistr = str + Character.toString((char) 0xC6);
                break;
            // Vocalic r and rr append one code to str for every consonant, with no letter-specific
            // form and no trimSign.
            case (char) 0x0CC3:// vocalic r
                asciistr = str + Character.toString((char) 0xC8);
                break;
            case (char) 0x0CC4:// vocalic rr
                asciistr = str + Character.toString((char) 0xF1);
                break;
            // E, ee, ai, o and oo first build the same e form: kha, ja, tta, nna, ba and la get
            // their own glyph plus 0xC9, jha, ma and ya have each 0xC0 in str turned into 0xC9,
            // and every other consonant appends 0xC9. The longer signs then add their extra codes
            // below.
            case (char) 0x0CC6:// e
            case (char) 0x0CC7:// ee
            case (char) 0x0CC8:// ai
            case (char) 0x0CCA:// o
            case (char) 0x0CCB:// oo
                if (cons == 0x0C96) // kha
                    asciistr = Character.toString((char) 0x53) + Character.toString((char) 0xC9);
                else if (cons == 0x0C9C) // ja
                    asciistr = Character.toString((char) 0x65) + Character.toString((char) 0xC9);
                else if (cons == 0x0C9D | cons == 0x0CAE | cons == 0x0CAF) // jha,
                    // ma,
                    // ya
                    asciistr = str.replace((char) 0xC0, (char) 0xC9);
                else if (cons == 0x0C9F) // tta
                    asciistr = Character.toString((char) 0x6D) + Character.toString((char) 0xC9);
                else if (cons == 0x0CA3) // nna
                    asciistr = Character.toString((char) 0x75) + Character.toString((char) 0xC9);
                else if (cons == 0x0CAC) // ba
                    asciistr = Character.toString((char) 0xA8) + Character.toString((char) 0xC9);
                else if (cons == 0x0CB2) // la
                    asciistr = Character.toString((char) 0xAF) + Character.toString((char) 0xC9);
                else
                    asciistr = str + Character.toString((char) 0xC9);// e

                // Ee adds 0xC3 and ai adds 0xCA after the e form; o adds 0xC6 and oo adds 0xC6
                // then 0xC3, except that pa, pha, va and NGa take 0xC7 in place of 0xC6. Every
                // path here ends in trimSign with 0xC0, and ka with o is 0x50 0xC0 0xC9 0xC6
                // before that call.
                if (sign == 0x0CC7)// ee
                    asciistr = trimSign(asciistr + Character.toString((char) 0xC3), (char) 0xC0);
                else if (sign == 0x0CC8)// ai
                    asciistr = trimSign(asciistr + Character.toString((char) 0xCA), (char) 0xC0);
                else if (sign == 0x0CCA) {// o
                    if (cons == 0x0CAA | cons == 0x0CAB | cons == 0x0CB5 | cons == 0x0C99) // with symbol
                        asciistr = trimSign(asciistr + Character.toString((char) 0xC7), (char) 0xC0);
                    else
                        asciistr = trimSign(asciistr + Character.toString((char) 0xC6), (char) 0xC0);
                }
                else if (sign == 0x0CCB) {// oo
                    if (cons == 0x0CAA | cons == 0x0CAB | cons == 0x0CB5 | cons == 0x0C99) // with symbol
                        asciistr = trimSign(asciistr + Character.toString((char) 0xC7) + Character.toString((char) 0xC3), (char) 0xC0);
                    else
                        asciistr = trimSign(asciistr + Character.toString((char) 0xC6) + Character.toString((char) 0xC3), (char) 0xC0);
                }
                else
                    asciistr = trimSign(asciistr, (char) 0xC0); // e
                break;
            // Follows the aa letter list with 0xCB: kha, ja, tta, nna, ba and la take their own
            // glyph plus 0xCB, jha, ma and ya are rebuilt as in the aa case with a leading 0xC0
            // and 0xC4 turned into 0x69 and then get 0xCB, and the rest append 0xCB.
            case (char) 0x0CCC:// .au
                if (cons == 0x0C96) // kha
                    asciistr = Character.toString((char) 0x53) + Character.toString((char) 0xCB);
                else if (cons == 0x0C9C) // ja
                    asciistr = Character.toString((char) 0x65) + Character.toString((char) 0xCB);
                else if (cons == 0x0C9D || cons == 0x0CAE || cons == 0x0CAF) // jha,
                    // ma,
                    // ya
                    asciistr = Character.toString((char) 0xC0) + str.replace((char) 0xC4, (char) 0x69) + Character.toString((char) 0xCB);
                else if (cons == 0x0C9F) // tta
                    asciistr = Character.toString((char) 0x6D) + Character.toString((char) 0xCB);
                else if (cons == 0x0CA3) // nna
                    asciistr = Character.toString((char) 0x75) + Character.toString((char) 0xCB);
                else if (cons == 0x0CAC) // ba
                    asciistr = Character.toString((char) 0xA8) + Character.toString((char) 0xCB);
                else if (cons == 0x0CB2) // la
                    asciistr = Character.toString((char) 0xAF) + Character.toString((char) 0xCB);
                else
                    asciistr = str + Character.toString((char) 0xCB);
                asciistr = trimSign(asciistr, (char) 0xC0); // AmbiSign
                break;
            // The virama form follows the au pattern with 0xEF in place of 0xCB, so ka with virama
            // is 0x50 0xC0 0xEF before trimSign. Because ConvertToASCII keeps a virama in the same
            // syllable as the consonant after it, this case is reached when a syllable ends in a
            // virama, as 0x0C95 0x0CCD does before a space.
            case (char) 0x0CCD:// halanth sign
                if (cons == 0x0C96) // kha
                    asciistr = Character.toString((char) 0x53) + Character.toString((char) 0xEF);
                else if (cons == 0x0C9C) // ja
                    asciistr = Character.toString((char) 0x65) + Character.toString((char) 0xEF);
                else if (cons == 0x0C9D | cons == 0x0CAE | cons == 0x0CAF) // jha,
                    // ma,
                    // ya
                    asciistr = Character.toString((char) 0xC0) + str.replace((char) 0xC4, (char) 0x69) + Character.toString((char) 0xEF);
                else if (cons == 0x0C9F) // tta
                    asciistr = Character.toString((char) 0x6D) + Character.toString((char) 0xEF);
                else if (cons == 0x0CA3) // nna
                    asciistr = Character.toString((char) 0x75) + Character.toString((char) 0xEF);
                else if (cons == 0x0CAC) // ba
                    asciistr = Character.toString((char) 0xA8) + Character.toString((char) 0xEF);
                else if (cons == 0x0CB2) // la
                    asciistr = Character.toString((char) 0xAF) + Character.toString((char) 0xEF);
                else
                    asciistr = str + Character.toString((char) 0xEF);
                asciistr = trimSign(asciistr, (char) 0xC0); // AmbiSign
                break;
            default:
                asciistr = "";
        }
        return (asciistr);
    }

    /**
     * Attaches the form a consonant takes after a virama to str, the form built so far. Most
     * consonants append one code; kha, ga, NGa, nya, nna and la insert theirs right after str's
     * first code, so str 0x50 0xC0 with ga becomes 0x50 0xCE 0xC0. Those inserting cases need a
     * non-empty str, as charAt(0) throws StringIndexOutOfBoundsException on an empty one. A
     * consonant with no case, such as a vowel that follows a virama, returns an empty string and
     * the built form is lost.
     */
    protected static String ConstructCharWithConstSign(String str, char cons) {
        String asciistr = "";

        switch (cons) {
            case (char) 0x0C95:// ka
                asciistr = str + Character.toString((char) 0xCC);
                break;
            case (char) 0x0C96:// kha
                asciistr = Character.toString(str.charAt(0)) + Character.toString((char) 0xCD) + str.substring(1);
                break;
            case (char) 0x0C97:// ga
                asciistr = Character.toString(str.charAt(0)) + Character.toString((char) 0xCE) + str.substring(1);
                break;
            case (char) 0x0C98:// gha
                asciistr = str + Character.toString((char) 0xCF);
                break;
            case (char) 0x0C99:// NGa
                asciistr = Character.toString(str.charAt(0)) + Character.toString((char) 0xD0) + str.substring(1);
                break;
            case (char) 0x0C9A:// cha
                asciistr = str + Character.toString((char) 0xD1);
                break;
            case (char) 0x0C9B:// Cha
                asciistr = str + Character.toString((char) 0xD2);
                break;
            case (char) 0x0C9C:// ja
                asciistr = str + Character.toString((char) 0xD3);
                break;
            case (char) 0x0C9D:// jha
                asciistr = str + Character.toString((char) 0xD4);
                break;
            case (char) 0x0C9E:// nya
                asciistr = Character.toString(str.charAt(0)) + Character.toString((char) 0xD5) + str.substring(1);
                break;
            case (char) 0x0C9F:// tta
                asciistr = str + Character.toString((char) 0xD6);
                break;
            case (char) 0x0CA0:// ttha
                asciistr = str + Character.toString((char) 0xD7);
                break;
            case (char) 0x0CA1:// dda
                asciistr = str + Character.toString((char) 0xD8);
                break;
            case (char) 0x0CA2:// ddha
                asciistr = str + Character.toString((char) 0xD9);
                break;
            case (char) 0x0CA3:// nna
                asciistr = Character.toString(str.charAt(0)) + Character.toString((char) 0xDA) + str.substring(1);
                break;
            case (char) 0x0CA4:// ta
                asciistr = str + Character.toString((char) 0xDB);
                break;
            case (char) 0x0CA5:// tha
                asciistr = str + Character.toString((char) 0xDC);
                break;
            case (char) 0x0CA6:// da
                asciistr = str + Character.toString((char) 0xDD);
                break;
            case (char) 0x0CA7:// dha
                asciistr = str + Character.toString((char) 0xDE);
                break;
            case (char) 0x0CA8:// na
                asciistr = str + Character.toString((char) 0xDF);
                break;
            case (char) 0x0CAA:// pa
                asciistr = str + Character.toString((char) 0xE0);
                break;
            case (char) 0x0CAB:// pha
                asciistr = str + Character.toString((char) 0xE1);
                break;
            case (char) 0x0CAC:// ba
                asciistr = str + Character.toString((char) 0xE2);
                break;
            case (char) 0x0CAD:// bha
                asciistr = str + Character.toString((char) 0xE3);
                break;
            case (char) 0x0CAE:// ma
                asciistr = str + Character.toString((char) 0xE4);
                break;
            case (char) 0x0CAF:// ya
                asciistr = str + Character.toString((char) 0xE5);
                break;
            // RA reaches this case only when it is not the first letter of the syllable; a leading
            // RA is handled in UnicodeToASCII by appending 0xF0 instead.
            case (char) 0x0CB0:// ra
                asciistr = str + Character.toString((char) 0xE6);
                break;
            case (char) 0x0CB1:// rra
                asciistr = str + Character.toString((char) 0xF9);
                break;
            case (char) 0x0CB2:// la
                asciistr = Character.toString(str.charAt(0)) + Character.toString((char) 0xE8) + str.substring(1);
                break;
            case (char) 0x0CB3:// LLa
                asciistr = str + Character.toString((char) 0xEE);
                break;
            case (char) 0x0CB5:// Va
                asciistr = str + Character.toString((char) 0xE9);
                break;
            case (char) 0x0CB6:// sha
                asciistr = str + Character.toString((char) 0xEA);
                break;
            case (char) 0x0CB7:// Shha
                asciistr = str + Character.toString((char) 0xEB);
                break;
            case (char) 0x0CB8:// sa
                asciistr = str + Character.toString((char) 0xEC);
                break;
            case (char) 0x0CB9:// ha
                asciistr = str + Character.toString((char) 0xED);
                break;
            default:
        }
        return (asciistr);
    }

}
