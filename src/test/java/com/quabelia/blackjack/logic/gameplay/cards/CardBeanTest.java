package com.quabelia.blackjack.logic.gameplay.cards;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CardBeanTest {

	@Test
	public void decodesRankFromLowNibbleAndSuitFromHighBits() {
		// Rank comes from the low nibble and suit from the bits above 7. With 0x30C, 0xC is 12,
		// the Ace, and 0x30C >> 8 is 3, Hearts.
		CardBean aceOfHearts = new CardBean(0x30C);
		assertEquals(CardRankEnum.Ace, aceOfHearts.getRank());
		assertEquals(CardSuitEnum.Hearts, aceOfHearts.getSuit());

		// Bits 4-7 are ignored: 0x1F8 is the Ten of Clubs.
		CardBean tenOfClubs = new CardBean(0x1F8);
		assertEquals("10\u2663", tenOfClubs.getStringFromCard());

		// Rank 13 and suit 4 are out of range.
		CardBean unknown = new CardBean(0x40D);
		assertEquals(CardRankEnum.None, unknown.getRank());
		assertEquals(CardSuitEnum.None, unknown.getSuit());
	}
}
