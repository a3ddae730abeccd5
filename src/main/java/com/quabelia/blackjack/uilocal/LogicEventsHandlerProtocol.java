/*
 * Callbacks a screen implements to receive requests from UIController, which forwards many of them
 * and only while a delegate is set.
 */
package com.quabelia.blackjack.uilocal;

public interface LogicEventsHandlerProtocol {
	public void checkCanRebuy();
	public void goToSummary();
	public void setStatus(String str);
	public void doExit();
	/**
	 * UIController fills this from the event's isFromRebuy flag.
	 */
	public void onRebuyCancelled(boolean isRebuyCompleted);
	public void onRebuyCompleted(boolean rebuyed);
	public void showPlayerInfo(int slot, boolean show);
	public void updateHelpButtons(boolean show);
	/**
	 * UIController's showBuyin always passes true here.
	 */
	public void showBuyin(int slot, boolean sendNotify);
	public void enableButtons(boolean enable);
	/**
	 * UIController passes the sender's person id.
	 */
	public void showChatMessage(boolean show, String message, long senderID);
	public void viewSubdialog();
	public void simulateFold();
	public void tryToBuyinToSlot(int slot, double amount);
}
