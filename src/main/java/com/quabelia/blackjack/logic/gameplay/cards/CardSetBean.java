/*
 * Keeps an ordered list of cards, with lookups by value or by position. Its copy gets its own list
 * but shares the card objects.
 */
package com.quabelia.blackjack.logic.gameplay.cards;

import java.util.ArrayList;
import java.util.List;

public class CardSetBean implements Cloneable {
	private List<CardBean> cards = new ArrayList<CardBean>(5);
	
	public void addCard(CardBean card) {
		cards.add(card);
	}

	public void addCardSet(CardSetBean cardSet) {
		for (CardBean card : cardSet.cards) {
			cards.add(card);
		}
	}
	
	public void removeCard(CardBean card) {
		cards.remove(card);
	}
	
	public void clear() {
		// Replaces the list rather than emptying it, so a list obtained earlier from getCards
		// keeps its old cards.
		cards = new ArrayList<CardBean>(5);
	}
	
	/**
	 * A null card finds no match because CardBean.equals returns false for null, so the result
	 * stays false.
	 */
	public boolean contains(CardBean card) {
		boolean result = false;
		if (card == null) {
			result = false;
		}
		for (CardBean c : cards) {
			if (c.equals(card)) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Returns the last card that matches in both suit and rank, or null when none is held.
	 */
	public CardBean findBySuit(CardSuitEnum cardSuit, CardRankEnum cardRank) {
		CardBean result = null;
		for (CardBean card : cards) {
			if (card.getSuit().equals(cardSuit) && card.getRank().equals(cardRank)) {
				result = card;
			}
		}
		return result;
	}
	
	/**
	 * Out-of-range positions, including negative ones, yield null instead of throwing.
	 */
	public CardBean getCardAtPosition(int position) {
		CardBean result = null;
		if (position >= 0 && position < cards.size()) {
			result = cards.get(position);
		}
		
		return result;
	}

	@Override
	public CardSetBean clone() throws CloneNotSupportedException {
		CardSetBean cardSet = new CardSetBean();
		for (CardBean card : cards) {
			cardSet.addCard(card);
		}
		return cardSet;
	}

	public int count() {
		return cards.size();
	}

	/**
	 * Returns the live list, so changes made through it alter this set.
	 */
	public List<CardBean> getCards() {
		return cards;
	}

	public void addCards(List<CardBean> cards) {
		this.cards.addAll(cards);
	}
	
	
}
