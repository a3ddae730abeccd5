/*
 * UI payload that names, by id, the person to invite into a game.
 */
package com.quabelia.common.event.eventargs;

public class UIInviteToGameArgs extends UIArgs
{
  private final long personId;
  public UIInviteToGameArgs(long personId)
  {
    super();
    this.personId = personId;
  }
  public long getPersonId()
  {
    return personId;
  }
}
