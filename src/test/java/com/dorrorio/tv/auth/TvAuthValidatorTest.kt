/*
 * Pins down the rules of TvAuthValidator by example.
 */
package com.dorrorio.tv.auth

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TvAuthValidatorTest {
    @Test
    fun nameNeeds3To30CharsAfterTrimAndNoForbiddenWholeWord() {
        assertTrue(TvAuthValidator.isValidName("Ana"))
        // "  Al  " trims to two characters, one below the three-character minimum.
        assertFalse(TvAuthValidator.isValidName("  Al  "))
        assertFalse(TvAuthValidator.isValidName("a".repeat(31)))
        // "Admin" as a whole word is refused here, while in "badminton" it is only part of a word
        // and passes.
        assertFalse(TvAuthValidator.isValidName("the Admin"))
        assertTrue(TvAuthValidator.isValidName("badminton fan"))
    }

    @Test
    fun emailPasswordAndConfirmation() {
        assertTrue(TvAuthValidator.isValidEmail("ana@mail.com"))
        // A plus sign in the local part is rejected.
        assertFalse(TvAuthValidator.isValidEmail("ana+tv@mail.com"))
        assertFalse(TvAuthValidator.isValidEmail("ana"))
        assertTrue(TvAuthValidator.isValidPassword("123456"))
        // Five characters are one short of the six-character minimum.
        assertFalse(TvAuthValidator.isValidPassword("12345"))
        assertTrue(TvAuthValidator.isValidConfirmPassword("secret1", "secret1"))
        assertFalse(TvAuthValidator.isValidConfirmPassword("secret1", "secret2"))
    }
}
