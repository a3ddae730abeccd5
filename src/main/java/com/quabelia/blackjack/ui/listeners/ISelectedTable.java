package com.quabelia.blackjack.ui.listeners;

/**
 * Three table callbacks: two take an int, one takes nothing.
 */
public interface ISelectedTable
{
	public void OnTableSelected(int selectedTable);
	public void onTableJoin(int tableId);
	public void deactivateCurrentTable();
}
