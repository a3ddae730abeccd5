/*
 * Holds one immutable playing card as a rank and suit pair. It can be built from the two enums
 * directly or from a packed int, and it renders itself as text for display or logging. Equality
 * compares both enums, so two separately built cards with the same rank and suit are equal.
 */
package com.quabelia.blackjack.logic.gameplay.cards;

public class CardBean {
	private final CardRankEnum rank;
	private final CardSuitEnum suit;

    /**
     * The low four bits select the rank id and the bits from 8 up select the suit id, so bits 4 to
     * 7 are ignored. For 0x20C, 0x0C is 12 giving Ace and 0x20C >> 8 is 2 giving Diamonds. An id
     * with no match becomes None.
     */
    public CardBean(int value) {
    	rank = CardRankEnum.getCardRank(value & 0x0F);
    	suit = CardSuitEnum.getCardSuit(value >> 8);
    }

	public CardBean(CardSuitEnum cardSuit, CardRankEnum cardRank) {
		this.suit = cardSuit;
		this.rank = cardRank;
	}
	
    public CardRankEnum getRank() {
		return rank;
	}

	public CardSuitEnum getSuit() {
		return suit;
	}

	@Override
    public String toString() {
        return rank + " " + suit;
    }

    /**
     * Builds a short label, for example "10" followed by the heart symbol for a ten of hearts. A
     * None rank adds no rank text and a None suit adds no symbol.
     */
    public String getStringFromCard() {
        StringBuilder text = new StringBuilder();
        switch (rank) {
            case Two:  text.append("2");
                break;
            case Three: text.append("3");
                break;
            case Four: text.append("4");
                break;
            case Five: text.append("5");
                break;
            case Six: text.append("6");
                break;
            case Seven: text.append("7");
                break;
            case Eight: text.append("8");
                break;
            case Nine: text.append("9");
                break;
            case Ten: text.append("10");
                break;
            case Jack: text.append("J");
                break;
            case Queen: text.append("Q");
                break;
            case King: text.append("K");
                break;
            case Ace: text.append("A");
                break;
            default:
                break;
        }
        switch (suit) {
            case Spades:
                text.append("\u2660");
                break;
            case Clubs:
                text.append("\u2663");
                break;
            case Diamonds:
                text.append("\u2666");
                break;
            case Hearts:
                text.append("\u2665");
                break;
            default:
                break;
        }
        return text.toString();
    }
    
    @Override
    public boolean equals(Object inputObj) {
    	boolean result = false;
    	if (inputObj instanceof CardBean) {
    		CardBean card = (CardBean) inputObj;
    		if (suit.equals(card.suit) && rank.equals(card.rank)) {
    			result = true;
    		}
    	}
    	return result;
    }
}
