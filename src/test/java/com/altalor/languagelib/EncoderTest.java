/*
 * Checks that the Kannada, Telugu and Tamil encoders turn Unicode text into the glyph codes of
 * their fonts. Each script is tried on a letter alone, a letter with a vowel sign, and a letter
 * with a virama. Mixed text is also tried, where spaces, digits, Latin letters and punctuation
 * pass through unchanged.
 */
package com.altalor.languagelib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Unicode to the fonts' glyph encoding, by syllable, other text kept. */
public class EncoderTest {

    @Test
    public void kannadaLettersSignsAndConjuncts() {
        assertEquals("P\u00c0", KnEncoder.ConvertToASCII("ಕ"));
        assertEquals("P\u00c1", KnEncoder.ConvertToASCII("ಕಾ"));
        // A conjunct (letter, virama, letter) comes out as the single letter's codes plus one
        // further code, not as the codes of two whole letters; the Telugu case below follows the
        // same pattern.
        assertEquals("P\u00c0\u00cc", KnEncoder.ConvertToASCII("ಕ್ಕ"));
        assertEquals("\u00a3\u00c0\u00a2 P\u00c0.", KnEncoder.ConvertToASCII("ನದಿ ಕ."));
        assertEquals("1 P\u00c0", KnEncoder.ConvertToASCII("1 ಕ"));
    }

    @Test
    public void teluguLettersSignsAndConjuncts() {
        assertEquals("\u00b2\u00df", TelEncoder.ConvertToASCII("క"));
        assertEquals("\u00b2\u00e1", TelEncoder.ConvertToASCII("కా"));
        assertEquals("\u00b2\u00df\u0125", TelEncoder.ConvertToASCII("క్క"));
        assertEquals("ab \u00a4", TelEncoder.ConvertToASCII("ab అ"));
    }

    @Test
    public void tamilUsesItsOwnTables() {
        assertEquals("\u00b8", TaEncoder.ConvertToASCII("க"));
        // In Tamil a letter with a virama becomes one code of its own, and in the next case the
        // vowel sign's code is written before the letter's code.
        assertEquals("\u00ec", TaEncoder.ConvertToASCII("க்"));
        assertEquals("\u00a6\u00b8", TaEncoder.ConvertToASCII("கெ"));
        assertEquals("\u00ab \u00bf\u00be\u00a2", TaEncoder.ConvertToASCII("அ நதி"));
    }
}
