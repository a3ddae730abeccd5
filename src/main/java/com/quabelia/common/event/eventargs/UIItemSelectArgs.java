/*
 * UI payload reporting that one person's item was selected or deselected. It carries the new
 * selection state.
 */
package com.quabelia.common.event.eventargs;

public class UIItemSelectArgs extends UIArgs
{
  private final long personId;
  private final boolean selected;
  public UIItemSelectArgs(long personId, boolean selected)
  {
    super();
    this.personId = personId;
    this.selected = selected;
  }
  public long getPersonId()
  {
    return personId;
  }
  public boolean isSelected() {
    return selected;
  }
}
