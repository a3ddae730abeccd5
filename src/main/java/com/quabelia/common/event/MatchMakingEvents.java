/*
 * Declares matchmaking event ids; building each registers its name with EventComponent. None ends
 * in _nodelay or starts with logic, so posts are queued and kept by resetLogicEvents.
 */
package com.quabelia.common.event;

public interface MatchMakingEvents {
	public static final EventIdBean QUICK_MATCH = new EventIdBean("matchmakingOnQuickMatch");
	public static final EventIdBean MATCH_FAILED = new EventIdBean("matchamkingOnMatchFailed");
	public static final EventIdBean ROOM_JOINED = new EventIdBean("matchmakingOnRoomJoined");
	public static final EventIdBean ROOM_LEFT = new EventIdBean("matchmakingOnRoomLeft");
	public static final EventIdBean STATUS_CHANGED = new EventIdBean("matchmakingOnCanStartHandStatusChanged");
	public static final EventIdBean DISCONNECTED = new EventIdBean("matchmakingDisconnected");
	public static final EventIdBean RESUME_GAME = new EventIdBean("matchmakingResumeGame");
}
