/*
 * Mutable holder that describes one winner: the winning cards, the pots involved and the player's
 * status before the result. The pot list is created empty and is never replaced, so callers fill
 * it through getPots().
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.LogicEnums;
import com.quabelia.blackjack.logic.gameplay.pots.PotBean;

import java.util.ArrayList;
import java.util.List;

public class WinnerContext
{
  private WinnerContextCards contextCards;
  private final List<PotBean> pots;
  private LogicEnums.PlayerStatus statusBefore;

  public WinnerContext()
  {
    // Starts with no cards and a status of None, so readers must handle these until the caller
    // sets them.
    contextCards = null;
    pots = new ArrayList<PotBean>();
    statusBefore = LogicEnums.PlayerStatus.None;
  }

  public WinnerContextCards getContextCards()
  {
    return contextCards;
  }

  public void setContextCards(WinnerContextCards contextCards)
  {
    this.contextCards = contextCards;
  }

  public List<PotBean> getPots()
  {
    return pots;
  }

  public LogicEnums.PlayerStatus getStatusBefore()
  {
    return statusBefore;
  }

  public void setStatusBefore(LogicEnums.PlayerStatus statusBefore)
  {
    this.statusBefore = statusBefore;
  }
}
