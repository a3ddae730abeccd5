/*
 * Mutable holder for the cards behind a result: the main cards, the kicker cards and the hand
 * combination they form. The card sets start as null and the combination starts as None, so
 * readers must handle unset values.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.gameplay.cards.CardSetBean;

public class WinnerContextCards
{
  private CardSetBean kickers;
  private CardSetBean cards;
  private LogicEnums.HandCombination handCombination;

  public WinnerContextCards()
  {
    kickers = null;
    cards = null;
    handCombination = LogicEnums.HandCombination.None;
  }

  public CardSetBean getKickers()
  {
    return kickers;
  }

  public void setKickers(CardSetBean kickers)
  {
    this.kickers = kickers;
  }

  public CardSetBean getCards()
  {
    return cards;
  }

  public void setCards(CardSetBean cards)
  {
    this.cards = cards;
  }

  public LogicEnums.HandCombination getHandCombination()
  {
    return handCombination;
  }

  public void setHandCombination(LogicEnums.HandCombination handCombination)
  {
    this.handCombination = handCombination;
  }
}
