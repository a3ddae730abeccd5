/*
 * Base payload for events about one person. It holds that person's id, which is set once.
 */
package com.quabelia.common.event.eventargs;

public class PlayersEventArgs extends EventArgs
{
  private final long personId;

  public PlayersEventArgs(long personId)
  {
    super();
    this.personId = personId;
  }

  public long getPersonId()
  {
    return personId;
  }
}
