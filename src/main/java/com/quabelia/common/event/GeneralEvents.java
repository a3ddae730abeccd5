/*
 * Declares general event ids for rules, timers, social data, table pages, purchases, messages and
 * profile changes; building each constant registers its name with EventComponent. Observers are
 * stored under the exact name string, so editing a string moves every subscription and post that
 * uses this constant to a new key.
 */
package com.quabelia.common.event;

public interface GeneralEvents {
	public static final EventIdBean WAIT_EVENT = new EventIdBean("waitEvent");
	public static final EventIdBean WAIT_FINISHED = new EventIdBean("waitEventFinished");
	public static final EventIdBean RULES_CHANGED = new EventIdBean("onGameRulesChanged");
	public static final EventIdBean RULE_DESCRIPTIONS = new EventIdBean("onGameRuleDescriptionsChanged");
	/**
	 * The _nodelay suffix makes both timer events bypass the queue and any wait, so they reach
	 * observers synchronously on the posting thread.
	 */
	public static final EventIdBean TIMER_START = new EventIdBean("onTimerStart_nodelay");
	public static final EventIdBean TIMER_STOP = new EventIdBean("onTimerStop_nodelay");
	public static final EventIdBean SOCIAL_UPDATING = new EventIdBean("onSocialPersonsUpdating");
	public static final EventIdBean SOCIAL_CHANGED = new EventIdBean("onSocialPersonsChanged");
	public static final EventIdBean TABLESPAGE_LOADED = new EventIdBean("onTablesPageLoaded");
	public static final EventIdBean TABLESBYID_LOADED = new EventIdBean("onTablesByIdLoaded");
	/**
	 * Its name differs from GameEvents.STATISTIC_CHANGED, so the two are separate events with
	 * separate observers and ids.
	 */
	public static final EventIdBean STATISTIC_CHANGED = new EventIdBean("networkInfoOnStatisticChanged");
	public static final EventIdBean USER_INFO_CHANGED = new EventIdBean("networkInfoOnUserInfoChanged");
	public static final EventIdBean PRODUCTS_CHANGING = new EventIdBean("onProductsChanging");
	public static final EventIdBean PRODUCTS_CHANGED = new EventIdBean("onProductsChanged");
	/**
	 * None of the purchase names starts with logic, so resetLogicEvents leaves these queued.
	 */
	public static final EventIdBean ANDROID_PURCHASE_STARTED = new EventIdBean("onAndroidPurhcaseStarted");
	public static final EventIdBean ANDROID_PURCHASE_CANCELED = new EventIdBean("onAndroidPurhcaseCanceled");
	public static final EventIdBean ANDROID_PURCHASE_FINISHED = new EventIdBean("onAndroidPurhcaseFinished");
	public static final EventIdBean ANDROID_VERIFY_PURCHASE = new EventIdBean("onAndroidVerifyPurchase");
	public static final EventIdBean PURCHASE_ACCEPTED = new EventIdBean("onPurhcaseAccepted");
	public static final EventIdBean PURCHASE_VERIFIED = new EventIdBean("onPurchaseVerified");
	public static final EventIdBean PURCHASEPROCESSED = new EventIdBean("onPurchaseProcessed");
	public static final EventIdBean ACHIEVEMENT_ADDED = new EventIdBean("onAchievementAdded");
	public static final EventIdBean PROFILE_UPDATED = new EventIdBean("onProfileUpdated");
	public static final EventIdBean MESSAGE_RECEIVED = new EventIdBean("onMessageReceived");
	public static final EventIdBean MESSAGE_SENDED = new EventIdBean("onMessageSended");
	public static final EventIdBean MESSAGE_SUMMARY = new EventIdBean("onMessageSummary");
	public static final EventIdBean PROTOCOL_VERIFIED = new EventIdBean("onProtocolVerified");
	public static final EventIdBean VIP_CHANGED = new EventIdBean("onVIPChanged");
}
