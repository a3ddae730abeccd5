/*
 * UI payload that names, by id, the person a gift is sent to.
 */
package com.quabelia.common.event.eventargs;

public class UISendGiftArgs extends UIArgs
{
  private final long personId;
  public UISendGiftArgs(long personId)
  {
    super();
    this.personId = personId;
  }
  public long getPersonId()
  {
    return personId;
  }
}
