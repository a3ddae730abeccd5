/*
 * Event payload for a bankroll change. It identifies the affected person by id only.
 */
package com.quabelia.common.event.eventargs;

public class PlayerBankrollChangedArgs extends PlayersEventArgs
{
  public PlayerBankrollChangedArgs(long personId)
  {
    super(personId);
  }
}
